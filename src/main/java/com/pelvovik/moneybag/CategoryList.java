/*
 * Lists every category except id 0, using a cursor from the category DAO. A tapped row or the
 * "add" menu item opens CategoryEdit, and the list reloads whenever that screen returns. Each
 * fillData call closes the old cursor before building a new adapter, and onDestroy closes the last
 * cursor before the provider.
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

import com.pelvovik.moneybag.dao.DatabaseProvider;

public class CategoryList extends ListActivity {
	/**
	 * Menu.FIRST is the lowest id meant for app menu items.
	 */
	private static final int CREATE_ID = Menu.FIRST;
	/**
	 * The two request codes are never compared, because onActivityResult reloads the list for
	 * both.
	 */
	private static final int ACTIVITY_CREATE = 0;
	private static final int ACTIVITY_EDIT = 1;

	private DatabaseProvider mDbProvider;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_list);

		mDbProvider = new DatabaseProvider(this);
		mDbProvider.open();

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
		// The result code is ignored, so even a backed-out edit triggers a fresh query.
		fillData();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent i = new Intent(this, CategoryEdit.class);
		// The row id is the cursor's "_id" value, which CategoryEdit reads as the row to edit.
		i.putExtra("_id", id);
		startActivityForResult(i, ACTIVITY_EDIT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);
		menu.add(0, CREATE_ID, 0, R.string.menu_category_add);
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case CREATE_ID:
			createCategory();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	private void fillData() {
		// The previous list's cursor is closed before a new one replaces it.
		if (getListAdapter() != null) {
			((SimpleCursorAdapter) getListAdapter()).getCursor().close();
		}
		// The "_id!=0" filter keeps the category with id 0 out of the list.
		Cursor c = mDbProvider.getCategoryDAO().getObjectsByWhere("_id!=0");
		// "_id" is bound to the icon view only to give the binder a column for it; its value is
		// never shown.
		String[] from = new String[] { "_id",
				"name" };
		int[] to = new int[] { R.id.category_row_icon,
				R.id.category_row_name };

		SimpleCursorAdapter categories = new SimpleCursorAdapter(this,
				R.layout.category_list_row, c, from, to);
		categories.setViewBinder(new IconViewBinder());
		setListAdapter(categories);
	}

	class IconViewBinder implements SimpleCursorAdapter.ViewBinder {
		@Override
		public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
			boolean result = false;
			// The class name is compared exactly, so only a plain ImageView gets the fixed icon.
			// Returning false for other views lets the adapter bind the name text as usual.
			if (view.getClass().getName().equals("android.widget.ImageView")) {
				((ImageView) view).setImageResource(R.drawable.icon_category);
				result = true;
			}
			return result;
		}

	};

	private void createCategory() {
		Intent i = new Intent(this, CategoryEdit.class);
		startActivityForResult(i, ACTIVITY_CREATE);
	}
}
