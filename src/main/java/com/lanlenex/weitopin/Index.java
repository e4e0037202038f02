/*
 * Splash activity that shows the index layout and keeps the application context in a static field.
 * onCreate posts IndexLaunchTask for 500 ms later, and that task calls launchMainActivity, which
 * posts MainLaunchTask for another 1000 ms. MainActivity therefore opens about 1.5 s after launch.
 */
package com.lanlenex.weitopin;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

/**
 * Splash screen shown at launch.
 */
public class Index extends Activity {

	private static Context appContext;

	/** Waits briefly, then opens MainActivity. */
	public void launchMainActivity() {
		new Handler().postDelayed(new MainLaunchTask(this), 1000);
	}

	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		appContext = getApplicationContext();
		new Handler().postDelayed(new IndexLaunchTask(this), 500);
	}

}
