package com.lanlenex.weitopin;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

/**
 * Splash screen shown at launch.
 */
public class Index extends Activity {

	private static Context appContext;

	/** Waits briefly, then opens MainActivity. */
	public void launchMainActivity() {
		android.os.Handler handler = new android.os.Handler();
		handler.postDelayed(new MainLaunchTask(this), 1000);
	}

	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		appContext = getApplicationContext();
		new android.os.Handler().postDelayed(new IndexLaunchTask(this), 500);
	}

}
