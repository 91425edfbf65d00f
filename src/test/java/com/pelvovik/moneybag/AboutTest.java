/*
 * Checks that About shows its two button labels, that the visit button starts an http view intent,
 * and that the send button starts a mailto view intent carrying the feedback subject.
 */
package com.pelvovik.moneybag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@Test
	public void buttonsOpenTheSiteAndTheMail() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		Button visit = (Button) about.findViewById(R.id.about_visit);
		Button send = (Button) about.findViewById(R.id.about_send);
		assertEquals(about.getString(R.string.text_about_visit), visit.getText().toString());
		assertEquals(about.getString(R.string.text_about_send), send.getText().toString());

		visit.performClick();
		Intent site = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http", site.getData().getScheme());

		// Each click's intent is taken with getNextStartedActivity right after the click, so the
		// two are read in click order.
		send.performClick();
		Intent mail = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("Moneybag feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
