/*
 * Checks both progress-bar variants under Robolectric with native graphics, so drawn pixels can be
 * read back. The single-bitmap bar is driven through ProgressBarActivity's buttons, and the
 * scooter bar directly through its show and destroy. One helper waits for a bar's tick thread to
 * turn drawing on by rendering the view into a bitmap and polling its bottom-right pixel. Another
 * counts the scooter's tick threads by scanning every live thread's stack for frames of that
 * class's nested classes.
 */
package com.veldatro.plugins.progressbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgressBarTest {

	/**
	 * The colour expected at the bottom-right pixel once the single-bitmap bar is drawn.
	 */
	private static final int ASSET_COLOUR = Color.rgb(0x2e, 0x7d, 0x32);

	@Test
	public void testScreenButtonsShowAndRemoveTheSingleBitmapBar() throws Exception {
		Activity activity = Robolectric.buildActivity(ProgressBarActivity.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		int children = content.getChildCount();

		// button2 shows the bar, which must appear as the last child of the content view.
		activity.findViewById(R.id.button2).performClick();
		assertTrue(com.veldatro.plugins.progressbar.shadowstrike2.RGProgressBar.isProgressBarRunning());
		assertEquals(children + 1, content.getChildCount());
		View bar = content.getChildAt(children);
		assertTrue(bar instanceof com.veldatro.plugins.progressbar.shadowstrike2.ProgressBarView);
		assertEquals(ASSET_COLOUR, waitForBottomRightPixel(activity.getWindow().getDecorView(), ASSET_COLOUR));

		// A second press while the bar is running must not add a second view.
		activity.findViewById(R.id.button2).performClick();
		assertEquals(children + 1, content.getChildCount());

		// button1 removes the bar; idling the main looper lets the removal run before the child
		// count is checked.
		activity.findViewById(R.id.button1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(com.veldatro.plugins.progressbar.shadowstrike2.RGProgressBar.isProgressBarRunning());
		assertEquals(children, content.getChildCount());
	}

	@Test
	public void testScooterBarIsReplacedByASecondShowAndRemovedByDestroy() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		byte[] bar = png(Color.BLUE);
		byte[] scooter = png(Color.RED);

		com.veldatro.plugins.progressbar.hoteltran2.RGProgressBar.show(activity, bar, scooter);
		assertEquals(1, scooterBars(content));
		View view = com.veldatro.plugins.progressbar.hoteltran2.RGProgressBar.progressBarView;
		assertEquals(Color.BLUE, waitForBottomRightPixel(view, Color.BLUE));

		// The first bar's thread is held in its redraw request until the second show's thread has
		// started, so it reads the flag only after that thread has set it again.
		synchronized (Looper.getMainLooper().getQueue()) {
			// Exactly one scooter tick thread must be parked BLOCKED on this monitor before the
			// second show, or the ordering described above is not set up.
			assertEquals(1, waitForScooterThreads(1, Thread.State.BLOCKED));
			com.veldatro.plugins.progressbar.hoteltran2.RGProgressBar.show(activity, bar, scooter);
			// Gives the second show's thread time to start and set the flag while the lock is
			// still held.
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		// Once the queue drains, the second show must have replaced the first bar, leaving one
		// view and one tick thread.
		assertEquals(1, scooterBars(content));
		assertEquals(1, waitForScooterThreads(1, null));

		com.veldatro.plugins.progressbar.hoteltran2.RGProgressBar.destroy(activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, scooterBars(content));
		assertEquals(0, waitForScooterThreads(0, null));
	}

	/** Counts the scooter bar's tick threads in the given state (any if null), waiting up to a second for the count. */
	private static int waitForScooterThreads(int count, Thread.State state) throws InterruptedException {
		int running = -1;
		// Polls up to 50 × 20 ms; running starts at -1, so the loop body runs at least once even
		// when the wanted count is 0.
		for (int i = 0; i < 50 && running != count; i++) {
			Thread.sleep(20);
			running = 0;
			for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
				for (StackTraceElement frame : thread.getValue()) {
					// Frames whose class name starts with RGProgressBar$ come from its nested or
					// anonymous classes, which is how tick threads are recognised; the break
					// counts a thread once, however many such frames it has.
					if (frame.getClassName().startsWith(com.veldatro.plugins.progressbar.hoteltran2.RGProgressBar.class.getName() + "$")
							&& (state == null || thread.getKey().getState() == state)) {
						running++;
						break;
					}
				}
			}
		}
		return running;
	}

	private static int scooterBars(ViewGroup content) {
		int count = 0;
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof com.veldatro.plugins.progressbar.hoteltran2.ProgressBarView) {
				count++;
			}
		}
		return count;
	}

	public static byte[] png(int colour) {
		// A 40×10 PNG in one solid colour, so any pixel of the drawn image has that colour.
		Bitmap bitmap = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** The bar's tick thread turns drawing on; this waits for it, letting the window lay out. */
	private static int waitForBottomRightPixel(View view, int colour) throws InterruptedException {
		int pixel = bottomRightPixel(view);
		// Up to 100 × 20 ms = 2 s; each round idles the main looper so pending layout and redraw
		// requests run before the pixel is read again.
		for (int i = 0; i < 100 && pixel != colour; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			pixel = bottomRightPixel(view);
		}
		return pixel;
	}

	private static int bottomRightPixel(View view) {
		// The display size is used, not the view's own, because the bar sits on the screen's
		// bottom edge; the last pixel is at (width - 1, height - 1).
		int width = view.getResources().getDisplayMetrics().widthPixels;
		int height = view.getResources().getDisplayMetrics().heightPixels;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel(width - 1, height - 1);
	}
}
