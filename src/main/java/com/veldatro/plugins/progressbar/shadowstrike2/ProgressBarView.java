package com.veldatro.plugins.progressbar.shadowstrike2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws the bar bitmap screen-wide along the bottom edge, while shouldDraw is set.
 */
public class ProgressBarView extends View {

	/**
	 * Set from the tick thread and cleared by destroy.
	 */
	volatile boolean shouldDraw;

	private Matrix matrixProgressBar = new Matrix();
	private Bitmap bitmapProgressBar;
	private Paint paintBitmap;

	/**
	 * The bar is 26 px high on a 720-high screen and scales with the screen height.
	 */
	private static int baseProgressBar = 26;
	private static int baseHeight = 720;

	public ProgressBarView(Context context, Bitmap pBarBitmap) {
		super(context);
		int screenHeight = RGProgressBar.getScreenHeight(context);
		float scalefactorHeight = (float) screenHeight / baseHeight;
		bitmapProgressBar = Bitmap.createScaledBitmap(pBarBitmap, RGProgressBar.getScreenWidth(context),
				(int) (scalefactorHeight * baseProgressBar), true);
		matrixProgressBar.setTranslate(0, screenHeight - bitmapProgressBar.getHeight());

		paintBitmap = new Paint();
		paintBitmap.setDither(true);
		paintBitmap.setAntiAlias(true);
		paintBitmap.setFilterBitmap(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (shouldDraw) {
			canvas.drawBitmap(bitmapProgressBar, matrixProgressBar, paintBitmap);
		}
	}
}
