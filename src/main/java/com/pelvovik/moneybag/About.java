/*
 * Shows the about screen and connects its two buttons to other apps: one opens a web page through
 * an ACTION_VIEW intent on a web URI, the other opens a mail composer through a mailto URI with a
 * preset subject. Each click builds a new intent and starts it.
 */
package com.pelvovik.moneybag;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class About extends Activity {
	private Button mSendMailMeButton;
	private Button mVisitWebsiteButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		mVisitWebsiteButton = (Button) findViewById(R.id.about_visit);
		mSendMailMeButton = (Button) findViewById(R.id.about_send);

		mVisitWebsiteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Uri uri = Uri.parse("http://www.vendor.example");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				// startActivity throws ActivityNotFoundException when no installed app handles the
				// intent, and nothing in this handler catches it.
				startActivity(it);
			}
		});

		mSendMailMeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Uri uri = Uri.parse("mailto:feedback@vendor.example");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				it.putExtra(Intent.EXTRA_SUBJECT, "Moneybag feedback");
				startActivity(it);
			}
		});
	}

}
