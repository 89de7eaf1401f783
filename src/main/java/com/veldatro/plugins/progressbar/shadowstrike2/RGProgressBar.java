/*
 * Static controller for a single progress bar overlay built from one image. A non-null
 * progressBarView is the "running" state. show does nothing while that state holds. Otherwise, on
 * the UI thread, it decodes the image, attaches a ProgressBarView to the content frame and starts
 * a thread that requests a redraw every 20 ms. destroy clears the view's drawing flag, the run
 * flag and the static reference at once, then posts the view's removal.
 */
package com.veldatro.plugins.progressbar.shadowstrike2;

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
	public static void show(final Context context, final byte[] progressBarData) {
		// Only one overlay can exist. destroy nulls the reference, so a show after destroy goes
		// ahead even before the old view is removed.
		if (progressBarView != null) {
			RGPluginsLog.importantLog("RG_ProgressBar_Nat", "Progress Bar is already running");
			return;
		}
		final Activity activity = (Activity)context;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Two shows from another thread both pass the check above before either task runs.
				if (progressBarView != null) {
					return;
				}
				ViewGroup rootViewGroup = (ViewGroup) activity.getWindow().getDecorView();
				// The content frame holds the activity's layout, so the bar draws over it.
				rootViewGroup = (ViewGroup)rootViewGroup.findViewById(android.R.id.content);

				Bitmap pBarBitmap = BitmapFactory.decodeByteArray(progressBarData, 0, progressBarData.length);
				System.out.println(pBarBitmap);
				
				// This is assigned on the UI thread before the thread starts, so the loop's
				// identity check holds from its first pass.
				progressBarView = new ProgressBarView(context, pBarBitmap);
				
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
			// A non-Activity context throws here, and the exception is caught and printed below.
			final Activity activity = (Activity) context;

			ViewGroup rootViewGroup = (ViewGroup) activity.getWindow().getDecorView();
			
			if (progressBarView != null) {
				// This runs synchronously, so isProgressBarRunning turns false right away, while
				// the view stays attached until the posted task runs.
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
    	final Thread t = new Thread(new Runnable() {
            int sleepTimeValue = 20;
             
            public void run() {
            	shouldRunThread = true;
                // A show soon after destroy sets the flag again for its own thread, so this loop
                // also ends once its view is no longer the current one.
                while (shouldRunThread && progressBar == progressBarView) {
                    try {
                        // A 20 ms sleep caps redraw requests at about 50 per second.
                        Thread.sleep(sleepTimeValue);
                        // The flag is set from this background thread. postInvalidate is used
                        // because it may be called off the UI thread.
                        progressBar.shouldDraw = true;
                        progressBar.postInvalidate();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        t.start();
	}
	
	private static void stopProgressBar(ProgressBarView progressBarView) {
		// The static field is shadowed by the parameter, so it is cleared through the class name.
		progressBarView.shouldDraw = false;
		shouldRunThread = false;
		RGProgressBar.progressBarView = null;
	}

	@SuppressLint("NewApi")
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		 Display display = wm.getDefaultDisplay();
		 Point size = new Point();
		 // On API 17 and above, the full display size is read. Older APIs fall back to the
		 // deprecated getWidth.
		 if(Build.VERSION.SDK_INT >= 17){
			 printLog("API is 17");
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
			printLog("API is 17");
			display.getRealSize(size);
			return size.y;
		}
		printLog("API is less than 17");
		return display.getHeight();
	}
	
	public static boolean isProgressBarRunning() {
		// This stays true from the UI-thread assignment in show until destroy runs.
		return (progressBarView != null);
	}

	public static void printLog(String logString) {
		RGPluginsLog.importantLog("RG_Utils_Nat: ", logString);
	}
}
