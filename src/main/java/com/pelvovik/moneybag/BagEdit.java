/*
 * Edits one bag's name, description and currency, either creating a new row when opened without an
 * _id extra or changing an existing one. onCreate opens the database provider, fills the fields,
 * and installs three handlers. The currency field opens a picker built from the currencies array.
 * Save writes the bag and closes the screen only when all three fields are non-empty. Delete asks
 * for confirmation and removes the bag only if no money rows point to it. The provider stays open
 * until onDestroy closes it.
 */
package com.pelvovik.moneybag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvovik.moneybag.dao.DatabaseProvider;
import com.pelvovik.moneybag.dao.MoneyDAO;
import com.pelvovik.moneybag.model.Bag;

public class BagEdit extends Activity {
	private EditText mCurrencyText;
	private DatabaseProvider mDbProvider;
	private Button mDeleteButton;
	private EditText mDescriptionText;
	private EditText mNameText;
	/**
	 * Row id of the bag being edited; 0 stands for a new bag, and saveBag replaces it with the id
	 * the DAO returns.
	 */
	private long mRowId;
	private Button mSaveButton;
	/**
	 * Set in onPause and never cleared in this class.
	 */
	private boolean mPaused;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bag_edit);

		mDbProvider = new DatabaseProvider(this);
		mDbProvider.open();
		Bundle extras = getIntent().getExtras();
		// Bundle.getLong returns 0 when the key is missing, so a missing _id also falls into the
		// new-bag case.
		mRowId = (extras != null) ? extras.getLong("_id")
				: 0;

		mNameText = (EditText) findViewById(R.id.bag_name);
		mDescriptionText = (EditText) findViewById(R.id.bag_description);
		mCurrencyText = (EditText) findViewById(R.id.bag_currency);
		mDeleteButton = (Button) findViewById(R.id.bag_delete);
		mSaveButton = (Button) findViewById(R.id.bag_save);

		// On first start onResume runs right after this with mPaused still false, so the bag is
		// read and the fields are filled a second time.
		populateFields();

		mCurrencyText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(BagEdit.this).setIcon(
						R.drawable.icon_dialog_alert).setTitle(
						R.string.dialog_bag_title).setNegativeButton(
						R.string.dialog_bag_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).setItems(R.array.currencies,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int item) {
								// The picker passes the index of the tapped entry, so reading the
								// same array resource again maps that index to the text shown in
								// the list.
								String[] currencies = getResources()
										.getStringArray(R.array.currencies);
								mCurrencyText.setText(currencies[item]);
								dialog.dismiss();
							}
						}).show();
			}
		});

		mSaveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String strName = mNameText.getText().toString();
				// Only an empty string is rejected, so text made of spaces passes. The checks run
				// in the order name, description, currency, and only the first missing field gets
				// a toast.
				if ((strName == null) || (strName.equals(""))) {
					Toast.makeText(BagEdit.this,
							R.string.toast_bag_nameRequired, Toast.LENGTH_SHORT)
							.show();
				} else {
					String strDescription = mDescriptionText.getText()
							.toString();
					if ((strDescription == null)
							|| (strDescription.equals(""))) {
						Toast.makeText(BagEdit.this,
								R.string.toast_bag_descriptionRequired,
								Toast.LENGTH_SHORT).show();
					} else {
						String strCurrency = mCurrencyText.getText().toString();
						if ((strCurrency == null) || (strCurrency.equals(""))) {
							Toast.makeText(BagEdit.this,
									R.string.toast_bag_currencyRequired,
									Toast.LENGTH_SHORT).show();
						} else {
							// saveBag runs before finish, so the row is written while the provider
							// is still open; BagList reloads its list in onActivityResult once
							// this screen closes.
							saveBag();
							finish();
						}
					}
				}
			}
		});
		mDeleteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(BagEdit.this)
						.setIcon(R.drawable.icon_dialog_alert).setTitle(
								R.string.dialog_title).setPositiveButton(
								R.string.dialog_ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// For a new bag with id 0, confirming does nothing and the
										// screen stays open.
										if (mRowId != 0) {
											MoneyDAO dao = mDbProvider
													.getMoneyDAO();
											// a bag that still holds money entries is not deleted:
											// look for money rows whose bagId is this bag
											Cursor moneyCursor = dao
													.getObjectsByWhere("bagId"
															+ "=" + mRowId);
											if (moneyCursor.getCount() > 0) {
												Toast.makeText(BagEdit.this,
														R.string.toast_bag_moneyExist,
														Toast.LENGTH_SHORT)
														.show();
											} else {
												mDbProvider.getBagDAO()
														.deleteObject(mRowId);
												finish();
											}
											// finish does not leave this handler, so the cursor is
											// closed on both branches.
											moneyCursor.close();
										}
									}

								}).setNegativeButton(R.string.dialog_cancel,
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								}).show();

			}

		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPaused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the first resume fills the fields; after a pause the screen keeps the user's
		// unsaved edits.
		if (!mPaused) {
			populateFields();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDbProvider.close();
	}

	/**
	 * Does nothing for a new bag; for an existing one it overwrites whatever the fields hold with
	 * the stored values.
	 */
	private void populateFields() {
		if ((mRowId != 0)) {
			Bag bag = mDbProvider.getBagDAO().findObject(mRowId);
			mNameText.setText(bag.getName());
			mDescriptionText.setText(bag.getDescription());
			mCurrencyText.setText(bag.getCurrency());
		}
	}

	/**
	 * The id is set only for an existing bag, and the value insertOrUpdateObject returns becomes
	 * mRowId, so a second save in the same session targets that row.
	 */
	private void saveBag() {
		Bag bag = new Bag();
		if (mRowId != 0) {
			bag.setId(mRowId);
		}
		String name = mNameText.getText().toString();
		bag.setName(name);
		String description = mDescriptionText.getText().toString();
		bag.setDescription(description);
		String currency = mCurrencyText.getText().toString();
		bag.setCurrency(currency);
		mRowId = mDbProvider.getBagDAO().insertOrUpdateObject(bag);
	}

}
