/*
 * Helpers for Robolectric screen tests that seed money rows through the database provider, count
 * table rows, and drive and read dialogs, toasts, options menus, list rows and text fields.
 */
package com.pelvovik.moneybag;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvovik.moneybag.dao.DatabaseProvider;
import com.pelvovik.moneybag.model.Money;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the screen tests share: the database the screens open, dialogs, toasts, menus and list rows.
 */
public final class Ui {
	private Ui() {
	}

	/**
	 * Each call opens a new provider on the Robolectric application, so helpers here share the
	 * app's database but not a connection.
	 */
	static DatabaseProvider db() {
		return new DatabaseProvider(RuntimeEnvironment.getApplication()).open();
	}

	public static long money(String created, String type, double amount, String description,
			int categoryId, int bagId) {
		Money m = new Money();
		m.setCreated(created);
		m.setType(type);
		m.setAmount(amount);
		m.setDescription(description);
		m.setCategoryId(categoryId);
		m.setBagId(bagId);
		return db().getMoneyDAO().insertOrUpdateObject(m);
	}

	static int count(String table) {
		// The table name is pasted straight into the SQL, so it must be a real table name.
		Cursor c = db().getMoneyDAO().getObjectsBySQL("SELECT * FROM " + table);
		int n = c.getCount();
		c.close();
		return n;
	}

	static AlertDialog dialog() {
		// Idling the main looper first runs any posted show calls, so the latest dialog is
		// current.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Presses OK in the dialog that is showing. */
	static void confirm() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling again lets work posted by the OK handler finish before the test checks results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Picks the menu item at the given position of the screen's options menu. */
	static void menu(Activity activity, int position) {
		RoboMenu menu = new RoboMenu(activity);
		// The menu is rebuilt on each call, so the position counts items in the order
		// onCreateOptionsMenu adds them.
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.getItem(position));
	}

	static int rows(ListActivity list) {
		return list.getListAdapter().getCount();
	}

	static View row(ListActivity list, int position) {
		// Passing no recycled view makes the adapter build a fresh row view.
		return list.getListAdapter().getView(position, null, list.getListView());
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static int icon(View parent, int id) {
		// Robolectric records the resource id only for drawables loaded from resources.
		return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}
}
