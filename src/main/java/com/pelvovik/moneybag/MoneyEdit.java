/*
 * Edits one money record, or creates one when the launching intent has no _id extra, with spinners
 * for bag and category, a date picker, a payout or income choice, and amount and description
 * fields. mRowId decides the mode: populateFields loads the stored record when it is set, and
 * otherwise only preselects the bag from a bagId extra. The chosen date lives in mYear, mMonth and
 * mDay, which populateFields, the picker listener and saveMoney share, with the month zero-based
 * as in Calendar. Save checks the amount, writes the record and closes; delete asks for
 * confirmation first.
 */
package com.pelvovik.moneybag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.pelvovik.moneybag.dao.DatabaseProvider;
import com.pelvovik.moneybag.model.Money;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public class MoneyEdit extends Activity {
	
	private Spinner mBagIdSpinner;
	private Spinner mCategoryIdSpinner;
	private DatePicker mCreated;
	private RadioGroup mTypeRadioGroup;
	private EditText mAmount;
	private EditText mDescription;
	
	private Button mSaveButton;
	private Button mDeleteButton;

	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Row id of the record being edited; 0 means a new record, and saveMoney replaces it with the
	 * id the DAO returns.
	 */
	private long mRowId;
	private long mBagId;
	private boolean mPaused;
	
	private DatabaseProvider mDbProvider;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.money_edit);
		
		mDbProvider = new DatabaseProvider(this);
        mDbProvider.open();
		
		Bundle extras = getIntent().getExtras();
		// Bundle.getLong gives 0 when the key is absent, so extras without _id also start a new
		// record.
		mRowId = (extras != null) ? extras.getLong("_id") : 0;
		// Today's date is the default; populateFields overwrites it for an existing record before
		// the picker is initialised below.
		Calendar cal = Calendar.getInstance();
		mYear = cal.get(Calendar.YEAR);
		mMonth = cal.get(Calendar.MONTH);
		mDay = cal.get(Calendar.DAY_OF_MONTH);
		
		mBagIdSpinner = (Spinner) findViewById(R.id.money_bagId);
		mCategoryIdSpinner  = (Spinner) findViewById(R.id.money_categoryId);
		mCreated = (DatePicker) findViewById(R.id.money_created);
		mTypeRadioGroup = (RadioGroup) findViewById(R.id.money_type);
		mAmount = (EditText) findViewById(R.id.money_amount);
		mDescription = (EditText) findViewById(R.id.money_description);
		mSaveButton = (Button) findViewById(R.id.money_save);
		mDeleteButton = (Button) findViewById(R.id.money_delete);
		
		Cursor bagCursor = mDbProvider.getBagDAO().getAllObjects();
        String[] bagFrom = new String[] { "name"};
        int[] bagTo = new int[] { android.R.id.text1};
		SimpleCursorAdapter bagAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, bagCursor, bagFrom, bagTo);
		bagAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mBagIdSpinner.setAdapter(bagAdapter);
        
        Cursor categoryCursor = mDbProvider.getCategoryDAO().getAllObjects();
        String[] categoryFrom = new String[] { "name"};
        int[] categoryTo = new int[] { android.R.id.text1};
		SimpleCursorAdapter categoryAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, categoryCursor, categoryFrom, categoryTo);
		categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCategoryIdSpinner.setAdapter(categoryAdapter);
		
		// Runs before mCreated.init so the picker starts on the loaded date; onResume calls it
		// once more on the first start.
		populateFields();
		
		mCreated.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {

			public void onDateChanged(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;
			}
		});
		
		// Accepts digits and a single decimal point but no sign, so typing 12a.5 leaves 12.5 in
		// the field.
		DigitsKeyListener digitsKeyListener = new DigitsKeyListener(false, true);
		InputFilter[] inputFilter = new InputFilter[] { digitsKeyListener };
		mAmount.setFilters(inputFilter);
		
		mSaveButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				String amountString = mAmount.getText().toString();
				// The filter still lets an empty field or a lone point through. Each gets its own
				// toast, so only other input reaches Double.parseDouble in saveMoney, where a lone
				// point would not parse.
				if (amountString == null || amountString.equals("")) {
					Toast.makeText(MoneyEdit.this, R.string.toast_money_amountRequired, Toast.LENGTH_SHORT).show();
				} else if (amountString.equals(".")) {
					Toast.makeText(MoneyEdit.this, R.string.toast_money_amountError, Toast.LENGTH_SHORT).show();
				} else {
					saveMoney();
					finish();
				}
			}
		});
		
		mDeleteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				new AlertDialog.Builder(MoneyEdit.this)
					.setIcon(R.drawable.icon_dialog_alert)
					.setTitle(R.string.dialog_title)
					.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// A new record has no row yet, so confirming only closes the screen.
							if (mRowId != 0) {
								mDbProvider.getMoneyDAO().deleteObject(mRowId);
							}
							finish();
						}
					})
					.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					})
					.show();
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
		((SimpleCursorAdapter) mBagIdSpinner.getAdapter()).getCursor().close();
		((SimpleCursorAdapter) mCategoryIdSpinner.getAdapter()).getCursor().close();
		// The provider is closed last, after both spinner cursors it produced.
		mDbProvider.close();
	}
	
	private void populateFields() {
		if (mRowId != 0) {
			Money money = mDbProvider.getMoneyDAO().findObject(mRowId);
			int bagId = money.getBagId();
			int categoryId = money.getCategoryId();
			// Spinners select by position, not row id, so each stored id is first turned into a
			// position by the DAO.
			int bagIdItem = (int) mDbProvider.getBagDAO().getPositionById(bagId);
			int categoryIdItem = (int) mDbProvider.getCategoryDAO().getPositionById(categoryId);
			mBagIdSpinner.setSelection(bagIdItem);
			mCategoryIdSpinner.setSelection(categoryIdItem);
			// created is stored as year, month and day joined by hyphens, with a one-based month,
			// so a month token of 04 becomes mMonth 3 for Calendar and DatePicker.
			StringTokenizer ts = new StringTokenizer(money.getCreated(), "-");
			String[] s = new String[ts.countTokens()];
			int i = 0;
			while(ts.hasMoreTokens()){
				s[i++] = ts.nextToken();
			}
			mYear=Integer.parseInt(s[0]);
			mMonth=Integer.parseInt(s[1])-1;
			mDay=Integer.parseInt(s[2]);
			mCreated.updateDate(mYear, mMonth, mDay);
			if (money.getType().equals("payout")) {
				mTypeRadioGroup.check(R.id.money_payout);
			} else if (money.getType().equals("income")) {
				mTypeRadioGroup.check(R.id.money_income);
			}
			// Always two decimals, so a stored 12.5 shows as 12.50.
			DecimalFormat df = new DecimalFormat("0.00");
			String amountString = df.format(money.getAmount());
			mAmount.setText(amountString);
			mDescription.setText(money.getDescription());
		} else {
			Bundle extras = getIntent().getExtras();
			// Only new records read bagId; 0, which is also the value when the extra is missing,
			// leaves the bag spinner on its first item.
			mBagId = (extras != null) ? extras.getLong("bagId") : 0;
			if (mBagId != 0) {
				int bagIdItem = (int) mDbProvider.getBagDAO().getPositionById(mBagId);
				mBagIdSpinner.setSelection(bagIdItem);
			}
		}
	}

	private void saveMoney(){
		Money money = new Money();
		// The id is set only when editing; a new record goes to the DAO without one.
		if (mRowId != 0) {
			money.setId(mRowId);
		}
		Calendar cal = Calendar.getInstance();
		// set changes only the date fields and keeps the current time of day, which the yyyy-MM-dd
		// format then drops.
		cal.set(mYear, mMonth, mDay);
		Date date = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String strDate = sdf.format(date);
		money.setCreated(strDate);
		// Stays null if neither button is checked.
		String type = null;
		if (mTypeRadioGroup.getCheckedRadioButtonId() == R.id.money_payout) {
			type = "payout";
		} else if (mTypeRadioGroup.getCheckedRadioButtonId() == R.id.money_income) {
			type = "income";
		}
		money.setType(type);
		double amountDouble = Double.parseDouble(mAmount.getText().toString());
		// new BigDecimal(double) keeps the double's exact binary value, then HALF_UP rounds to two
		// places; 3.14159 becomes 3.14 and 0.125 becomes 0.13.
		BigDecimal bigDecimal = new BigDecimal(amountDouble);
		double roundAmount = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		money.setAmount(roundAmount);
		String description = mDescription.getText().toString();
		money.setDescription(description);
		// getSelectedItemId gives the selected row's _id, not its position, so ids are saved here
		// while populateFields converts them back to positions.
		int bagId = (int) mBagIdSpinner.getSelectedItemId();
		money.setBagId(bagId);
		int categoryId = (int) mCategoryIdSpinner.getSelectedItemId();
		money.setCategoryId(categoryId);
		mRowId=mDbProvider.getMoneyDAO().insertOrUpdateObject(money);
	}	
}
