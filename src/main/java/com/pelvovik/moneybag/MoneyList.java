/*
 * Shows the money records of one bag as a list, with the bag's name, currency, income, payout and
 * balance above it. onCreate opens the database provider, reads the bag id from the launching
 * intent, then fills the header and the list. Each reload queries records joined with their
 * category and sums them into the totals. The cursor behind the current list adapter is closed
 * whenever a new query replaces it, and once more in onDestroy. Menu items either run another
 * query directly or start another screen, and onActivityResult reloads the list when that screen
 * returns.
 */
package com.pelvovik.moneybag;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.pelvovik.moneybag.dao.BagDAO;
import com.pelvovik.moneybag.dao.DatabaseProvider;
import com.pelvovik.moneybag.dao.MoneyDAO;
import com.pelvovik.moneybag.model.Bag;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MoneyList extends ListActivity {
	/**
	 * Opened in onCreate and closed in onDestroy; every DAO used here comes from it.
	 */
	private DatabaseProvider mDbProvider;
	/**
	 * Restricts every query to one bag and is passed on when a new record is created.
	 */
	private long mBagId;

	private TextView mBagNameText;
	private TextView mBagCurrencyText;
	private TextView mBalanceText;
	private TextView mIncomeText;
	private TextView mPayoutText;

	/**
	 * Request codes only tag each launch; onActivityResult switches on the result code, not on
	 * these.
	 */
	private static final int ACTIVITY_CHANGEBAG = 0;
	private static final int ACTIVITY_CREATE = 1;
	private static final int ACTIVITY_EDIT = 2;
	private static final int ACTIVITY_FILTER = 3;

	/**
	 * Menu ids start at Menu.FIRST and rise by one; onOptionsItemSelected dispatches on them.
	 */
	private static final int CHANGEBAG_ID = Menu.FIRST;
	private static final int CREATE_ID = Menu.FIRST + 1;
	private static final int ALL_ID = Menu.FIRST + 2;
	private static final int MONTH_ID = Menu.FIRST + 3;
	private static final int FILTER_ID = Menu.FIRST + 4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.money_list);

		mBagNameText = (TextView) findViewById(R.id.money_bagName);
		mBagCurrencyText = (TextView) findViewById(R.id.money_bagCurrency);
		mBalanceText = (TextView) findViewById(R.id.money_blance);
		mIncomeText = (TextView) findViewById(R.id.money_income);
		mPayoutText = (TextView) findViewById(R.id.money_payout);

		mDbProvider = new DatabaseProvider(this);
		// Must be open before showBag and fillData run their queries below.
		mDbProvider.open();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getLong yields 0 when the extras lack a "bagId" key.
			mBagId = extras.getLong("bagId");
		} else {
			mBagId = 0;
		}

		showBag();
		fillData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((SimpleCursorAdapter) getListAdapter()).getCursor().close();
		mDbProvider.close();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A RESULT_OK result must carry a "where" string; any other result code reloads the full
		// list.
		switch (resultCode) {
		case RESULT_OK:
			String where = intent.getExtras().getString("where");
			// An empty clause leaves the currently shown list and totals unchanged.
			if (!where.equals("")) {
				fillWhereData(where);
			}
			break;

		default:
			fillData();
			break;
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		Intent i = new Intent(this, MoneyEdit.class);
		// The row id comes from the cursor's _id column and selects the record to edit.
		i.putExtra("_id", id);
		startActivityForResult(i, ACTIVITY_EDIT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);
		menu.add(0, CHANGEBAG_ID, 0,
				R.string.menu_money_changeBag);
		menu.add(0, CREATE_ID, 0, R.string.menu_money_create);
		menu.add(0, ALL_ID, 0, R.string.menu_money_all);
		menu.add(0, MONTH_ID, 0, R.string.menu_money_month);
		menu.add(0, FILTER_ID, 0, R.string.menu_money_filter);
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case CHANGEBAG_ID:
			changeBag();
			result = true;
			break;
		case CREATE_ID:
			createMoney();
			result = true;
			break;
		case ALL_ID:
			fillData();
			result = true;
			break;
		case MONTH_ID:
			// Formats the current date as "yyyy-MM" so the LIKE prefix matches every record whose
			// created text starts with this year and month.
			Calendar cal = Calendar.getInstance();
			Date date = cal.getTime();
			DateFormat df = new SimpleDateFormat("yyyy-MM");
			String created = df.format(date);
			// The fragment starts with " AND" because it is appended after the bag condition.
			String where = " AND money.created like '" + created + "%'";
			fillWhereData(where);
			result = true;
			break;
		case FILTER_ID:
			filterMoney();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	private void showBag() {
		BagDAO bd = mDbProvider.getBagDAO();
		Bag b = bd.findObject(mBagId);
		// The lookup result is used directly, so the bag id must name an existing bag.
		mBagNameText.setText(b.getName());
		mBagCurrencyText.setText(b.getCurrency());
	}

	/*
	 * 显示支出、收入、结余
	 */
	private void showMoney(Cursor c) {
		// Walks every row once; rows whose type is neither "payout" nor "income" add to neither
		// total. For example, income 100 and payout 30.5 give a balance of 69.50.
		double payout = 0;
		double income = 0;
		c.moveToFirst();
		while (!c.isAfterLast()) {
			String type = c.getString(c.getColumnIndexOrThrow("type"));
			double amount = c.getDouble(c.getColumnIndexOrThrow("amount"));
			if (type.equals("payout")) {
				payout += amount;
			} else if (type.equals("income")) {
				income += amount;
			}
			c.moveToNext();
		}
		double balance = income - payout;
		// show the result
		DecimalFormat df = new DecimalFormat("0.00");
		String payoutString = df.format(payout);
		String incomeString = df.format(income);
		String balanceString = df.format(balance);
		mIncomeText.setText(getString(R.string.text_money_income) + " " + incomeString);
		mPayoutText.setText(getString(R.string.text_money_payout) + " " + payoutString);
		// The balance is shown as the bare number without a label.
		mBalanceText.setText(balanceString);
	}

	/*
	 * 获取相应账本的数据列表
	 */
	private void fillData() {
		// The previous list's cursor is closed before a new one replaces it.
		if (getListAdapter() != null) {
			((SimpleCursorAdapter) getListAdapter()).getCursor().close();
		}
		MoneyDAO md = mDbProvider.getMoneyDAO();
		// Joins each record to its category so the category name comes back as the "name" column.
		String strSQL = "SELECT money.*,category.name FROM money,category"
				+ " WHERE money.categoryId=category._id AND money.bagId="
				+ mBagId;
		Cursor c = md.getObjectsBySQL(strSQL);
		showMoney(c);

		// Parallel arrays: the column at each position is bound to the view id at the same
		// position.
		String[] from = { "type", "created",
				"amount", "description",
				"name" };
		int[] to = { R.id.money_row_type, R.id.money_row_created,
				R.id.money_row_amount, R.id.money_row_description,
				R.id.money_row_category };
		SimpleCursorAdapter moneys = new SimpleCursorAdapter(this,
				R.layout.money_list_row, c, from, to);
		// The binder replaces the default text binding for the type icon and the amount.
		moneys.setViewBinder(new TypeViewBinder());
		setListAdapter(moneys);
	}

	private void fillWhereData(String where) {
		// The previous list's cursor is closed before a new one replaces it.
		if (getListAdapter() != null) {
			((SimpleCursorAdapter) getListAdapter()).getCursor().close();
		}
		MoneyDAO md = mDbProvider.getMoneyDAO();
		String strSQL = "SELECT money.*,category.name FROM money,category"
				+ " WHERE money.categoryId=category._id AND bagId="
				+ mBagId + where;
		Cursor c = md.getObjectsBySQL(strSQL);
		showMoney(c);
		String[] from = { "type", "created",
				"amount", "description",
				"name" };
		int[] to = { R.id.money_row_type, R.id.money_row_created,
				R.id.money_row_amount, R.id.money_row_description,
				R.id.money_row_category };
		SimpleCursorAdapter moneys = new SimpleCursorAdapter(this,
				R.layout.money_list_row, c, from, to);
		moneys.setViewBinder(new TypeViewBinder());
		setListAdapter(moneys);
	}

	private void filterMoney() {
		Intent i = new Intent(this, MoneyFilter.class);
		// Starts the filter screen with an empty clause.
		i.putExtra("where", "");
		startActivityForResult(i, ACTIVITY_FILTER);
	}

	private void createMoney() {
		Intent i = new Intent(this, MoneyEdit.class);
		// Passing the bag id makes the new record belong to the bag being shown.
		i.putExtra("bagId", mBagId);
		startActivityForResult(i, ACTIVITY_CREATE);
	}

	private void changeBag() {
		Intent i = new Intent(this, MoneyBagList.class);
		// Nothing here changes mBagId; the returning result only triggers onActivityResult.
		startActivityForResult(i, ACTIVITY_CHANGEBAG);
	}

	class TypeViewBinder implements SimpleCursorAdapter.ViewBinder {
		@Override
		public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
			boolean result = false;
			// Compares the exact class name, so only a plain ImageView takes the icon path.
			if (view.getClass().getName().equals("android.widget.ImageView")) {
				String type = cursor.getString(columnIndex);
				// An unknown type leaves the image untouched but still counts as bound.
				if (type.equals("payout")) {
					((ImageView) view).setImageResource(R.drawable.icon_payout);
				} else if (type.equals("income")) {
					((ImageView) view).setImageResource(R.drawable.icon_income);
				}
				result = true;
			} else if (view.getId() == R.id.money_row_amount) {
				double amount = cursor.getDouble(columnIndex);
				DecimalFormat df = new DecimalFormat("0.00");
				String amountString = df.format(amount);
				((TextView) view).setText(amountString);
				result = true;
			}

			// Returning false lets the adapter bind the value as plain text.
			return result;
		}
	}
}
