/*
 * Maps rows of the bag table, each holding a name, description and currency text, to and from Bag
 * objects for the shared create, read, update and delete code in GenericDAO. getColumnList fixes
 * the column order that populateBag reads by position. createContentValues leaves out _id, so
 * GenericDAO decides whether an id is kept or generated.
 */
package com.pelvovik.moneybag.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelvovik.moneybag.model.Bag;

public class BagDAO extends GenericDAO<Bag> {
	
	protected static final String TABLE_NAME = "bag";
	/**
	 * DatabaseProvider's helper runs this when it first creates the database; its seed inserts
	 * give their values by position, so they must follow this column order.
	 */
	protected static final String DATABASE_CREATE_BAG =
        "create table "+ TABLE_NAME +" (_id integer primary key autoincrement, "
                + "name text not null, description text not null, currency text not null  );";
	
	private static final String ROW_BAG_NAME = "name";
	private static final String ROW_BAG_DESCRIPTION = "description";
	private static final String ROW_BAG_CURRENCY = "currency";
		
	public BagDAO(DatabaseProvider db) {
		super(db);
	}	
	
	private static Bag populateBag(Bag bag, Cursor cursor) {
		bag.setId(cursor.getLong(0));
		bag.setName(cursor.getString(1));
		bag.setDescription(cursor.getString(2));
		bag.setCurrency(cursor.getString(3));
		
		return bag;
	}

	@Override
	protected Bag createObject(Cursor cursor) {
		return populateBag(new Bag(), cursor);
	}

	@Override
	protected ContentValues createContentValues(Bag obj) {
		ContentValues values = new ContentValues();
		values.put(ROW_BAG_NAME, obj.getName());
		values.put(ROW_BAG_DESCRIPTION, obj.getDescription());
		values.put(ROW_BAG_CURRENCY, obj.getCurrency());

        return values;
    }
	
	@Override
	protected String[] getColumnList() {
		return new String[] {
				DatabaseProvider.KEY_ID,
				ROW_BAG_NAME,
				ROW_BAG_DESCRIPTION,
				ROW_BAG_CURRENCY
        };
	}
	
	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

}
