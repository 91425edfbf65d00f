/*
 * Lists all bags from the database and opens BagEdit, either for a tapped row (passing its id as
 * the _id extra) or, from the options menu, for a new bag. Each time an edit screen returns,
 * onActivityResult reloads the list with a fresh cursor, whatever the request or result code.
 * CurrencyViewBinder draws the currency column as an icon. The provider is opened in onCreate and
 * closed in onDestroy, together with the list's current cursor.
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

import com.pelvovik.moneybag.dao.BagDAO;
import com.pelvovik.moneybag.dao.DatabaseProvider;

public class BagList extends ListActivity {
	/**
	 * Request codes for BagEdit; onActivityResult does not check them, so both lead to the same
	 * reload.
	 */
	private static final int ACTIVITY_CREATE = 0;
	private static final int ACTIVITY_EDIT = 1;

	private static final int CREATE_ID = Menu.FIRST;

	private DatabaseProvider mDbProvider;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bag_list);
		mDbProvider = new DatabaseProvider(this);
		mDbProvider.open();
		fillData();
	}

	@Override
	protected void onDestroy() {
		// The adapter's cursor is closed first, then the provider it was read from.
		super.onDestroy();
		((SimpleCursorAdapter) getListAdapter()).getCursor().close();
		mDbProvider.close();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		fillData();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent i = new Intent(this, BagEdit.class);
		// SimpleCursorAdapter takes the row id from the cursor's _id column, so this is the bag's
		// row id that BagEdit reads back.
		i.putExtra("_id", id);
		startActivityForResult(i, ACTIVITY_EDIT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);
		menu.add(0, CREATE_ID, 0, R.string.menu_bag_add);
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case CREATE_ID:
			createBag();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void fillData() {
		// The previous list's cursor is closed before a new one replaces it.
		if (getListAdapter() != null) {
			((SimpleCursorAdapter) getListAdapter()).getCursor().close();
		}
		BagDAO dao = mDbProvider.getBagDAO();
		Cursor bagCursor = dao.getAllObjects();
		// The column names pair by position with the view ids in the array below: name,
		// description, currency.
		String[] from = new String[] { "name",
				"description",
				"currency" };
		int[] to=new int[] { R.id.bag_row_name, R.id.bag_row_description,
				R.id.bag_row_currency };
		SimpleCursorAdapter bags =
			new SimpleCursorAdapter(this, R.layout.bag_list_row, bagCursor, from, to);
		bags.setViewBinder(new CurrencyViewBinder());
		setListAdapter(bags);
	}

	private void createBag() {
		Intent i = new Intent(this, BagEdit.class);
		startActivityForResult(i, ACTIVITY_CREATE);
	}

	/**
	 * Shows an icon for the currency column; other columns use the default binding.
	 */
	class CurrencyViewBinder implements SimpleCursorAdapter.ViewBinder {
		@Override
		public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
			// Only views whose exact class is ImageView are handled here. Each known currency
			// symbol selects its own icon, and any other text gets the default icon.
			if (view.getClass().getName().equals("android.widget.ImageView")) {
				String imgName = cursor.getString(columnIndex);
				if (imgName.equals("$")) {
					((ImageView) view)
							.setImageResource(R.drawable.icon_currency_usd);
				} else if (imgName.equals("\u20ac")) {
					((ImageView) view)
							.setImageResource(R.drawable.icon_currency_eur);
				} else if (imgName.equals("\uffe5")) {
					((ImageView) view)
							.setImageResource(R.drawable.icon_currency_cny);
				} else if (imgName.equals("\u00a3")) {
					((ImageView) view)
							.setImageResource(R.drawable.icon_currency_gbp);
				} else {
					((ImageView) view)
							.setImageResource(R.drawable.icon_currency_default);
				}

				// Returning true tells the adapter the view is already bound; returning false
				// below lets it bind the other columns as text in the usual way.
				return true;
			}
			return false;
		}
	}
}
