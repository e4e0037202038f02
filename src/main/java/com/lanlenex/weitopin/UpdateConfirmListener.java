/*
 * Positive button listener of the update prompt; it keeps the APK URL parsed from the server reply
 * and, on click, hands it to a new ApkUpdater built with MainActivity.
 */
package com.lanlenex.weitopin;

import android.content.DialogInterface;

import com.lanlenex.weitopin.update.ApkUpdater;

/** Positive listener for the update button to confirm downloading. */
class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final MainActivity mainActivity;
	private final String downloadurl;
    UpdateConfirmListener(final MainActivity mainActivity,final String downloadurl) {
        this.mainActivity = mainActivity;
        this.downloadurl = downloadurl;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new ApkUpdater(mainActivity).download(downloadurl);
	}
}
