/*
 * Negative button listener for MainActivity's update prompt; onClick does nothing, so a click only
 * triggers the AlertDialog's usual dismissal.
 */
package com.lanlenex.weitopin;

import android.content.DialogInterface;

/** Negative listener for the cancel button; only closes the dialog. */
class CancelClickListener implements DialogInterface.OnClickListener {
	final MainActivity mainActivity;

	CancelClickListener(final MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
