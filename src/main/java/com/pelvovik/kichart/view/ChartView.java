package com.pelvovik.kichart.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Chart view class. It is used by AxisView.
 * The view requires a list of Aitem, a background color and title
 */
public class ChartView extends View {

	private static final boolean TRIAL = false;
	private int backgroundColor = Color.GRAY;
	/**
	 * chartWidth
	 */
	protected int chartWidth = 0;
	/**
	 * chartHeight
	 */
	protected int chartHeight = 0;
	/**
	 * At below are some basical parameters: width, height, marginLeft, 
	 * marginTop, marginRight, marginBottom
	 */
	protected int width, height, marginLeft = 30, marginTop = 50,
			marginRight = 10, marginBottom = 80;
	/**
	 * An array list for some objects 
	 */
	protected Object[] items;
	/**
	 * One Paint is shared by every draw step, so each step sets the color, size and alignment it
	 * relies on.
	 */
	protected Paint paint = new Paint();
	/**
	 * Title of the chart
	 */
	private String title = "I'm kiChart, from vendor.example";
	/**
	 * Color of the title, default title color is BLUE
	 */
	private int titleColor = Color.BLUE;
	/**
	 * Size of the title, default title size is 18
	 */
	private int titleSize = 18;
	protected Canvas bitmapCanvas;
	private Bitmap bitmap;

	/**
	 * Set the color of the background of view
	 */
	public void setBackgroudColor(int color) {
		backgroundColor = color;
	}

	/**
	 * Set the height of the view
	 */
	public void setChartHeight(int height) {
		chartHeight = height;
	}

	/**
	 * Set the width of view
	 */
	public void setChartWidth(int width) {
		chartWidth = width;
	}

	/**
	 * Give the view a set of objects
	 */
	public void setItems(Object[] list) {
		items = list;
	}

	/**
	 * Set the left margin of the view
	 */
	public void setMarginLeft(int left) {
		marginLeft = left;
	}

	/**
	 * Set the top margin of the view
	 */
	public void setMarginTop(int top) {
		marginTop = top;
	}

	/**
	 * Set the right margin of the view
	 */
	public void setMarginRight(int right) {
		marginRight = right;
	}

	/**
	 * Set the bottom margin of the view
	 */
	public void setMarginBottom(int bottom) {
		marginBottom = bottom;
	}

	/**
	 * Set title of the view
	 */
	public void setTitle(String t) {
		title = t;
	}

	/**
	 * Set color of title for the view
	 */
	public void setTitleColor(int color) {
		titleColor = color;
	}

	/**
	 * Set size of title for the view
	 */
	public void setTitleSize(int size) {
		titleSize = size;
	}

	public ChartView(Context context) {
		super(context);
	}

	/**
	 * Draws the background and title into the offscreen bitmap.
	 * @param canvas The canvas whose bounds define the chart size
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Must run first: it sets width and height and creates bitmapCanvas, which the steps below
		// and all subclasses draw into.
		initialize(canvas);
		drawBackground(bitmapCanvas);
		drawTitle(bitmapCanvas);
	}

	private void drawBackground(Canvas pCanvas) {
		paint.setColor(backgroundColor);
		pCanvas.drawRect(0, 0, width, height, paint);
	}

	private void drawTitle(Canvas pCanvas) {
		paint.setColor(titleColor);
		paint.setTextSize(titleSize);
		paint.setTextAlign(Paint.Align.CENTER);
		pCanvas.drawText(title, width / 2, 25, paint);
	}

	/**
	 * Draws the rotated and trial string on the view
	 */
	private void drawTrialText(Canvas pCanvas) {
		Matrix matrix = pCanvas.getMatrix();
		Matrix mm = new Matrix();
		mm.setRotate(-45, 100, 100);
		pCanvas.setMatrix(mm);
		paint.setColor(Color.LTGRAY);
		paint.setTextSize(28);
		paint.setTextAlign(Paint.Align.CENTER);
		pCanvas.drawText("Trial Version", 100, 100, paint);	
		pCanvas.setMatrix(matrix);
	}

	private void initialize(Canvas canvas) {
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		Rect rc = canvas.getClipBounds();
		// Size is taken from the clip's right and bottom edges, which assumes the clip starts at
		// 0,0.
		height = rc.bottom;
		width = rc.right;
		// A chartHeight is applied only when it is positive and fits below marginTop; it then
		// overwrites marginBottom. For example, height 400, marginTop 50 and chartHeight 300 give
		// marginBottom 50. A value given to setMarginBottom is replaced.
		if ((chartHeight > 0) && (chartHeight < height - marginTop)) {
			marginBottom = height - chartHeight - marginTop;
		}
		// chartWidth works the same way on marginRight, measured from marginLeft.
		if ((chartWidth > 0) && (chartWidth < width - marginLeft)) {
			marginRight = width - chartWidth - marginLeft;
		}
		// A new bitmap is created on every draw, matching the current size.
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmapCanvas = new Canvas(bitmap);

	}

	protected void drawed(Canvas canvas) {
		// Copies the finished offscreen bitmap onto the view's own canvas.
		canvas.drawBitmap(bitmap, 0, 0, new Paint());
	}

	/**
	 * Export the view in an image of PNG format to SD card in kiChart  folder
	 * @param fileName The file name of image
	 */
	public boolean exportImage(String fileName) {
		boolean isSuccess = true;
		// The bitmap exists only after the view has been drawn at least once. The PNG holds the
		// last drawn frame.
		File sdFile = Environment.getExternalStorageDirectory();
		String sdPath = sdFile.getPath();
		File dir = new File(sdPath + "/kiChart");
		if (!dir.exists()) {
			// mkdir creates only the kiChart folder itself, not missing parents.
			dir.mkdir();
		}
		File sImageFile = new File(dir.getPath() + "/" + fileName);
		try {
			// An existing file with the same name is overwritten. Only an IOException makes the
			// result false.
			FileOutputStream file = new FileOutputStream(sImageFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
			file.close();
		} catch (IOException e) {
			isSuccess = false;
		}
		return isSuccess;
	}
}
