/*
 * A View that draws a bar image along the bottom of the screen, a solid fill rectangle over it,
 * and a scooter image centred on the fill's right edge. Every size is scaled from a 1080x720 base
 * design to the real screen size. Nothing is drawn until setTranslateX is first called. A driving
 * thread calls setTranslateX and then posts an invalidate.
 */
package com.veldatro.plugins.progressbar.hoteltran2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class ProgressBarView extends View {
	private int padding = 5;

	public int right;
	private boolean shouldDraw;
	private Matrix matrixScooter = new Matrix();
	private Matrix matrixProgressBar = new Matrix();

	private Bitmap bitmapProgressBar;
	private Bitmap bitmapScooter;

	private Paint paintBitmap;
	private Paint paintColor;

	private int scooterTopPos;

	private Rect rectProgressBarFill;

	/**
	 * These factors are static and are overwritten by each new view. The static getWidth and every
	 * instance read them.
	 */
	public static float scalefactorWidth;
	public static float scalefactorHeight;

	/**
	 * Sizes in base-design pixels, measured against the 1080x720 base below.
	 */
	private static int baseProgressBar = 26;
	private static int baseScooterSize = 198;
	private static int baseWidth = 1080;
	private static int baseHeight = 720;

	public ProgressBarView(Context context, Bitmap pBarBitmap,
			Bitmap scooterBitmap) {
		super(context);

		scalefactorWidth = getScaleFactorWidth(context, baseWidth);
		scalefactorHeight = getScaleFactorHeight(context, baseHeight);

		// This calls the private getHeight(float) overload, not View.getHeight(). For example, on
		// a screen 1440 tall the factor is 2, so padding becomes 10.
		padding = (int) getHeight(padding);
		bitmapScooter = resizeScooterImage(scooterBitmap);
		// The scooter's bottom edge sits on the screen's bottom edge.
		scooterTopPos = RGProgressBar.getScreenHeight(context)
				- bitmapScooter.getHeight();

		bitmapProgressBar = resizeProgressBarImage(pBarBitmap, context);
		
		int progressBarTop = RGProgressBar.getScreenHeight(context)
				- bitmapProgressBar.getHeight();

		matrixProgressBar.setTranslate(0, progressBarTop);
		// The fill is inset vertically by padding inside the bar. Its left edge stays 0, and
		// setTranslateX moves its right edge.
		rectProgressBarFill = new Rect(0, progressBarTop + padding, 0, 0);
		rectProgressBarFill.bottom = progressBarTop + bitmapProgressBar.getHeight() - padding;

		paintBitmap = new Paint();
		paintBitmap.setDither(true);
		paintBitmap.setAntiAlias(true);
		paintBitmap.setFilterBitmap(true);

		paintColor = new Paint();
		paintColor.setDither(true);
		paintColor.setAntiAlias(true);
		paintColor.setFilterBitmap(true);
		paintColor.setColor(Color.parseColor("#61003f"));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// shouldDraw stays false until the first setTranslateX.
		if (shouldDraw) {
			canvas.drawBitmap(bitmapProgressBar, matrixProgressBar, paintBitmap);
			canvas.drawBitmap(bitmapScooter, matrixScooter, paintBitmap);
			
			
			// The fill is drawn last, so it covers both bitmaps wherever they overlap.
			canvas.drawRect(rectProgressBarFill, paintColor);
		}
	}

	public void setTranslateX(float translateX) {
		shouldDraw = true;
		rectProgressBarFill.right = (int) translateX;
		// This centres the scooter on the fill's edge. For example, with width 396 and translateX
		// 500, its left edge is at 302.
		matrixScooter.setTranslate(translateX - bitmapScooter.getWidth() / 2, scooterTopPos);
	}

	private Bitmap resizeScooterImage(Bitmap scooterBitmap) {
		// Both sides use the height factor, so the scooter stays square. On a screen 1440 tall it
		// becomes 396x396.
		return Bitmap.createScaledBitmap(
							scooterBitmap, 
							(int) getHeight(baseScooterSize), 
							(int) getHeight(baseScooterSize),
							true);
	}
	
	private Bitmap resizeProgressBarImage(Bitmap pBarBitmap, Context context) {
		// The bar is stretched to the full screen width, while its height follows the height
		// factor.
		return Bitmap.createScaledBitmap(
							pBarBitmap, 
							RGProgressBar.getScreenWidth(context), 
							(int) getHeight(baseProgressBar),
							true);
	}

	private float getScaleFactorWidth(Context context, int baseWidth) {
		// For example, a screen 2160 wide gives 2160 / 1080 = 2.0.
		float val = (float)RGProgressBar.getScreenWidth(context) / baseWidth;
		RGProgressBar.printLog("baseWidth: " + baseWidth +
    			 ",ScreenWidth: " + RGProgressBar.getScreenWidth(context) +
    			 ", ScaleFactorWidth: " + val);
		return val;
	}
	
	private float getScaleFactorHeight(Context context, int baseHeight) {
		float val = (float)RGProgressBar.getScreenHeight(context) / baseHeight;
		RGProgressBar.printLog("baseHeight: " + baseHeight +
    			 ",ScreenHeight: " + RGProgressBar.getScreenHeight(context) +
    			 ", ScaleFactorHeight: " + val);
		return val;
	}

	private float getHeight(float baseHeight) {
		return scalefactorHeight * baseHeight;
	}

	public static float getWidth(float baseWidth) {
		return scalefactorWidth * baseWidth;
	}
}
