/*
 * Downloads an APK from a URL into external storage while a progress dialog is shown, then opens
 * the package installer on it. download picks the save path and shows the dialog, which then
 * starts a background thread running DownloadTask. That thread shares progress, cancelled and the
 * path fields with this object, and posts message codes to DownloadHandler, which updates the
 * dialog and calls installApk when the download ends. Without mounted external storage, the URL is
 * handed to a viewing activity instead and nothing is downloaded.
 */
package com.lanlenex.weitopin.update;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlenex.weitopin.R;

import java.io.File;

public class ApkUpdater {
    Context context;
    private Thread downloadThread;
    Dialog dialog;
    ProgressBar progressBar;
    TextView progressText;
    /**
     * Percent from 0 to 100, written by DownloadTask before each progress message and read by
     * DownloadHandler when it handles that message.
     */
    int progress;
    /**
     * Set by CancelListener on the UI thread and polled by the download loop on another thread;
     * volatile makes that write visible to the loop.
     */
    volatile boolean cancelled = false;
    String url;
    String saveDir;
    String apkPath;

    @SuppressLint("HandlerLeak")
    Handler handler = new DownloadHandler(this);

    private Runnable downloadTask = new DownloadTask(this);

    public ApkUpdater(Context con) {
        this.context = con;
    }

    private void showProgressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View view = LayoutInflater.from(context).inflate(R.layout.progress,
                null);
        progressBar = view.findViewById(R.id.progress_ok);
        progressText = view.findViewById(R.id.timeView);

        builder.setView(view);
        builder.setNegativeButton("取消", new CancelListener(this));
        dialog = builder.create();
        dialog.show();

        // The views are looked up before the thread starts, so progressBar and progressText are
        // set before any progress message can be handled.
        startDownload();
    }

    private void startDownload() {
        downloadThread = new Thread(downloadTask);
        downloadThread.start();
    }

    final void installApk() {
        File apkfile = new File(apkPath);
        // Returns without any message when the file is missing.
        if (!apkfile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public void download(final String url) {
        this.url = url;

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            saveDir = Environment.getExternalStorageDirectory() + "/lanlenex/";
            apkPath = saveDir + "sjgps.apk";
            showProgressDialog();
        } else {
            Toast.makeText(context,
                    "很抱歉，由于您的手机没有SD卡不能自动下载，请通过浏览器下载！",
                    Toast.LENGTH_SHORT).show();
            Log.e("apkUrl", "apkUrl " + this.url);
            Uri uri = Uri
                    .parse(this.url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
            // In this branch saveDir is empty, so apkPath is only the bare file name.
            saveDir = "";
            apkPath = saveDir + "sjgps.apk";
        }
    }
}
