package com.pelvovik.kichart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.pelvovik.kichart.model.Aitem;

/**
 * It is used by LineView and BarView
 */
public class AxisView extends ChartView {
	/**
	 * The values on the x-axis.
	 */
	protected String[] axisValueX;
	/**
	 * Axis color. Default color is blue.
	 */
	protected int axisColor = Color.BLUE;
	/**
	 * The value text size of axis. Default text size is 12.
	 */
	protected int axisTextSize = 12;
	/**
	 * The interval count of value values in y-axis.
	 */
	protected int intervalCount = 10;
	/**
	 * The interval value between the value values in y-axis.
	 */
	protected int intervalValue = 100;
	/**
	 * If this variable is true, the intervalValue is generated from the items' values.
	 */
	protected boolean valueGenerate = true;

	/**
	 * It just call ChartView's constructor
	 * 
	 * @param context
	 */
	public AxisView(Context context) {
		super(context);
	}

	/**
	 * Draws this view It just call ChartView's onDraw method
	 * 
	 * @param canvas
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	}

	/**
	 * Set the color of axis line.
	 * 
	 * @param color
	 */
	public void setAxisColor(int color) {
		axisColor = color;
	}

	/**
	 * Set the text size of value on the axis line.
	 * 
	 * @param size
	 */
	public void setAxisSize(int size) {
		axisTextSize = size;
	}

	/**
	 * Set the values on the axis-x.
	 * 
	 * @param valueX
	 */
	public void setAxisValueX(String[] valueX) {
		axisValueX = valueX;
	}

	/**
	 * Set the interval count of value text on the axis-y.
	 * 
	 * @param count
	 */
	public void setIntervalCount(int count) {
		intervalCount = count;
	}

	/**
	 * Set the interval value between value texts on the axis-y.
	 * 
	 * @param value
	 */
	public void setIntervalValue(int value) {
		intervalValue = value;
	}

	/**
	 * Set whether the interval value is generated from the items' values.
	 * 
	 * @param value
	 */
	public void setValueGenerate(boolean value) {
		valueGenerate = value;
	}

	/**
	 * Draws the axes, the grid lines and the value texts step by step.
	 * If pEntity is true, the first x value sits on the y-axis; otherwise
	 * the x values are placed between the axis ends.
	 * 
	 * @param pCanvas
	 * @param pEntity
	 */
	protected void drawAxisXY(Canvas pCanvas, boolean pEntity) {
		// The interval is recomputed on every draw, before any label is drawn, because the y-axis
		// labels below print multiples of intervalValue.
		generateValue();
		paint.setColor(axisColor);
		paint.setTextSize(axisTextSize);
		// The axes are drawn 2 px wide; the stroke drops to 1 px for the grid lines that follow.
		paint.setStrokeWidth(2);
		pCanvas.drawLine(marginLeft, height - marginBottom, marginLeft,
				marginTop, paint);

		pCanvas.drawLine(marginLeft, height - marginBottom, width - marginRight,
				height - marginBottom, paint);
		paint.setStrokeWidth(1);

		paint.setTextAlign(Paint.Align.CENTER);
		if (pEntity)
			for (int i = 0; i < axisValueX.length; i++) {
				// With pEntity true the width is split into length slots and value 0 sits on the
				// y-axis. For example, 260 px and 4 values give 65 px steps at offsets 0, 65, 130
				// and 195.
				float strStepX = (float) (width - marginLeft - marginRight) / axisValueX.length;
				float startX = marginLeft + i * strStepX;
				// The y-axis already stands at i == 0, so the grid line is skipped there.
				if (i > 0)
					pCanvas.drawLine(startX, height - marginBottom, startX,
							marginTop, paint);
				pCanvas.drawText(axisValueX[i], startX, height - marginBottom
						+ 15, paint);
			}
		else
			for (int i = 0; i < axisValueX.length; i++) {
				// Using length + 1 slots keeps every value strictly between the axis ends. For
				// example, 260 px and 3 values give ticks at offsets 65, 130 and 195.
				float strStepX = (float) (width - marginLeft - marginRight) / (axisValueX.length + 1);
				float startX = marginLeft + (i + 1) * strStepX;
				pCanvas.drawLine(startX, height - marginBottom, startX,
						marginTop, paint);
				pCanvas.drawText(axisValueX[i], startX, height - marginBottom
						+ 15, paint);
			}
		paint.setTextAlign(Paint.Align.RIGHT);
		// Lines run from 1 to intervalCount over intervalCount + 1 slots, so the top line stays
		// one step below marginTop.
		for (int i = 1; i < intervalCount + 1; i++) {
			float stepY = (float) (height - marginTop - marginBottom) / (intervalCount + 1);
			float startY = height - marginBottom - i * stepY;
			pCanvas.drawLine(marginLeft, startY, width - marginRight, startY,
					paint);
			String text = String.valueOf(intervalValue * i);
			pCanvas.drawText(text, marginLeft - 5, startY, paint);
		}

	}

	/**
	 * If valueGenerate is set, generate intervalValue as a multiple of 50
	 */
	private void generateValue() {
		if (valueGenerate) {
			float maxValue = 0;
			// Every element of items must be an Aitem, or the cast throws.
			for (int i = 0; i < items.length; i++) {
				Aitem item = (Aitem) items[i];
				if (maxValue < getMaxValue(item.getValues()))
					maxValue = getMaxValue(item.getValues());
			}

			// Rounds the per-interval value up to a multiple of 50. For example, a max of 730 over
			// 10 intervals gives 73 / 50 = 1.46, ceil 2, so (2 - 1) * 50 + 50 = 100. A max of 0
			// still gives 50, so the heights never divide by zero.
			intervalValue = (int) (Math.max(Math
					.ceil(maxValue / intervalCount / 50), 1) - 1) * 50 + 50;
		}
	}

	/**
	 * Take the max value in the array
	 * 
	 * @param values
	 */
	private float getMaxValue(float[] values) {
		// Starts at 0, so negative values never raise the max, and an empty array yields 0.
		float maxValue = 0;
		for (int i = 0; i < values.length; i++) {
			if (maxValue < values[i]) {
				maxValue = values[i];
			}
		}
		return maxValue;
	}

}
