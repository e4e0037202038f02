/*
 * Runs on the thread started by ApkUpdater. It opens an HTTP connection to owner.url, streams the
 * body into owner.apkPath in 1024-byte chunks, and reports through owner.handler. After every read
 * it updates owner.progress and posts code 1; end of stream posts code 2, and an exception posts
 * code 3. The loop also stops once owner.cancelled is set, and in that case neither code 2 nor
 * code 3 is posted.
 */
package com.lanlenex.weitopin.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadTask implements Runnable {
    final ApkUpdater owner;

    DownloadTask(ApkUpdater apkupdater) {
        owner = apkupdater;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(owner.url);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            // This is -1 when the server sends no length; progress then stays at 0.
            int length = conn.getContentLength();
            InputStream is = conn.getInputStream();

            File file = new File(owner.saveDir);
            if (!file.exists()) {
                // mkdir creates only the last level of the path.
                file.mkdir();
            }
            FileOutputStream fos = new FileOutputStream(owner.apkPath);

            int count = 0;
            byte buf[] = new byte[1024];

            do {
                int numread = is.read(buf);
                count += numread;
                // The float division avoids integer truncation: with length 2048 and count 1024
                // the result is 50.
                owner.progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
                // Update the progress bar
                owner.handler.sendEmptyMessage(1);
                // read returns -1 at end of stream, which ends the loop after the final progress
                // message.
                if (numread <= 0) {
                    // Download is finished
                    owner.handler.sendEmptyMessage(2);
                    break;
                }
                // Write the buffer to a file
                fos.write(buf, 0, numread);
            } while (!owner.cancelled);// Click the cancel button, interrupt the download

            fos.close();
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // The URL is parsed before any file is opened, so there is nothing to delete here.
            owner.handler.sendEmptyMessage(3);
        } catch (IOException e) {
            e.printStackTrace();
            // Drop the part that was saved and tell the user
            new File(owner.apkPath).delete();
            owner.handler.sendEmptyMessage(3);
        }
    }
}
