/*
 * Fills a spinner with bags from the bag DAO's cursor and starts ChartSecond for the selected bag
 * when the button is pressed. The spinner's adapter holds the cursor, and onDestroy closes it
 * before closing the provider.
 */
package com.pelvovik.moneybag;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import com.pelvovik.moneybag.dao.BagDAO;
import com.pelvovik.moneybag.dao.DatabaseProvider;

public class ChartFirst extends Activity {
	private Spinner mSpinnerBagId;
	private Button mButtonChartGenerate;

	private DatabaseProvider mDbProvider;

	private static final int ACTIVITY_CHART = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.chart_first);

		mDbProvider = new DatabaseProvider(this);
		mDbProvider.open();

		mSpinnerBagId = (Spinner) findViewById(R.id.chart_bagId);

		mButtonChartGenerate = (Button) findViewById(R.id.chart_generate);

		// bag数据源
		BagDAO bagDAO = mDbProvider.getBagDAO();
		Cursor cursor = bagDAO.getAllObjects();
		String[] from = new String[] { "name" };
		// The "name" column is shown both in the closed spinner and in its drop-down rows.
		int[] to = new int[] { android.R.id.text1 };
		SimpleCursorAdapter bagAdapter = new SimpleCursorAdapter(this,
				android.R.layout.simple_spinner_item, cursor, from, to);
		bagAdapter.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		mSpinnerBagId.setAdapter(bagAdapter);

		mButtonChartGenerate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// getSelectedItemId gives the selected row's "_id" from the cursor; it is narrowed
				// to int here, then widened back to long by showChart.
				int bagId = (int) mSpinnerBagId.getSelectedItemId();
				showChart(bagId);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((SimpleCursorAdapter) mSpinnerBagId.getAdapter()).getCursor().close();
		mDbProvider.close();
	}

	private void showChart(long bagId) {
		Intent i = new Intent(this, ChartSecond.class);
		// It is sent under "bagId", the key ChartSecond reads.
		i.putExtra("bagId", bagId);
		startActivityForResult(i, ACTIVITY_CHART);
	}
}
