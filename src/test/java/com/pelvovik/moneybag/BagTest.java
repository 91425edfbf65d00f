/*
 * Runs the bag screens under Robolectric against four seeded bags: listing, adding, editing,
 * refusing an empty name and deleting. The list and edit screens pass data through intents, a list
 * reloads when handed a result even with RESULT_CANCELED, and Ui reads rows, texts, icons, dialogs
 * and toasts.
 */
package com.pelvovik.moneybag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pelvovik.moneybag.dao.BagDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BagTest {

	@Test
	public void listsTheSeededBagsAndAddsOne() {
		BagList list = Robolectric.buildActivity(BagList.class).setup().get();
		assertEquals(4, Ui.rows(list));
		// The bags are seeded in USD, EUR, CNY, GBP order, and each row's icon follows its
		// currency.
		int[] icons = { R.drawable.icon_currency_usd, R.drawable.icon_currency_eur,
				R.drawable.icon_currency_cny, R.drawable.icon_currency_gbp };
		for (int i = 0; i < 4; i++)
			assertEquals(icons[i], Ui.icon(Ui.row(list, i), R.id.bag_row_currency));
		assertEquals("EUR Bag", Ui.text(Ui.row(list, 1), R.id.bag_row_name));

		// Options item 0 starts BagEdit with no id, so saving adds a bag.
		Ui.menu(list, 0);
		Intent add = shadowOf(list).getNextStartedActivity();
		BagEdit edit = Robolectric.buildActivity(BagEdit.class, add).setup().get();
		Ui.type(edit, R.id.bag_name, "Travel");
		Ui.type(edit, R.id.bag_description, "Money for trips");
		edit.findViewById(R.id.bag_currency).performClick();
		// The fourth currency choice fills the field with the pound sign, which the new row later
		// shows as the GBP icon.
		shadowOf(Ui.dialog()).clickOnItem(3);
		assertEquals("\u00a3", Ui.text(edit.getWindow().getDecorView(), R.id.bag_currency));
		edit.findViewById(R.id.bag_save).performClick();
		assertTrue(edit.isFinishing());

		// The result code is RESULT_CANCELED, yet the list still reloads and gains the fifth row.
		shadowOf(list).receiveResult(add, Activity.RESULT_CANCELED, null);
		assertEquals(5, Ui.rows(list));
		assertEquals("Travel", Ui.text(Ui.row(list, 4), R.id.bag_row_name));
		assertEquals(R.drawable.icon_currency_gbp, Ui.icon(Ui.row(list, 4), R.id.bag_row_currency));
	}

	@Test
	public void refusesAnEmptyName() {
		BagEdit edit = Robolectric.buildActivity(BagEdit.class).setup().get();
		Ui.type(edit, R.id.bag_description, "No name");
		Ui.type(edit, R.id.bag_currency, "$");
		edit.findViewById(R.id.bag_save).performClick();
		assertEquals(edit.getString(R.string.toast_bag_nameRequired), Ui.toast());
		assertFalse(edit.isFinishing());
		// Nothing is stored: the bag table stays at its four seeded rows.
		assertEquals(4, Ui.count("bag"));
	}

	@Test
	public void opensATappedBagAndSavesTheEdit() {
		BagList list = Robolectric.buildActivity(BagList.class).setup().get();
		// Position 2 is the third row, bag id 3, which findObject(3) reads back below.
		shadowOf(list.getListView()).performItemClick(2);
		Intent open = shadowOf(list).getNextStartedActivity();
		ActivityController<BagEdit> screen = Robolectric.buildActivity(BagEdit.class, open).setup();
		BagEdit edit = screen.get();
		assertEquals("CNY Bag", Ui.text(edit.getWindow().getDecorView(), R.id.bag_name));
		assertEquals("\uffe5", Ui.text(edit.getWindow().getDecorView(), R.id.bag_currency));
		Ui.type(edit, R.id.bag_name, "Yuan Bag");
		// Pausing, stopping and resuming between typing and saving must keep the typed name.
		screen.pause().stop().restart().start().resume();
		edit.findViewById(R.id.bag_save).performClick();
		assertEquals("Yuan Bag", Ui.db().getBagDAO().findObject(3).getName());
		assertEquals(4, Ui.count("bag"));
	}

	@Test
	public void deletesOnlyABagThatHoldsNoMoney() {
		// Money row 1 lies in bag 2; bag 1 holds none, though its id matches that row's id.
		assertEquals(1, Ui.money("2026-01-05", "payout", 3, "Bread", 3, 2));
		BagDAO bags = Ui.db().getBagDAO();

		// Bag 2 holds the record just stored, so a delete after the confirm dialog shows a toast,
		// keeps the bag and leaves the screen open.
		BagEdit full = openBag(2);
		full.findViewById(R.id.bag_delete).performClick();
		Ui.confirm();
		assertEquals(full.getString(R.string.toast_bag_moneyExist), Ui.toast());
		assertNotNull(bags.findObject(2));
		assertFalse(full.isFinishing());

		// Bag 1 holds no money, so it is deleted and the screen finishes.
		BagEdit empty = openBag(1);
		empty.findViewById(R.id.bag_delete).performClick();
		Ui.confirm();
		assertNull(bags.findObject(1));
		assertTrue(empty.isFinishing());
	}

	private static BagEdit openBag(long id) {
		// BagEdit reads the bag to open from a long "_id" extra.
		Intent i = new Intent().putExtra("_id", id);
		return Robolectric.buildActivity(BagEdit.class, i).setup().get();
	}
}
