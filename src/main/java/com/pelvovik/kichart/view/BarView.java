package com.pelvovik.kichart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.pelvovik.kichart.model.Aitem;

/**
 * BarView class
 */
public class BarView extends AxisView {
	/**
	 * It just call AxisView's constructor
	 * 
	 * @param context
	 */
	public BarView(Context context) {
		super(context);
	}

	/**
	 * Draws the background and title, then the axes and bars, and copies
	 * the result to the canvas.
	 * 
	 * @param canvas
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// False puts each x value between the axis ends, which is where drawBar centres its bar
		// groups.
		drawAxisXY(bitmapCanvas, false);
		drawBar(bitmapCanvas);
		// Must come last, since everything above draws only into the offscreen bitmap.
		drawed(canvas);

	}

	/**
	 * Draw texts for the items in array, and the values of x-axis, and bar for
	 * them.
	 * 
	 * @param pCanvas
	 */
	private void drawBar(Canvas pCanvas) {
		// This is one x slot minus a 10 px gap, shared by all items. For example, 260 px and 3
		// values give 65 px slots, and 55 / 2 items = 27.5 px per bar.
		float barWidth = ((float) (width - marginLeft - marginRight)
				/ (axisValueX.length + 1) - 10)
				/ (float) (items.length);
		float startX = marginLeft;
		// The legend row sits 35 px below the x-axis, one swatch per item, left to right.
		float startY = height - marginBottom + 35;
		for (int n = 0; n < items.length; n++) {
			Aitem item = (Aitem) items[n];
			paint.setColor(item.getColor());
			paint.setTextAlign(Paint.Align.LEFT);
			float stepX = (float) (width - marginLeft - marginRight)
					/ (float) (axisValueX.length + 1);
			float stepY = (float) (height - marginTop - marginBottom) / (intervalCount + 1);
			for (int i = 0; i < axisValueX.length; i++) {
				// The group of bars is centred on the slot's tick: it starts half a group width
				// left of the tick and is offset by n bars.
				float sX = marginLeft + (i + 1) * stepX - items.length / 2.0F
						* barWidth + n * barWidth;
				float eX = sX + barWidth;
				// Bar height uses the same scale as the y labels: a value equal to intervalValue
				// rises one stepY.
				float sY = height - marginBottom - item.getValues()[i]
						/ intervalValue * stepY;
				float eY = height - marginBottom;

				pCanvas.drawRect(sX, sY, eX, eY, paint);
				pCanvas.drawText(String.valueOf(item.getValues()[i]), sX, sY,
						paint);
			}
			pCanvas.drawRect(startX, startY, startX + 20, startY + 8, paint);
			pCanvas.drawText(item.getName(), startX + 20 + 2, startY + 8, paint);
			float nameLength = paint.measureText(item.getName());
			// The next legend entry starts after the 20 px swatch, a 2 px gap, the name and 5 px
			// of spacing.
			startX += 20 + 2 + nameLength + 5;
		}
	}
}
