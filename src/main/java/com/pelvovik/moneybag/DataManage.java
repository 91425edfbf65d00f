/*
 * Offers three actions on the money records. Clear deletes them all, and export writes them to a
 * CSV file with a timestamp name in a Moneybag folder on external storage. Import opens
 * DataManageImport, which reads such a file back. Clear and export run only after the user
 * confirms in a dialog. The provider is opened in onCreate and closed in onDestroy, and clear and
 * export use it between those calls.
 */
package com.pelvovik.moneybag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import au.com.bytecode.opencsv.CSVWriter;

import com.pelvovik.moneybag.dao.DatabaseProvider;
import com.pelvovik.moneybag.dao.MoneyDAO;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DataManage extends Activity {
	private Button mClearDataButton, mExportDataButton, mImportDataButton;

	private DatabaseProvider mDbProvider;

	private static final int ACTIVITY_IMPORT = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.data_manage);

		mDbProvider = new DatabaseProvider(this);
		mDbProvider.open();

		mClearDataButton = (Button) findViewById(R.id.data_clearData);
		mExportDataButton = (Button) findViewById(R.id.data_exportData);
		mImportDataButton = (Button) findViewById(R.id.data_importData);

		mClearDataButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new AlertDialog.Builder(DataManage.this)
						.setIcon(R.drawable.icon_dialog_alert)
						.setTitle(R.string.dialog_data_clearTitle)
						.setPositiveButton(R.string.dialog_data_clearOk, 
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// 清空数据
										clearData();
									}
								})
						.setNegativeButton(R.string.dialog_data_clearCancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								}).show();
			}
		});

		mExportDataButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new AlertDialog.Builder(DataManage.this)
						.setIcon(R.drawable.icon_dialog_alert)
						.setTitle(R.string.dialog_data_exportTitle)
						.setPositiveButton(R.string.dialog_data_exportOk, 
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// 导出数据
										try {
											// Only an IOException leads to the failure toast; on
											// success, exportData shows its own toast.
											exportData();
										} catch (IOException e) {
											// 抛出IO异常
											Toast.makeText(
													DataManage.this,
													R.string.toast_data_exportFailure,
													Toast.LENGTH_SHORT).show();
										}
									}
								})
								
						.setNegativeButton(R.string.dialog_data_exportCancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								}).show();
			}
		});

		mImportDataButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 导入数据
				importData();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDbProvider.close();
	}

	private void clearData() {
		// Only the money DAO is cleared; no category or bag DAO is touched here.
		MoneyDAO md = mDbProvider.getMoneyDAO();
		md.deleteAllObjects();
		Toast.makeText(this, R.string.toast_data_clearSuccess,
				Toast.LENGTH_SHORT).show();
	}

	private void exportData() throws IOException {
		File directory = new File(Environment.getExternalStorageDirectory()
				.getPath() + "/Moneybag");
		// mkdir creates only the last folder level. If the folder still does not exist, the
		// FileWriter below throws an IOException, which the caller reports.
		if (!directory.exists()) {
			directory.mkdir();
		}

		// The timestamp has one-second resolution, so two exports within the same second produce
		// the same file name.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HHmmss");
		Date currentTime = new Date();
		String timestamp = formatter.format(currentTime);
		String fileName = timestamp + ".csv";
		File csvFile = new File(directory.getPath() + "/" + fileName);
		CSVWriter writer = new CSVWriter(new FileWriter(csvFile));

		Cursor c = mDbProvider.getMoneyDAO().getAllObjects();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			String created = c.getString(c
					.getColumnIndexOrThrow("created"));
			String type = c.getString(c
					.getColumnIndexOrThrow("type"));
			double amount = c.getDouble(c
					.getColumnIndexOrThrow("amount"));
			// The amount gets two decimals: 12.5 becomes "12.50", then "+12.50" for income or
			// "-12.50" for payout. Any other type gets no sign. Import takes the absolute value,
			// so only the type column decides direction.
			DecimalFormat df = new DecimalFormat("0.00");
			String amountString = df.format(amount);
			if (type.equals("income")) {
				amountString = "+" + amountString;
			} else if (type.equals("payout")) {
				amountString = "-" + amountString;
			}
			String description = c
					.getString(c
							.getColumnIndexOrThrow("description"));
			String categoryId = c
					.getString(c
							.getColumnIndexOrThrow("categoryId"));
			String bagId = c
					.getString(c
							.getColumnIndexOrThrow("bagId"));
			// DataManageImport reads the columns by index in this exact order: created, type,
			// amount, description, categoryId, bagId. The two must change together.
			String[] money = new String[] {
					created, type, amountString, description, categoryId, bagId
			};
			writer.writeNext(money);
		}

		c.close();
		// Closing the writer flushes the buffered rows into the file.
		writer.close();

		Toast.makeText(this, R.string.toast_data_exportSuccess,
				Toast.LENGTH_SHORT).show();

	}

	private void importData() {
		Intent i = new Intent(this, DataManageImport.class);
		startActivityForResult(i, ACTIVITY_IMPORT);
	}
}
