/*
 * Runs the category screens under Robolectric against ten seeded categories: listing, adding,
 * refusing an empty name, renaming and deleting. Edit screens get their category through the
 * list's intent, and the list reloads when handed a result even with RESULT_CANCELED.
 */
package com.pelvovik.moneybag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

	@Test
	public void listsTheSeededCategoriesAndAddsOne() {
		CategoryList list = Robolectric.buildActivity(CategoryList.class).setup().get();
		assertEquals(10, Ui.rows(list));
		// Every row shows the same category icon, whatever the category.
		for (int i = 0; i < 10; i++)
			assertEquals(R.drawable.icon_category, Ui.icon(Ui.row(list, i), R.id.category_row_icon));
		assertEquals("Earnings", Ui.text(Ui.row(list, 0), R.id.category_row_name));

		// Options item 0 starts CategoryEdit with no category, so saving adds Books as the
		// eleventh row.
		Ui.menu(list, 0);
		Intent add = shadowOf(list).getNextStartedActivity();
		CategoryEdit edit = Robolectric.buildActivity(CategoryEdit.class, add).setup().get();
		Ui.type(edit, R.id.category_name, "Books");
		edit.findViewById(R.id.category_save).performClick();
		assertTrue(edit.isFinishing());

		shadowOf(list).receiveResult(add, Activity.RESULT_CANCELED, null);
		assertEquals(11, Ui.rows(list));
		assertEquals("Books", Ui.text(Ui.row(list, 10), R.id.category_row_name));
	}

	@Test
	public void refusesAnEmptyName() {
		CategoryEdit edit = Robolectric.buildActivity(CategoryEdit.class).setup().get();
		edit.findViewById(R.id.category_save).performClick();
		assertEquals(edit.getString(R.string.toast_category_nameRequired), Ui.toast());
		assertFalse(edit.isFinishing());
		// Saving with no name stores nothing, so the category table keeps its count of 11.
		assertEquals(11, Ui.count("category"));
	}

	@Test
	public void opensATappedCategoryRenamesAndDeletesIt() {
		CategoryList list = Robolectric.buildActivity(CategoryList.class).setup().get();
		// Position 4 is the fifth row, Car, with id 5.
		shadowOf(list.getListView()).performItemClick(4);
		Intent open = shadowOf(list).getNextStartedActivity();
		ActivityController<CategoryEdit> screen = Robolectric.buildActivity(CategoryEdit.class, open).setup();
		CategoryEdit edit = screen.get();
		assertEquals("Car", Ui.text(edit.getWindow().getDecorView(), R.id.category_name));
		Ui.type(edit, R.id.category_name, "Bicycle");
		// A pause-to-resume round trip between typing and saving must keep Bicycle.
		screen.pause().stop().restart().start().resume();
		edit.findViewById(R.id.category_save).performClick();
		assertEquals("Bicycle", Ui.db().getCategoryDAO().findObject(5).getName());

		// Replaying the same intent reopens category 5 for the delete.
		CategoryEdit again = Robolectric.buildActivity(CategoryEdit.class, open).setup().get();
		again.findViewById(R.id.category_delete).performClick();
		Ui.confirm();
		assertNull(Ui.db().getCategoryDAO().findObject(5));
		assertTrue(again.isFinishing());
		shadowOf(list).receiveResult(open, Activity.RESULT_CANCELED, null);
		// Ten seeded rows less the deleted one leaves nine.
		assertEquals(9, Ui.rows(list));
	}
}
