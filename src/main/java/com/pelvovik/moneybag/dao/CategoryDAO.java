/*
 * Maps rows of the category table, which holds only an id and a name, to and from Category objects
 * for GenericDAO's shared queries and writes.
 */
package com.pelvovik.moneybag.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelvovik.moneybag.model.Category;

public class CategoryDAO extends GenericDAO<Category> {
	
	protected static final String TABLE_NAME = "category";
	protected static final String DATABASE_CREATE_CATEGORY =
        "create table "+ TABLE_NAME +" (_id integer primary key autoincrement, "
                + "name text not null);";
	
	private static final String ROW_CATEGORY_NAME = "name";
	
	public CategoryDAO(DatabaseProvider db) {
		super(db);
	}	
	
	/**
	 * Reads columns 0 and 1 by index, which works only because getColumnList puts _id before name.
	 */
	private static Category populateCategory(Category category, Cursor cursor) {
		category.setId(cursor.getLong(0));
		category.setName(cursor.getString(1));
		
		return category;
	}

	@Override
	protected Category createObject(Cursor cursor) {
		return populateCategory(new Category(), cursor);
	}

	@Override
	protected ContentValues createContentValues(Category obj) {
		// Only the name goes in; _id is left to GenericDAO, which adds it when inserting an object
		// whose id is already set.
		ContentValues values = new ContentValues();
		values.put(ROW_CATEGORY_NAME, obj.getName());

        return values;
    }
	
	@Override
	protected String[] getColumnList() {
		return new String[] {
				DatabaseProvider.KEY_ID,
				ROW_CATEGORY_NAME
        };
	}
	
	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}
}
