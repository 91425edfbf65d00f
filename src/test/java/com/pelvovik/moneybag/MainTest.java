/*
 * Checks the main screen under Robolectric: each of six buttons shows its label and starts its
 * screen, and the three options items open About, start a message to tell a friend, and finish the
 * activity.
 */
package com.pelvovik.moneybag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void eachButtonStartsItsScreen() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// buttons, labels and screens are parallel arrays: the same index gives a button, the
		// string it shows and the activity its click starts, so they must change together.
		int[] buttons = { R.id.main_bagManage, R.id.main_categoryManage, R.id.main_addItem,
				R.id.main_moneyItem, R.id.main_dataReport, R.id.main_dataManage };
		int[] labels = { R.string.button_main_bagManage, R.string.button_main_categoryManage,
				R.string.button_main_addItem, R.string.button_main_moneyItem,
				R.string.button_main_dataChart, R.string.button_main_dataManage };
		Class<?>[] screens = { BagList.class, CategoryList.class, MoneyEdit.class,
				MoneyBagList.class, ChartFirst.class, DataManage.class };
		for (int i = 0; i < buttons.length; i++) {
			Button button = (Button) main.findViewById(buttons[i]);
			assertEquals(main.getString(labels[i]), button.getText().toString());
			button.performClick();
			// Each click's intent is taken right after the click, so intents are matched to
			// buttons in order.
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void menuOpensAboutTellsAFriendAndQuits() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		RoboMenu menu = new RoboMenu(main);
		// onCreateOptionsMenu fills a RoboMenu, so its items can be read and selected by position.
		main.onCreateOptionsMenu(menu);
		assertEquals(3, menu.size());
		assertEquals(main.getString(R.string.menu_main_about), menu.getItem(0).getTitle().toString());
		assertEquals(main.getString(R.string.menu_main_tell), menu.getItem(1).getTitle().toString());
		assertEquals(main.getString(R.string.menu_main_quit), menu.getItem(2).getTitle().toString());

		assertTrue(main.onOptionsItemSelected(menu.getItem(0)));
		assertEquals(About.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.onOptionsItemSelected(menu.getItem(1));
		Intent tell = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tell.getAction());
		// The tell item starts an SMS view intent by MIME type, with the message body in the
		// sms_body extra.
		assertEquals("vnd.android-dir/mms-sms", tell.getType());
		assertEquals(main.getString(R.string.menu_main_tellBody), tell.getStringExtra("sms_body"));

		main.onOptionsItemSelected(menu.getItem(2));
		assertTrue(main.isFinishing());
	}
}
