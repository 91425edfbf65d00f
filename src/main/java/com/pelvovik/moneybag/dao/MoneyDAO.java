/*
 * Maps rows of the money table to and from Money objects for GenericDAO. Each row is an entry with
 * creation text, a type, an amount, an optional description and the ids of its category and bag.
 * categoryId and bagId are plain integer columns that refer to rows in the category and bag
 * tables, with no declared foreign key.
 */
package com.pelvovik.moneybag.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelvovik.moneybag.model.Money;

public class MoneyDAO extends GenericDAO<Money> {
	
	protected static final String TABLE_NAME = "money";
	protected static final String DATABASE_CREATE_MONEY =
        "create table "+ TABLE_NAME +" (_id integer primary key autoincrement, "
                + "created text not null, type text not null, amount numeric not null, " +
                "description text, categoryId integer not null, bagId integer not null);";
	
	private static final String ROW_MONEY_CREATED = "created";
	private static final String ROW_MONEY_TYPE = "type";
	private static final String ROW_MONEY_AMOUNT = "amount";
	private static final String ROW_MONEY_DESCRIPTION = "description";
	private static final String ROW_MONEY_CATEGORYID = "categoryId";
	private static final String ROW_MONEY_BAGID = "bagId";

	public MoneyDAO(DatabaseProvider db) {
		super(db);
	}	
	
	/**
	 * Id, created, type and description are read by position, matching the getColumnList order (0,
	 * 1, 2 and 4). Amount, categoryId and bagId are looked up by column name, so they still
	 * resolve if the list is reordered.
	 */
	private static Money populateMoney(Money money, Cursor cursor) {
		money.setId(cursor.getLong(0));
		money.setCreated(cursor.getString(1));
		money.setType(cursor.getString(2));
		money.setAmount(cursor.getDouble(cursor.getColumnIndexOrThrow(ROW_MONEY_AMOUNT)));
		money.setDescription(cursor.getString(4));
		money.setCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow(ROW_MONEY_CATEGORYID)));
		money.setBagId(cursor.getInt(cursor.getColumnIndexOrThrow(ROW_MONEY_BAGID)));		

		return money;
	}
	
	@Override
	protected Money createObject(Cursor cursor) {
		return populateMoney(new Money(), cursor);
	}

	@Override
	protected ContentValues createContentValues(Money obj) {
		ContentValues values = new ContentValues();
		values.put(ROW_MONEY_CREATED, obj.getCreated());
		values.put(ROW_MONEY_TYPE, obj.getType());
		values.put(ROW_MONEY_AMOUNT, obj.getAmount());
		values.put(ROW_MONEY_DESCRIPTION, obj.getDescription());
		// The ids are stored as Long values so that ContentValues records them as integers.
		values.put(ROW_MONEY_CATEGORYID, Long.valueOf(obj.getCategoryId()));
		values.put(ROW_MONEY_BAGID, Long.valueOf(obj.getBagId()));
		
		return values;
	}
	
	@Override
	protected String[] getColumnList() {
		return new String[] {
				DatabaseProvider.KEY_ID,
				ROW_MONEY_CREATED,
				ROW_MONEY_TYPE,
				ROW_MONEY_AMOUNT,
				ROW_MONEY_DESCRIPTION,
				ROW_MONEY_CATEGORYID,
				ROW_MONEY_BAGID
        };
	}
	
	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

}
