/*
 * Serves as the home screen: each of six buttons opens another screen through
 * startActivityForResult with its own request code. The options menu adds an about screen, a
 * prefilled text message to send, and quit. onCreate wires the buttons to small private launcher
 * methods, and onCreateOptionsMenu and onOptionsItemSelected share the menu item ids. Main holds
 * no data of its own; its fields are only the button views and constants.
 */
package com.pelvovik.moneybag;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

@SuppressWarnings("deprecation")
public class Main extends Activity {
	
	private Button mBagManageButton;
	private Button mCategoryManageButton;
	private Button mAddItemButton;
	private Button mMoneyItemButton;
	private Button mDataReportButton;
	private Button mDataManageButton;
	
	/**
	 * Request codes are chained by adding one to the previous, giving the distinct values 0
	 * through 6; a new screen should chain from ACTIVITY_ABOUT to stay distinct.
	 */
	private static final int ACTIVITY_BAGMANAGE = 0;
	private static final int ACTIVITY_CATEGORYMANAGE = ACTIVITY_BAGMANAGE + 1;
	private static final int ACTIVITY_CREATEITEM = ACTIVITY_CATEGORYMANAGE + 1;
	private static final int ACTIVITY_SELECTBAG = ACTIVITY_CREATEITEM + 1;
	private static final int ACTIVITY_DATAREPORT = ACTIVITY_SELECTBAG + 1;
	private static final int ACTIVITY_DATAMANAGE = ACTIVITY_DATAREPORT + 1;
	private static final int ACTIVITY_ABOUT = ACTIVITY_DATAMANAGE + 1;
	
	/**
	 * Menu item ids start at Menu.FIRST, so about, tell and quit take FIRST, FIRST + 1 and FIRST +
	 * 2; onOptionsItemSelected matches on these same values.
	 */
	private static final int ABOUT_ID = Menu.FIRST;
	private static final int TELL_ID = ABOUT_ID + 1;
	private static final int QUIT_ID = TELL_ID + 1;
	
	private static final boolean TRIAL = false;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below; without it they return null
        // and the first setOnClickListener throws.
        setContentView(R.layout.main);
        
        mBagManageButton = (Button)findViewById(R.id.main_bagManage);
        mCategoryManageButton = (Button)findViewById(R.id.main_categoryManage);
        mAddItemButton = (Button)findViewById(R.id.main_addItem);
        mMoneyItemButton = (Button)findViewById(R.id.main_moneyItem);
        mDataReportButton = (Button)findViewById(R.id.main_dataReport);
        mDataManageButton = (Button)findViewById(R.id.main_dataManage); 
        mBagManageButton.setOnClickListener(new View.OnClickListener() {
         	public void onClick(View view) {
         		listBag();
        	}
        });
        mCategoryManageButton.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View view) {
        		listCategory();
       		}
        });
        mAddItemButton.setOnClickListener(new View.OnClickListener() {
         	public void onClick(View view) {
         		createMoney();
        	}
        });
        mMoneyItemButton.setOnClickListener(new View.OnClickListener() {
         	public void onClick(View view) {
         		listMoney();
        	}
        });
        mDataReportButton.setOnClickListener(new View.OnClickListener() {
         	public void onClick(View view) {
         		dataReport();
        	}
        });
        mDataManageButton.setOnClickListener(new View.OnClickListener() {
         	public void onClick(View view) {
         		dataManage();
        	}
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	    boolean result = super.onCreateOptionsMenu(menu);
	    // All items use group 0 and order 0, so they show in the order they are added.
	    menu.add(0, ABOUT_ID, 0, R.string.menu_main_about);
	    menu.add(0, TELL_ID, 0, R.string.menu_main_tell);
	    menu.add(0, QUIT_ID, 0, R.string.menu_main_quit);
	    return result;
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		// Handled items return true; any other id goes to the superclass.
		switch (item.getItemId()) {
		case ABOUT_ID:
			Intent about = new Intent(this, About.class);
			startActivityForResult(about, ACTIVITY_ABOUT);            
			result = true;
			break;
		case TELL_ID:
            Uri smsUri = Uri.parse("tel:"); 
            Intent it = new Intent(Intent.ACTION_VIEW, smsUri);
            // The sms_body extra carries the text the messaging app opens with.
            it.putExtra("sms_body", getString(R.string.menu_main_tellBody));
            // setType also clears the tel: data URI set by the constructor, so the target app is
            // matched by this MIME type alone.
            it.setType("vnd.android-dir/mms-sms");
            startActivity(it);
            result = true;
			break;
		case QUIT_ID:
			// finish ends this activity only.
			finish();
            result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;	
	}
    
    /**
     * Each launcher pairs one target screen with its request code and puts no extras in the
     * intent.
     */
    private void listBag() {
        Intent i = new Intent(this, BagList.class);
        startActivityForResult(i, ACTIVITY_BAGMANAGE);
    }

    private void listCategory() {
        Intent i = new Intent(this, CategoryList.class);
        startActivityForResult(i, ACTIVITY_CATEGORYMANAGE);
    }
    
    /**
     * With no extras, MoneyEdit treats this as a new record with today's date and no preset bag.
     */
    private void createMoney() {
        Intent i = new Intent(this, MoneyEdit.class);
        startActivityForResult(i, ACTIVITY_CREATEITEM);
    }

    private void listMoney() {
        Intent i = new Intent(this, MoneyBagList.class);
        startActivityForResult(i, ACTIVITY_SELECTBAG);
    }
    
    private void dataManage() {
        Intent i = new Intent(this, DataManage.class);
        startActivityForResult(i, ACTIVITY_DATAMANAGE);
    }
    
    private void dataReport() {
    	Intent i = new Intent(this, ChartFirst.class);
        startActivityForResult(i, ACTIVITY_DATAREPORT);
    }
}
