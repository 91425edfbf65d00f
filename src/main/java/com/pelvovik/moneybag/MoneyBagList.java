/*
 * Lists every bag from the database with its name and a currency icon, and opens MoneyList for the
 * tapped bag, passing its row id as the long extra bagId. The DatabaseProvider is opened in
 * onCreate and closed in onDestroy. fillData builds the list adapter from a fresh cursor, and
 * onActivityResult calls it again whenever a launched screen returns, so edits made there show up
 * here.
 */
package com.pelvovik.moneybag;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.pelvovik.moneybag.dao.BagDAO;
import com.pelvovik.moneybag.dao.DatabaseProvider;

public class MoneyBagList extends ListActivity {
	
    /**
     * The only request code used here; onActivityResult refreshes on any return without checking
     * it.
     */
    private static final int ACTIVITY_MONEYITEM = 1;
	
	private DatabaseProvider mDbProvider;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_baglist);
        mDbProvider = new DatabaseProvider(this);
        mDbProvider.open();
        fillData();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((SimpleCursorAdapter) getListAdapter()).getCursor().close();
		// The provider is closed after the adapter's cursor, which it produced.
		mDbProvider.close();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Refreshes whatever the request or result code, including when the user just backs out.
		fillData();
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
        Intent i = new Intent(this, MoneyList.class);
        // id is the _id column value of the tapped row, which SimpleCursorAdapter requires the
        // cursor to have.
        i.putExtra("bagId", id);
        startActivityForResult(i, ACTIVITY_MONEYITEM);
	}
	
	private void fillData() {
		// The previous list's cursor is closed before a new one replaces it.
		if (getListAdapter() != null) {
			((SimpleCursorAdapter) getListAdapter()).getCursor().close();
		}
		BagDAO bagDAO = mDbProvider.getBagDAO();
		Cursor cursor = bagDAO.getAllObjects();
        // from and to pair by index: name fills money_row_name and currency fills
        // money_row_currency.
        String[] from = new String[] { "name", "currency"};
        int[] to = new int[] { R.id.money_row_name, R.id.money_row_currency};
        SimpleCursorAdapter bagAdapter = new SimpleCursorAdapter(this, R.layout.money_baglist_row, cursor, from, to);
        bagAdapter.setViewBinder(new CurrencyViewBinder());
        setListAdapter(bagAdapter);
    }
	
    class CurrencyViewBinder implements SimpleCursorAdapter.ViewBinder {

    	/**
    	 * Returning true means this binder set the view itself; false lets the adapter do its
    	 * default binding, which puts the column text into a TextView. For example a currency of £
    	 * in an ImageView gets the gbp icon, and any unmatched symbol gets the default icon.
    	 */
    	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
    		// The class name must match ImageView exactly, so a subclass of ImageView falls
    		// through to default binding.
    		String viewClassName = view.getClass().getName();
    		boolean result;
    		if (viewClassName.equals(ImageView.class.getName())) {
    			// pick the icon matching the bag's currency symbol
    			String currency = cursor.getString(columnIndex);
    			if (currency.equals("$")) {
        			((ImageView) view).setImageResource(R.drawable.icon_currency_usd);
    			} else if (currency.equals("€")) {
        			((ImageView) view).setImageResource(R.drawable.icon_currency_eur);
    			} else if (currency.equals("￥")) {
        			((ImageView) view).setImageResource(R.drawable.icon_currency_cny);
    			} else if (currency.equals("£")) {
        			((ImageView) view).setImageResource(R.drawable.icon_currency_gbp);
    			} else {
        			((ImageView) view).setImageResource(R.drawable.icon_currency_default);
    			}
    			result = true;
    		} else {
    			result = false;
    		}
    		return result;
    	}
    }
}
