/*
 * Activity that only forwards onCreate to the superclass and sets no content view.
 */
package com.lanlenex.weitopin;

import android.app.Activity;
import android.os.Bundle;

public class PinToWei extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
}
