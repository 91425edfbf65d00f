/*
 * Draws a bar chart of one bag's money for each month of the current year, up to and including
 * this month. For every month it runs one query on the money table and sums the "payout" and
 * "income" amounts separately. It then passes both series and the month labels to a BarView titled
 * with the bag's name.
 */
package com.pelvovik.moneybag;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;

import com.pelvovik.kichart.ChartActivity;
import com.pelvovik.kichart.model.Aitem;
import com.pelvovik.kichart.view.BarView;
import com.pelvovik.moneybag.dao.BagDAO;
import com.pelvovik.moneybag.dao.DatabaseProvider;
import com.pelvovik.moneybag.dao.MoneyDAO;

import java.util.Calendar;

public class ChartSecond extends ChartActivity {
	private long mBagId;

	private DatabaseProvider mDbProvider;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		mDbProvider = new DatabaseProvider(this);
		mDbProvider.open();

		Bundle extras = getIntent().getExtras();
		mBagId = (extras != null) ? extras.getLong("bagId")
				: 0;

		// Calendar.MONTH counts from zero, so adding one gives both this month's number and the
		// number of bars. In March cMonth is 3, and the arrays cover January through March.
		Calendar c = Calendar.getInstance();
		int cYear = c.get(Calendar.YEAR);
		int cMonth = c.get(Calendar.MONTH) + 1;
		String monthString;
		String[] arrX = new String[cMonth];
		float[] payouts = new float[cMonth];
		float[] incomes = new float[cMonth];
		for (int i = 1; i <= cMonth; i++) {
			// Pads the month to two digits: 3 becomes "03", while 11 stays "11".
			if (String.valueOf(i).length() < 2) {
				monthString = "0" + String.valueOf(i);
			} else {
				monthString = String.valueOf(i);
			}
			arrX[i - 1] = monthString;
			String created = cYear + "-" + monthString;
			// Matches rows whose created text begins with the year, a dash and the two-digit
			// month, so created must be stored as text in that form.
			String where = "money.created"
					+ " like '" + created + "%'";
			MoneyDAO md = mDbProvider.getMoneyDAO();
			String strSQL = "SELECT money.* FROM money WHERE bagId="
					+ mBagId;
			strSQL += " AND " + where;
			Cursor cursor = md.getObjectsBySQL(strSQL);
			float payout = 0;
			float income = 0;
			// Rows whose type is neither "payout" nor "income" add to neither sum.
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				String type = cursor.getString(cursor
						.getColumnIndexOrThrow("type"));
				double amount = cursor.getDouble(cursor
						.getColumnIndexOrThrow("amount"));

				if (type.equals("payout")) {
					payout += (float) amount;
				} else if (type.equals("income")) {
					income += (float) amount;
				}
			}
			cursor.close();
			// Month i goes to slot i - 1, so January fills index 0.
			payouts[i - 1] = payout;
			incomes[i - 1] = income;
		}

		Aitem[] items = { new Aitem(Color.RED, "Payout", payouts),
				new Aitem(Color.GREEN, "Income", incomes) };

		BarView bv = new BarView(this);
		BagDAO bd = mDbProvider.getBagDAO();
		// The chart title is the selected bag's name, looked up by the same id used in the
		// queries.
		bv.setTitle(bd.findObject(mBagId).getName());
		bv.setAxisValueX(arrX);
		bv.setItems(items);
		setContentView(bv);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDbProvider.close();
	}
}
