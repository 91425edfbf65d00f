/*
 * Runs the money screens under Robolectric: MoneyEdit saving, refusing and reopening records,
 * MoneyBagList opening a bag's MoneyList, and MoneyList's totals, month view, filter and add.
 * Records are stored through Ui.money as day, type, amount, description, category and bag. Lists
 * get their bag through a long bagId extra, and a tapped row's intent opens MoneyEdit filled in.
 * Lists reload when handed a result, and the filter's result intent carries its condition back.
 */
package com.pelvovik.moneybag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.pelvovik.moneybag.model.Money;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
	/**
	 * Formatted as yyyy-MM-dd, the text in which a new record's day is stored and shown.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Test
	public void editSavesAPayoutAndAnIncome() {
		MoneyEdit payout = Robolectric.buildActivity(MoneyEdit.class).setup().get();
		((Spinner) payout.findViewById(R.id.money_categoryId)).setSelection(3);
		Ui.type(payout, R.id.money_amount, "12.5");
		Ui.type(payout, R.id.money_description, "Lunch");
		payout.findViewById(R.id.money_save).performClick();
		assertTrue(payout.isFinishing());

		MoneyEdit income = Robolectric.buildActivity(MoneyEdit.class).setup().get();
		((Spinner) income.findViewById(R.id.money_categoryId)).setSelection(1);
		((RadioGroup) income.findViewById(R.id.money_type)).check(R.id.money_income);
		Ui.type(income, R.id.money_amount, "100");
		income.findViewById(R.id.money_save).performClick();

		// Records get ids 1 and 2 in the order saved; with no bag extra the bag is 1 and the day
		// is today.
		Money first = Ui.db().getMoneyDAO().findObject(1);
		assertEquals("payout", first.getType());
		assertEquals(12.5, first.getAmount(), 0);
		assertEquals(TODAY, first.getCreated());
		assertEquals("Lunch", first.getDescription());
		assertEquals(3, first.getCategoryId());
		assertEquals(1, first.getBagId());
		Money second = Ui.db().getMoneyDAO().findObject(2);
		assertEquals("income", second.getType());
		assertEquals(100, second.getAmount(), 0);
		assertEquals(1, second.getCategoryId());
	}

	@Test
	public void editRefusesAnEmptyOrBareDotAmount() {
		MoneyEdit edit = Robolectric.buildActivity(MoneyEdit.class).setup().get();
		edit.findViewById(R.id.money_save).performClick();
		assertEquals(edit.getString(R.string.toast_money_amountRequired), Ui.toast());
		// An empty amount and a lone dot give two different toasts, and neither stores a record.
		Ui.type(edit, R.id.money_amount, ".");
		edit.findViewById(R.id.money_save).performClick();
		assertEquals(edit.getString(R.string.toast_money_amountError), Ui.toast());
		assertFalse(edit.isFinishing());
		assertEquals(0, Ui.count("money"));
	}

	@Test
	public void bagListShowsTheBagsAndOpensARecordList() {
		MoneyBagList bags = Robolectric.buildActivity(MoneyBagList.class).setup().get();
		assertEquals(4, Ui.rows(bags));
		assertEquals("Default Bag", Ui.text(Ui.row(bags, 0), R.id.money_row_name));
		assertEquals(R.drawable.icon_currency_usd, Ui.icon(Ui.row(bags, 0), R.id.money_row_currency));
		assertEquals(R.drawable.icon_currency_cny, Ui.icon(Ui.row(bags, 2), R.id.money_row_currency));
		shadowOf(bags.getListView()).performItemClick(1);
		Intent open = shadowOf(bags).getNextStartedActivity();
		assertEquals(MoneyList.class.getName(), open.getComponent().getClassName());
		// Position 1 is bag 2, passed as a long bagId extra.
		assertEquals(2L, open.getLongExtra("bagId", 0));
	}

	@Test
	public void listShowsTheBagsRecordsAndTotals() {
		Ui.money(TODAY, "payout", 12.5, "Lunch", 3, 1);
		Ui.money(TODAY, "income", 100, "Salary", 1, 1);
		// This income lies in bag 2, so bag 1's list leaves it out.
		Ui.money(TODAY, "income", 40, "Elsewhere", 1, 2);
		MoneyList list = openList(1);
		View screen = list.getWindow().getDecorView();
		assertEquals("Default Bag", Ui.text(screen, R.id.money_bagName));
		assertEquals("$", Ui.text(screen, R.id.money_bagCurrency));
		assertEquals(2, Ui.rows(list));
		View row = Ui.row(list, 0);
		assertEquals(R.drawable.icon_payout, Ui.icon(row, R.id.money_row_type));
		assertEquals(TODAY, Ui.text(row, R.id.money_row_created));
		// Amounts show two decimals with no sign; the row shows the type as an icon instead.
		assertEquals("12.50", Ui.text(row, R.id.money_row_amount));
		assertEquals("Lunch", Ui.text(row, R.id.money_row_description));
		assertEquals("Eatable", Ui.text(row, R.id.money_row_category));
		assertEquals(R.drawable.icon_income, Ui.icon(Ui.row(list, 1), R.id.money_row_type));
		assertEquals(list.getString(R.string.text_money_income) + " 100.00", Ui.text(screen, R.id.money_income));
		assertEquals(list.getString(R.string.text_money_payout) + " 12.50", Ui.text(screen, R.id.money_payout));
		// The balance is income less payout over this bag only: 100 - 12.5 = 87.50.
		assertEquals("87.50", Ui.text(screen, R.id.money_blance));
	}

	@Test
	public void listShowsThisMonthOrAll() {
		Calendar lastYear = Calendar.getInstance();
		lastYear.add(Calendar.YEAR, -1);
		Ui.money(new SimpleDateFormat("yyyy-MM-dd").format(lastYear.getTime()), "payout", 7, "Old", 3, 1);
		Ui.money(TODAY, "payout", 12.5, "Lunch", 3, 1);
		MoneyList list = openList(1);
		// Opening the list shows every record, including last year's.
		assertEquals(2, Ui.rows(list));
		// Options item 3 keeps this month only, and item 2 shows all records again.
		Ui.menu(list, 3);
		assertEquals(1, Ui.rows(list));
		assertEquals("Lunch", Ui.text(Ui.row(list, 0), R.id.money_row_description));
		Ui.menu(list, 2);
		assertEquals(2, Ui.rows(list));
	}

	@Test
	public void filterHandsItsConditionBackToTheList() {
		Ui.money(TODAY, "payout", 12.5, "Lunch", 3, 1);
		Ui.money(TODAY, "income", 100, "Salary", 1, 1);
		MoneyList list = openList(1);
		Ui.menu(list, 4);
		Intent open = shadowOf(list).getNextStartedActivity();
		MoneyFilter filter = Robolectric.buildActivity(MoneyFilter.class, open).setup().get();
		// The filter's end day defaults to today.
		assertEquals(TODAY, Ui.text(filter.getWindow().getDecorView(), R.id.money_filterTo));
		((RadioGroup) filter.findViewById(R.id.money_filterType)).check(R.id.money_filterPayout);
		filter.findViewById(R.id.money_filterOK).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());

		// Handing the filter's result intent back with RESULT_OK applies its payout-only
		// condition, leaving Lunch alone.
		shadowOf(list).receiveResult(open, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
		assertEquals(1, Ui.rows(list));
		assertEquals("Lunch", Ui.text(Ui.row(list, 0), R.id.money_row_description));
	}

	@Test
	public void listMenuAddsARecordForThisBag() {
		MoneyList list = openList(2);
		Ui.menu(list, 1);
		Intent add = shadowOf(list).getNextStartedActivity();
		MoneyEdit edit = Robolectric.buildActivity(MoneyEdit.class, add).setup().get();
		// Options item 1 passes this bag on, so the new record's bag spinner starts at bag 2.
		assertEquals(2L, ((Spinner) edit.findViewById(R.id.money_bagId)).getSelectedItemId());
	}

	@Test
	public void aTappedRecordOpensFilledAndItsEditOrDeleteShows() {
		// A record in bag 2 with category 10 on a fixed day, read back into every field of the
		// edit screen.
		Ui.money("2025-03-09", "income", 12.5, "Gift", 10, 2);
		MoneyList list = openList(2);
		shadowOf(list.getListView()).performItemClick(0);
		Intent open = shadowOf(list).getNextStartedActivity();
		ActivityController<MoneyEdit> screen = Robolectric.buildActivity(MoneyEdit.class, open).setup();
		MoneyEdit edit = screen.get();
		assertEquals(2L, ((Spinner) edit.findViewById(R.id.money_bagId)).getSelectedItemId());
		assertEquals(10L, ((Spinner) edit.findViewById(R.id.money_categoryId)).getSelectedItemId());
		DatePicker created = (DatePicker) edit.findViewById(R.id.money_created);
		assertEquals(2025, created.getYear());
		// DatePicker months count from zero, so March reads 2.
		assertEquals(2, created.getMonth());
		assertEquals(9, created.getDayOfMonth());
		assertEquals(R.id.money_income, ((RadioGroup) edit.findViewById(R.id.money_type)).getCheckedRadioButtonId());
		View fields = edit.getWindow().getDecorView();
		// The stored amount 12.5 is shown with two decimals.
		assertEquals("12.50", Ui.text(fields, R.id.money_amount));
		assertEquals("Gift", Ui.text(fields, R.id.money_description));

		Ui.type(edit, R.id.money_amount, "20");
		// leaving for another app and coming back keeps the unsaved amount
		screen.pause().stop().restart().start().resume();
		edit.findViewById(R.id.money_save).performClick();
		shadowOf(list).receiveResult(open, Activity.RESULT_CANCELED, null);
		// The edit changes only the amount; the day stays as stored.
		assertEquals("20.00", Ui.text(Ui.row(list, 0), R.id.money_row_amount));
		assertEquals("2025-03-09", Ui.text(Ui.row(list, 0), R.id.money_row_created));

		MoneyEdit again = Robolectric.buildActivity(MoneyEdit.class, open).setup().get();
		again.findViewById(R.id.money_delete).performClick();
		Ui.confirm();
		assertTrue(again.isFinishing());
		shadowOf(list).receiveResult(open, Activity.RESULT_CANCELED, null);
		// Deleting after the confirm removes bag 2's only record.
		assertEquals(0, Ui.rows(list));
	}

	private static MoneyList openList(long bagId) {
		// MoneyList reads the bag to list from a long bagId extra.
		Intent i = new Intent().putExtra("bagId", bagId);
		return Robolectric.buildActivity(MoneyList.class, i).setup().get();
	}
}
