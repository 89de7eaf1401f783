/*
 * A demo activity for the progress bar overlay. Pressing button2 reads the asset progressBar.png
 * into bytes and passes them to the shadowstrike2 RGProgressBar to show. Pressing button1 removes
 * that overlay. Each time the window regains focus, it switches to immersive fullscreen.
 */
package com.veldatro.plugins.progressbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ProgressBarActivity extends Activity {
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main);
		// Captured so the anonymous listeners can pass the activity, because inside them `this`
		// means the listener.
		final ProgressBarActivity activity = this;
		Button bt = (Button)findViewById(R.id.button2);
		bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The image bytes are read on the UI thread at each press. Decoding them happens
				// later, inside show.
				com.veldatro.plugins.progressbar.shadowstrike2.RGProgressBar.show(activity, readFile(activity,"progressBar.png"));
			}
		});
		Button bt1 = (Button)findViewById(R.id.button1);
		bt1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				com.veldatro.plugins.progressbar.shadowstrike2.RGProgressBar.destroy(activity);
			}
		});
	}
	private static byte [] readFile(Context context,String fileName){
    	BufferedInputStream buf;
    	byte[] buffercache = null;
    	try {
			buf = new BufferedInputStream(context.getAssets().open(fileName));				    					
	    	// The buffer is sized from available() and filled by a single read. If the asset
	    	// cannot be opened, the method returns null.
	    	buffercache = new byte[buf.available()];
            buf.read(buffercache, 0, buffercache.length);
            buf.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	return buffercache;
    }
	
	@SuppressLint({ "InlinedApi", "NewApi" })
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	
    	if (hasFocus) {
        	// These flags let content lay out behind the system bars and hide the status and
        	// navigation bars. Sticky immersive mode lets a swipe reveal the bars briefly before
        	// they hide again.
        	int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
	    		
	    	// The flags are reapplied on every focus gain because the system can clear them while
	    	// the window is unfocused.
	    	getWindow().getDecorView().setSystemUiVisibility(flags);
    	}
    }
}
