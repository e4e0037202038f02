/*
 * Handles the progress dialog's negative button: it closes the dialog and sets the owner's
 * cancelled flag, which the download loop checks after each chunk it writes.
 */
package com.lanlenex.weitopin.update;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
    final ApkUpdater owner;

    CancelListener(ApkUpdater apkupdater) {
        owner = apkupdater;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        owner.cancelled = true;
    }
}
