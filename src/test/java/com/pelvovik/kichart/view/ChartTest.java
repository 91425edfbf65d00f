/*
 * Drives the chart views under Robolectric: a bar report reached from ChartFirst through
 * ChartSecond over stored records, a LineView and a BarView fed directly, and PNG export. Each
 * test draws its view with draw, which reads back the texts recorded on the view's own
 * bitmapCanvas in drawing order, and valuesBefore picks a series' values by their place just
 * before its legend name.
 */
package com.pelvovik.kichart.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.pelvovik.kichart.model.Aitem;
import com.pelvovik.moneybag.ChartFirst;
import com.pelvovik.moneybag.ChartSecond;
import com.pelvovik.moneybag.R;
import com.pelvovik.moneybag.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {
	/**
	 * Calendar.MONTH counts from zero, so adding one gives the number of months so far this year:
	 * in March it is 2 + 1 = 3, and each series is expected to draw three values.
	 */
	private static final int MONTHS = Calendar.getInstance().get(Calendar.MONTH) + 1;

	@Test
	public void reportBarsSumTheBagsRecordsOfEachMonth() {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Two records today go into bag 2 and one into bag 1; the report for bag 2 must leave out
		// the 8 from bag 1.
		Ui.money(today, "payout", 30, "", 3, 2);
		Ui.money(today, "income", 50, "", 3, 2);
		Ui.money(today, "payout", 8, "", 3, 1);

		ChartFirst first = Robolectric.buildActivity(ChartFirst.class).setup().get();
		((Spinner) first.findViewById(R.id.chart_bagId)).setSelection(1);
		// Generating starts ChartSecond; its intent is replayed to build that screen, whose
		// content view is the BarView.
		first.findViewById(R.id.chart_generate).performClick();
		Intent open = shadowOf(first).getNextStartedActivity();
		assertEquals(ChartSecond.class.getName(), open.getComponent().getClassName());
		ChartSecond second = Robolectric.buildActivity(ChartSecond.class, open).setup().get();
		BarView bar = (BarView) ((ViewGroup) second.findViewById(android.R.id.content)).getChildAt(0);

		List<String> texts = draw(bar);
		assertEquals("EUR Bag", texts.get(0));
		// Every earlier month reads 0.0, and the current month reads the bag's sum, 30 for payout
		// and 50 for income.
		assertArrayEquals(expected(30), valuesBefore(texts, "Payout", MONTHS));
		assertArrayEquals(expected(50), valuesBefore(texts, "Income", MONTHS));
	}

	@Test
	public void lineViewDrawsItsItems() {
		LineView line = new LineView(RuntimeEnvironment.getApplication());
		line.setTitle("Line");
		line.setAxisValueX(new String[] { "01", "02", "03" });
		line.setItems(new Aitem[] { new Aitem(Color.RED, "Payout", new float[] { 30, 0, 10 }) });
		List<String> texts = draw(line);
		assertEquals("Line", texts.get(0));
		assertArrayEquals(new String[] { "30.0", "0.0", "10.0" }, valuesBefore(texts, "Payout", 3));
		// A recorded line paint shows the series was drawn as lines, not only as text.
		assertTrue(((ShadowLegacyCanvas) Shadow.extract(line.bitmapCanvas)).getLinePaintHistoryCount() > 0);
	}

	@Test
	public void allZeroValuesKeepTheScale() {
		BarView bar = new BarView(RuntimeEnvironment.getApplication());
		bar.setAxisValueX(new String[] { "01" });
		bar.setItems(new Aitem[] { new Aitem(Color.RED, "Payout", new float[] { 0 }) });
		List<String> texts = draw(bar);
		// With every value zero the axis still labels 500, and the 0.0 value is placed at a
		// number, not NaN.
		assertTrue(texts.contains("500"));
		ShadowLegacyCanvas canvas = Shadow.extract(bar.bitmapCanvas);
		assertFalse(Float.isNaN(canvas.getDrawnTextEvent(texts.indexOf("0.0")).y));
	}

	@Test
	public void exportImageWritesAPngUnderKiChart() throws IOException {
		BarView bar = new BarView(RuntimeEnvironment.getApplication());
		bar.setAxisValueX(new String[] { "01" });
		bar.setItems(new Aitem[] { new Aitem(Color.GREEN, "Income", new float[] { 50 }) });
		draw(bar);
		assertTrue(bar.exportImage("chart.png"));
		File png = new File(Environment.getExternalStorageDirectory(), "kiChart/chart.png");
		byte[] head = new byte[4];
		FileInputStream in = new FileInputStream(png);
		in.read(head);
		in.close();
		// The file starts with the first four bytes of the PNG signature.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, head);
	}

	/** Draws the view onto a bitmap and returns the texts it drew, in order. */
	private static List<String> draw(ChartView view) {
		// The 480 by 320 bitmap only gives the view something to draw on; the texts come from the
		// shadow of the view's bitmapCanvas, not from this canvas.
		view.draw(new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888)));
		ShadowLegacyCanvas canvas = Shadow.extract(view.bitmapCanvas);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < canvas.getTextHistoryCount(); i++)
			texts.add(canvas.getDrawnTextEvent(i).text);
		return texts;
	}

	/** A series' values are drawn just before its legend name. */
	private static String[] valuesBefore(List<String> texts, String name, int count) {
		int end = texts.indexOf(name);
		// For example, texts ending 0.0, 30.0, Payout with count 2 give {0.0, 30.0}; a name that
		// was never drawn makes indexOf -1, and subList throws.
		return texts.subList(end - count, end).toArray(new String[0]);
	}

	private static String[] expected(float thisMonth) {
		String[] values = new String[MONTHS];
		for (int i = 0; i < MONTHS; i++)
			values[i] = "0.0";
		// With MONTHS 3 and 30 this gives {0.0, 0.0, 30.0}, matching the text String.valueOf makes
		// of a float.
		values[MONTHS - 1] = String.valueOf(thisMonth);
		return values;
	}
}
