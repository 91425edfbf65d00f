/*
 * Collects filter choices and returns them to the caller as one SQL condition fragment: a date
 * range, an optional payout or income type, and an optional category. The range is shown as two
 * yyyy-MM-dd texts, from the first of the current month to today. Each select button opens a
 * managed date dialog whose listener rewrites its text. OK puts the fragment under the where extra
 * of the launching intent and finishes with RESULT_OK. Cancel finishes without setting a result,
 * so the caller gets RESULT_CANCELED.
 */
package com.pelvovik.moneybag;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelvovik.moneybag.dao.CategoryDAO;
import com.pelvovik.moneybag.dao.DatabaseProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MoneyFilter extends Activity {
	
	private Spinner mCategoryIdSpinner;
	private TextView mFromText;
	private TextView mToText;
	private Button mSelectFromButton;
	private Button mSelectToButton;
	private RadioGroup mTypeRadioGroup;
	private Button mCancelButton;
	private Button mOKButton;

	/**
	 * Ids passed to showDialog and matched in onCreateDialog.
	 */
	static final int DATE_DIALOG_FROM = 0;
	static final int DATE_DIALOG_TO = 1;
	/**
	 * Shared by both date listeners and used only to seed a date dialog when it is first created.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	
	private DatabaseProvider mDbProvider;
	/**
	 * The launching intent, reused to carry the result back.
	 */
	private Intent intent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.money_filter);
		
		mDbProvider = new DatabaseProvider(this);
        mDbProvider.open();
        
        intent = getIntent();
		
		mCategoryIdSpinner  = (Spinner) findViewById(R.id.money_categoryId);
		mFromText = (TextView) findViewById(R.id.money_filterFrom);
		mToText = (TextView) findViewById(R.id.money_filterTo);
		mSelectFromButton = (Button) findViewById(R.id.money_filterSelectFrom);
		mSelectToButton = (Button) findViewById(R.id.money_filterSelectTo);
		mTypeRadioGroup = (RadioGroup) findViewById(R.id.money_filterType);
		mCancelButton = (Button) findViewById(R.id.money_filterCancel);
		mOKButton = (Button) findViewById(R.id.money_filterOK);
		
		CategoryDAO categoryDAO = mDbProvider.getCategoryDAO();
	    Cursor categoryCursor = categoryDAO.getAllObjects();
	    String[] categoryFrom = new String[] { "name"};
	    int[] categoryTo = new int[] { android.R.id.text1};
		SimpleCursorAdapter categoryAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, categoryCursor, categoryFrom, categoryTo);
		categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCategoryIdSpinner.setAdapter(categoryAdapter);
        
        Calendar calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		
        Date date = calendar.getTime();
		// The digits 01 are not pattern letters, so they are copied as is, giving the first day of
		// the current month.
		DateFormat firstDayFormat = new SimpleDateFormat("yyyy-MM-01");
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String fromDate = firstDayFormat.format(date);
		String toDate = dateFormat.format(date);
		mFromText.setText(fromDate);
		mToText.setText(toDate);
        
        mSelectFromButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(DATE_DIALOG_FROM);
            }
        });
        mSelectToButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(DATE_DIALOG_TO);
            }
        });
        
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	finish();
            }
        });
        
        mOKButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String fromDate = mFromText.getText().toString();
                String toDate = mToText.getText().toString();
                // Every part begins with AND, so the fragment can only follow an existing
                // condition. Hyphenated yyyy-MM-dd strings sort as text in date order, so >= and
                // <= give an inclusive range.
                String where = " AND money.created >= '" + fromDate + "' AND money.created <= '" + toDate + "'";
        		// With neither type button checked, no type condition is added.
        		if (mTypeRadioGroup.getCheckedRadioButtonId() == R.id.money_filterPayout) {
        			where = where + " AND money.type = 'payout'";
        		} else if (mTypeRadioGroup.getCheckedRadioButtonId() == R.id.money_filterIncome) {
        			where = where + " AND money.type = 'income'";
        		}
                int categoryId = (int) mCategoryIdSpinner.getSelectedItemId();
                // A selected id of 0 or below adds no category condition.
                if(categoryId > 0){
                	where = where + " AND money.categoryId =" + categoryId;
                }
                intent.putExtra("where",where);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		((SimpleCursorAdapter) mCategoryIdSpinner.getAdapter()).getCursor().close();
		// Closed after the category cursor it produced.
		mDbProvider.close();
	}

	// updates the date in the TextView
    private DatePickerDialog.OnDateSetListener mFromDateSetListener =
        new DatePickerDialog.OnDateSetListener() {

            // Calendar takes the zero-based month and the format prints it one-based, so a
            // monthOfYear of 2 shows as 03.
            public void onDateSet(DatePicker view, int year, 
                                  int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                Calendar cal = Calendar.getInstance();
           		cal.set(mYear, mMonth, mDay);
           		Date date = cal.getTime();
           		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
           		String dateString = sdf.format(date);
           		mFromText.setText(dateString);
            }
        };
        
    // updates the date in the TextView
    private DatePickerDialog.OnDateSetListener mToDateSetListener =
        new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, 
                                  int monthOfYear, int dayOfMonth) {
                // Both listeners write the same fields, so whichever date was picked last seeds
                // any dialog created afterwards.
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                Calendar cal = Calendar.getInstance();
           		cal.set(mYear, mMonth, mDay);
           		Date date = cal.getTime();
           		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
           		String dateString = sdf.format(date);
           		mToText.setText(dateString);
            }
        };

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DATE_DIALOG_FROM:
            // The from dialog starts on day 1 of the stored month. Managed dialogs are created
            // once per id, so later showings keep the dialog's own last date rather than these
            // fields.
            return new DatePickerDialog(this, mFromDateSetListener, mYear, mMonth, 1);
        case DATE_DIALOG_TO:
        	return new DatePickerDialog(this, mToDateSetListener, mYear, mMonth, mDay);
        }
        // Any other id gets no dialog.
        return null;
    }
}
