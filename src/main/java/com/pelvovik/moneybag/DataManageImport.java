/*
 * Browses the Moneybag folder on external storage, starting there and descending into any folder
 * the user taps. A tapped file is imported as CSV after the user confirms. Each row is turned into
 * a Money object and passed to the money DAO, using the column order that DataManage's export
 * writes. Any exception during import is caught in the dialog handler and shown as a failure
 * toast.
 */
package com.pelvovik.moneybag;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import au.com.bytecode.opencsv.CSVReader;

import com.pelvovik.moneybag.dao.DatabaseProvider;
import com.pelvovik.moneybag.model.Money;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class DataManageImport extends ListActivity {
	/**
	 * Holds one map per entry in the folder shown. "icon" and "file" are displayed, and "path" is
	 * read back on click. The list is rebuilt on each folder change, so list positions index the
	 * current folder.
	 */
	private ArrayList<HashMap<String, Object>> items;
	/**
	 * onCreate replaces this with the Moneybag folder's path before the first listing.
	 */
	private String rootPath = "/";
	private TextView mPath;

	private DatabaseProvider mDbProvider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.data_manage_import);

		mDbProvider = new DatabaseProvider(this);
		mDbProvider.open();

		mPath = (TextView) findViewById(R.id.data_path);

		File directory = new File(Environment.getExternalStorageDirectory()
				.getPath() + "/Moneybag");
		if (!directory.exists()) {
			directory.mkdir();
		}

		rootPath = directory.getPath();

		getFileDir(rootPath);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The stored path decides between listing a folder and offering to import a file.
		final File file = new File(
				items.get(position).get("path").toString());
		if (file.isDirectory()) {
			getFileDir(items.get(position).get("path").toString());
		} else {
			// The name is final so the dialog's listener can still use it after this method
			// returns.
			final String fileName = items.get(position).get("path").toString();
			new AlertDialog.Builder(this)
					.setIcon(R.drawable.icon_dialog_alert)
					.setTitle(R.string.dialog_data_importTitle)
					.setPositiveButton(R.string.dialog_data_importOk, 
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// 导入数据
									try {
										importData(fileName);
									} catch (Exception e) {
										e.printStackTrace();
										
										//读取出错或格式不对
										Toast.makeText(
												DataManageImport.this,
												R.string.toast_data_importFailure,
												Toast.LENGTH_SHORT).show();
									}
								}
							})
							
					.setNegativeButton(R.string.dialog_data_importCancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDbProvider.close();
	}

	private void getFileDir(String filePath) {
		mPath.setText(filePath);
		items = new ArrayList<HashMap<String, Object>>();

		File f = new File(filePath);
		File[] files = f.listFiles();

		// listFiles gives null for a folder that cannot be read, which lists as empty.
		for (int i = 0; files != null && i < files.length; i++) {
			File file = files[i];
			HashMap<String, Object> item = new HashMap<String, Object>();
			// Every entry, folder or file, gets the same icon.
			item.put("icon", R.drawable.icon_category);
			item.put("file", file.getName());
			item.put("path", file.getPath());
			items.add(item);
		}
		SimpleAdapter fileList = new SimpleAdapter(this, items,
				R.layout.data_manage_import_row, new String[] { "icon", "file" },
				new int[] { R.id.date_icon, R.id.data_file });
		setListAdapter(fileList);
	}

	private void importData(String fileName) throws IOException {
		File csvFile = new File(fileName);
		CSVReader reader = new CSVReader(new FileReader(csvFile));

		String[] money;
		
		try {
			// Every row is read as data, including any header. A row with fewer than six fields,
			// or one with unparsable numbers, throws, and the caller reports a failure. Rows
			// written before that point stay in the database, because each row is inserted as soon
			// as it is read.
			while ((money = reader.readNext()) != null) {
				Money m= new Money();
				m.setCreated(money[0]);
				m.setType(money[1]);
			
				// The sign written by export is dropped, and the amount is rounded half-up to two
				// places: "+3.456" becomes 3.46.
				double amount = Math.abs(Double.parseDouble(money[2]));
				BigDecimal bd = new BigDecimal(amount);
				amount = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			
				m.setAmount(amount);
				m.setDescription(money[3]);
				// 分类和账本编号取自文件，格式不对时抛出异常
				int categoryId = Integer.parseInt(money[4]);
				int bagId = Integer.parseInt(money[5]);
				// Each imported record keeps the category and bag ids that export wrote.
				m.setCategoryId(categoryId);
				m.setBagId(bagId);
				mDbProvider.getMoneyDAO().insertOrUpdateObject(m);
			}
		} finally {
			// The finally block closes the reader even when a row fails.
			reader.close();
		}
		
		Toast.makeText(this, R.string.toast_data_importSuccess,
				Toast.LENGTH_SHORT).show();
	}
}
