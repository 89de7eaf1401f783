/*
 * Static controller that shows one ProgressBarView on an activity's content frame and animates it
 * from a background thread. show first calls destroy. It then builds the view on the UI thread
 * from two encoded images and starts the animation thread. That thread sweeps the fill and scooter
 * left to right and wraps around. destroy clears the shared run flag and posts removal of the
 * view. The screen-size helpers also feed the view's scaling.
 */
package com.veldatro.plugins.progressbar.hoteltran2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.veldatro.plugins.utilities.RGDebugTags;
import com.veldatro.plugins.utilities.RGPluginsLog;

public class RGProgressBar implements RGDebugTags{
	public static volatile ProgressBarView progressBarView;//This is reference of our Progress Bar View
	private static volatile boolean shouldRunThread;		//Switch for Our Thread on/off

	/**
	 * This function shows the progressbar
	 * */
	public static void show(final Context context, final byte[] progressBarData, final byte[] scooterData) {
		// Stops any earlier thread and queues removal of the earlier view before the new one is
		// built. The context must be an Activity, because of the cast below.
		destroy(context);
		
		final Activity activity = (Activity)context;
		// Decoding, building and attaching the view all run on the UI thread, so show can be
		// called from any thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				ViewGroup rootViewGroup = (ViewGroup) activity.getWindow().getDecorView();
				// Adding to the content frame places the bar over the activity's own layout.
				rootViewGroup = (ViewGroup)rootViewGroup.findViewById(android.R.id.content);

				Bitmap pBarBitmap = BitmapFactory.decodeByteArray(progressBarData, 0, progressBarData.length);
				System.out.println(pBarBitmap);
				
				Bitmap scooterBitmap = BitmapFactory.decodeByteArray(scooterData, 0, scooterData.length);
				System.out.println(scooterBitmap);
				
				progressBarView = new ProgressBarView(context, pBarBitmap, scooterBitmap);
				
				rootViewGroup.addView(progressBarView);
	    		
				fillProgressBar(progressBarView, activity);
			}
		});
	}

	/**
	 * This function destroys the progressbar
	 * */
	public static void destroy(Context context) {
		try {
			// Any exception here is caught and printed, including a ClassCastException from a
			// non-Activity context.
			final Activity activity = (Activity) context;

			ViewGroup rootViewGroup = (ViewGroup) activity.getWindow().getDecorView();
			
			if (progressBarView != null) {
				// This only clears the run flag. progressBarView keeps pointing at the old view
				// until show replaces it.
				stopProgressBar(progressBarView);
				
	    		final ViewGroup layout = (ViewGroup) rootViewGroup.findViewById(android.R.id.content);						    

				// Removal is queued on the UI thread. It removes only the first ProgressBarView
				// child it finds.
				layout.post(new Runnable() {
					@Override
					public void run() {
						for (int i = 0; i< layout.getChildCount(); i++) {
						    if (layout.getChildAt(i) instanceof ProgressBarView) { 
						    	layout.removeViewAt(i);
						    	layout.invalidate();
						    	printLog("remove view");
						    	break;
						    }
						}
					}
				});	    		
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void fillProgressBar(final ProgressBarView progressBar, final Activity activity) {
		// The scooter wraps once it is 100 px past the right edge.
		final int screenWidth = getScreenWidth(activity) + 100;
    	// The speed is in pixels per millisecond. For a screen 1400 wide: 1500 / 15000 = 0.1, so
    	// each 10 ms tick moves 1 px, and one pass takes about 1500 ticks.
    	final float translateValue = (float)(getScreenWidth(activity) + 100) / 15000;
    	final Thread t = new Thread(new Runnable() {
            float translateX = 0;
            int sleepTimeValue = 10;
             
            public void run() {
            	shouldRunThread = true;
                // A later show sets the flag again for its own thread, so this loop also ends once
                // its view is no longer the current one.
                while (shouldRunThread && progressBar == progressBarView) {
                    try {
                        Thread.sleep(sleepTimeValue);
                        // The scooter restarts at -100, just off the left edge.
                        if (translateX >= screenWidth) {
                        	translateX = -100;
                        }
                        // The view is changed from this background thread. postInvalidate is used
                        // because it may be called off the UI thread.
                        progressBar.setTranslateX(translateX);
                        progressBar.postInvalidate();
                        translateX = translateX + (translateValue * sleepTimeValue);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        t.start();
	}
	
	private static void stopProgressBar(ProgressBarView progressBarView) {
		shouldRunThread = false;
	}

	@SuppressLint("NewApi")
	public static int getScreenWidth(Context context) {
		// On API 17 and above, getRealSize gives the full display size, including areas used by
		// system bars. Older APIs fall back to the deprecated getWidth.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		 Display display = wm.getDefaultDisplay();
		 Point size = new Point();
		 if(Build.VERSION.SDK_INT >= 17){
			 printLog("getScreenWidth->>API is 17");
			 display.getRealSize(size); 	 
			 return size.x;
		 }
		 
		 printLog("API is less than 17");
		 @SuppressWarnings("deprecation")
			int width = display.getWidth();
		 return width;
	}

	@SuppressLint("NewApi")
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		if(Build.VERSION.SDK_INT >= 17){
			printLog("getScreenHeight->>API is 17");
			display.getRealSize(size);
			return size.y;
		}
		printLog("API is less than 17");
		return display.getHeight();
	}
	
	public static void printLog(String logString) {
		// Every log goes through RGPluginsLog with one fixed tag.
		RGPluginsLog.importantLog("RG_Utils_Nat: ", logString);
	}
}
