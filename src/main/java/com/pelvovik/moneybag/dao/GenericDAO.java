package com.pelvovik.moneybag.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelvovik.moneybag.model.ObjectWithId;

/**
 * This abstract class provides methods for basic object manipulation (create, insert/update/delete).
 *
 */
public abstract class GenericDAO<T extends ObjectWithId> {
	protected final DatabaseProvider provider;
	
	public GenericDAO(DatabaseProvider db) {
		this.provider = db;
	}
	
	protected Cursor createCursorByWhere(String whereStr) {
		// A null whereStr returns all rows. The column list fixes the indexes that subclasses read
		// by position.
		return provider.mDb.query(getTableName(), getColumnList(), whereStr, null, null, null, null, null);
	}
	
	/**
	 * 
	 * @param sql The SQL statement which will be passed to database provider.
	 * @return cursor
	 */
	public Cursor getObjectsBySQL(String sql) { 
		return provider.mDb.rawQuery(sql, null);
	}
	
	/**
	 * 
	 * @param whereStr the condition
	 * @return cursor
	 */
	public Cursor getObjectsByWhere(String whereStr) { 
		return createCursorByWhere(whereStr);
	}
	
	/**
	 * 
	 * @return A cursor over all objects.
	 */
	public Cursor getAllObjects() {
		return createCursorByWhere(null);
	}
	
	/**
	 * 
	 * @param id The identification of object.
	 * @return object of the specified id, or null if not found.
	 */
	public T findObject(long id) {
		// The id is a long, so the condition is a plain number, e.g. "_id=7".
		Cursor cursor = createCursorByWhere(DatabaseProvider.KEY_ID + "=" + id);
		cursor.moveToFirst();
		T obj = null;
		// An empty result leaves the cursor after the last row, so null is returned.
		if (!cursor.isAfterLast())
			obj = createObject(cursor);
		cursor.close();
		return obj;
	}
	
	/**
	 * Create, transform the object to Content value and execute the database operation.
	 * Insert: if the object id is not set (0) or if it doesn't exist in the database.
	 * Update: if the object id is set and the object exists in the database.
	 * 
	 * @param objectWithId the object to operate.
	 * @return id of the new created or the object is updated
	 */
	public long insertOrUpdateObject(T objectWithId) {
		ContentValues values = createContentValues(objectWithId);
		
		// Id 0 means not yet stored and always leads to an insert. A nonzero id with no matching
		// row is kept, so the new row takes the caller's id.
		if(objectWithId.getId()!=0)		{	
			if(findObject(objectWithId.getId())!=null) {
				provider.mDb.update(getTableName(), values, DatabaseProvider.KEY_ID + "=" + objectWithId.getId(), null);
				return objectWithId.getId();
			}
			else 
				values.put(DatabaseProvider.KEY_ID, objectWithId.getId());
		}
		
		// SQLiteDatabase.insert returns -1 on failure, and that value then becomes the object's
		// id.
		objectWithId.setId(provider.mDb.insert(getTableName(), null, values));

		return objectWithId.getId();
	}
	
	/**
	 * Delete the object by the specific id.
	 * @param id identification of object
	 * @return true if the deletion process is successful, false if not.
	 */
	public boolean deleteObject(long id) {
		return provider.mDb.delete(getTableName(), DatabaseProvider.KEY_ID + "=" + id, null) > 0;
	}
	
	/**
	 * Delete all the objects from the table.
	 * @return true if the deletion process is successful, false if not.
	 */
	public boolean deleteAllObjects() {
		return provider.mDb.delete(getTableName(), null, null) > 0;
	}

	
	/**
	 * @param id identification of object
	 * @return position of the row with the given id among all rows of the table, or -1 if no row
	 *         has that id
	 */
	public long getPositionById(long id){
		// Starts at -1 so the first row gives position 0. An empty table returns -1.
		int position = -1;
		Cursor c = createCursorByWhere(null);
		c.moveToFirst();
		
		while(!c.isAfterLast()){
			position++;
			// Positions follow the order of the unordered query, so a delete shifts every later
			// position.
			if(id == c.getInt(c.getColumnIndexOrThrow(DatabaseProvider.KEY_ID)))
				break;
			c.moveToNext();
		}
		// Running past the last row means the id was not found.
		if (c.isAfterLast())
			position = -1;
		c.close();
		
		return position;
	}
	
	/**
	 * Create the content values of object.
	 * @param objectWithId
	 * @return content values for database operation.
	 */
	protected abstract ContentValues createContentValues(T objectWithId) ;
	
	/**
	 * Transform the cursor to object
	 * @param cursor
	 * @return object created by cursor.
	 */
	protected abstract T createObject(Cursor cursor) ;
	
	/**
	 * @return table name
	 */
	protected abstract String getTableName();
	
	/**
	 * @return the column names array
	 */
	protected abstract String [] getColumnList();

}
