/*
 * Owns the SQLite database behind the app and hands out one DAO per table, all sharing this
 * provider's connection. The constructor only builds the DAOs. open() must run before any DAO
 * call, because the DAOs read mDb and only open() sets it. Opening goes through DatabaseHelper,
 * which creates and seeds the tables on first use and rebuilds them when the version changes.
 */
package com.pelvovik.moneybag.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseProvider {
	public static final String KEY_ID = "_id";
	
	private static final String DATABASE_NAME = "moneybag.db";
	/**
	 * Raising this makes getWritableDatabase call onUpgrade on devices that hold an older version,
	 * and onUpgrade drops and recreates every table.
	 */
	private static final int DATABASE_VERSION = 2;
	
	private final BagDAO bagDAO;
	private final CategoryDAO categoryDAO;
	private final MoneyDAO moneyDAO;
	
	private final Context mCtx;
	
	private DatabaseHelper mDbHelper;
	/**
	 * Protected so the DAOs in this package can run their queries on it directly.
	 */
	protected SQLiteDatabase mDb;
	
	/**
	 * Create an instance of this type attached to your context - the holder
	 * of the database.
	 * 
	 * @param ctx the holder of this database - usually your application
	 */
	public DatabaseProvider(Context ctx) {
		mCtx = ctx;
		bagDAO = new BagDAO(this);
		categoryDAO = new CategoryDAO(this);
		moneyDAO = new MoneyDAO(this);
	}

	/**
	 * Open the database.
	 * 
	 * @throws SQLException if the database can neither be opened nor created
	 */
	public DatabaseProvider open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx, DATABASE_NAME, null, DATABASE_VERSION);
		// Creates the database file and calls onCreate if the file does not exist yet, or calls
		// onUpgrade if its stored version is lower than DATABASE_VERSION.
		mDb = mDbHelper.getWritableDatabase();
		
		return this;
	}

	/**
	 * Close the database.
	 */
	public void close() {
		mDbHelper.close();
	}
	
	/**
	 * 
	 * @return DAO for bag table.
	 */
	public BagDAO getBagDAO() {
		return bagDAO;
	}
	
	/**
	 * 
	 * @return DAO for category table.
	 */
	public CategoryDAO getCategoryDAO() {
		return categoryDAO;
	}
	
	/**
	 * 
	 * @return DAO for money table.
	 */
	public MoneyDAO getMoneyDAO() {
		return moneyDAO;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(BagDAO.DATABASE_CREATE_BAG);
			// Explicit ids keep the seeded bags at 1 to 4; later inserts without an id get numbers
			// above the highest one used.
			db.execSQL("insert into " + BagDAO.TABLE_NAME + " values (1,'Default Bag','My default bag','$')");
			db.execSQL("insert into " + BagDAO.TABLE_NAME + " values (2,'EUR Bag','My eur bag','€')");
			db.execSQL("insert into " + BagDAO.TABLE_NAME + " values (3,'CNY Bag','My cny bag','￥')");
			db.execSQL("insert into " + BagDAO.TABLE_NAME + " values (4,'GBP Bag','My gbp bag','£')");
			
			db.execSQL(CategoryDAO.DATABASE_CREATE_CATEGORY);
			// Id 0 is set explicitly and holds a placeholder label rather than a real category, so
			// real categories start at 1.
			db.execSQL("insert into " + CategoryDAO.TABLE_NAME + " values (0,'Please select category')");
			db.execSQL("insert into " + CategoryDAO.TABLE_NAME + " values (1,'Earnings')");
			db.execSQL("insert into " + CategoryDAO.TABLE_NAME + " values (2,'Other income')");
			db.execSQL("insert into " + CategoryDAO.TABLE_NAME + " values (3,'Eatable')");
			db.execSQL("insert into " + CategoryDAO.TABLE_NAME + " values (4,'Clothes')");
			db.execSQL("insert into " + CategoryDAO.TABLE_NAME + " values (5,'Car')");
			db.execSQL("insert into " + CategoryDAO.TABLE_NAME + " values (6,'Mobile phone')");
			db.execSQL("insert into " + CategoryDAO.TABLE_NAME + " values (7,'Study')");
			db.execSQL("insert into " + CategoryDAO.TABLE_NAME + " values (8,'Entertainment')");
			db.execSQL("insert into " + CategoryDAO.TABLE_NAME + " values (9,'Holiday')");
			db.execSQL("insert into " + CategoryDAO.TABLE_NAME + " values (10,'Cash gift')");
			
			// The money table starts empty.
			db.execSQL(MoneyDAO.DATABASE_CREATE_MONEY);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Drop the old tables
			db.execSQL("DROP TABLE IF EXISTS " + BagDAO.TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + CategoryDAO.TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + MoneyDAO.TABLE_NAME);
			
			// Every stored row, money entries included, is lost on upgrade; the tables come back
			// holding only the seed data.
			onCreate(db);
		}
	}
	
}
