/*
 * Runs on the looper the handler was created on and turns DownloadTask's message codes into UI
 * actions. Code 1 refreshes the bar and label from owner.progress, code 2 opens the installer and
 * closes the dialog, and code 3 closes the dialog and shows a failure toast.
 */
package com.lanlenex.weitopin.update;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DownloadHandler extends Handler {
    final ApkUpdater owner;

    DownloadHandler(ApkUpdater apkupdater) {
        owner = apkupdater;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // Reads the shared field when the message is handled, so the value may be newer
                // than the one at the time it was sent.
                owner.progressBar.setProgress(owner.progress);
                owner.progressText.setText("下载中，请稍后..."
                        + "  " + owner.progress + " %");
                break;
            case 2:
                owner.installApk();
                if (owner.dialog != null) {
                    owner.dialog.dismiss();
                }
                break;
            case 3:
                if (owner.dialog != null) {
                    owner.dialog.dismiss();
                }
                Toast.makeText(owner.context, "下载失败，请检查网络后重试！", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
