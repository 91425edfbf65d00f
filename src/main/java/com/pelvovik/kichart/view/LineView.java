package com.pelvovik.kichart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.pelvovik.kichart.model.Aitem;

/**
 * LineView class
 */
public class LineView extends AxisView {
	/**
	 * Constructor, it just call AxisView
	 * 
	 * @param context
	 */
	public LineView(Context context) {
		super(context);
	}

	/**
	 * Draws the background and title, then the axes and lines, and copies
	 * the result to the canvas.
	 * 
	 * @param canvas
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// True puts the first x value on the y-axis, matching the stepX used by drawLine.
		drawAxisXY(bitmapCanvas, true);
		drawLine(bitmapCanvas);
		drawed(canvas);
	}

	/**
	 * Draw texts for the items in array, and the values of x-axis, and line for
	 * them.
	 * 
	 * @param pCanvas The canvas on which the line will be drawn
	 */
	private void drawLine(Canvas pCanvas) {
		float startX = marginLeft;
		float startY = height - marginBottom + 35;
		for (int n = 0; n < items.length; n++) {
			Aitem item = (Aitem) items[n];
			paint.setColor(item.getColor());
			paint.setTextAlign(Paint.Align.LEFT);
			// The same step as drawAxisXY with pEntity true, so points land on the grid lines. The
			// last point sits one step short of the right edge.
			float stepX = (float) (width - marginLeft - marginRight) / axisValueX.length;
			float stepY = (float) (height - marginTop - marginBottom) / (intervalCount + 1);
			// Each pass draws the segment from point i to i + 1. With a single x value, no line
			// and no value text is drawn.
			for (int i = 0; i < axisValueX.length - 1; i++) {
				float sX = marginLeft + i * stepX;
				float eX = marginLeft + (i + 1) * stepX;
				// Same scale as the y labels: a value equal to intervalValue rises one stepY.
				float sY = height - marginBottom - item.getValues()[i]
						/ intervalValue * stepY;

				float eY = height - marginBottom - item.getValues()[i + 1]
						/ intervalValue * stepY;
				pCanvas.drawLine(sX, sY, eX, eY, paint);
				pCanvas.drawText(String.valueOf(item.getValues()[i]), sX, sY,
						paint);
				// The loop labels only segment start points, so the last segment also labels its
				// end point.
				if(i == axisValueX.length -2)
					pCanvas.drawText(String.valueOf(item.getValues()[i+1]), eX, eY,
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
