/*
 * Runs the update check against an UpdateServer on port 80 that serves <me>-<versionCode>.apk
 * files from a temporary folder. It covers manual and automatic checks, a failed check, a download
 * saved to external storage and handed to the installer, a cancelled and a dropped download, and
 * the browser fallback when storage is missing. The main looper is idled by hand, while the server
 * and download threads run in real time.
 */
package com.lanlenex.weitopin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * The link the server answers for version 2. It is built from the request's Host header.
     */
    private static final String APK_URL = "http://api.converter.example/w2p-2.apk";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private MainActivity activity;

    /**
     * Stopping the server frees port 80 for the next test.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Serves the given APK versions and opens the converter. */
    private byte[] serveAndOpen(int apkSize, String... apks) throws Exception {
        // Every file gets the same bytes from a fixed seed. They are returned so a test can
        // compare them with the saved download.
        byte[] bytes = new byte[apkSize];
        new Random(7).nextBytes(bytes);
        for (String apk : apks) {
            Files.write(new File(folder.getRoot(), apk).toPath(), bytes);
        }
        server = UpdateServer.start(folder.getRoot(), 80);
        // The activity opens only after the server is up, because its automatic check fires five
        // seconds after setup.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return bytes;
    }

    private void checkFromMenu() {
        // action_gengxin starts a manual check behind a progress dialog, which must close within
        // 500 ms of looper time.
        shadowOf(activity).clickMenuItem(R.id.action_gengxin);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("检测中，请稍后...", shadowOf(progress).getMessage().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(progress.isShowing());
    }

    private AlertDialog shownAlert() {
        // Only the last shown dialog counts, and only if it is an AlertDialog that is still
        // showing; otherwise this gives null.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        Dialog last = shown.isEmpty() ? null : shown.get(shown.size() - 1);
        return last instanceof AlertDialog && last.isShowing() ? (AlertDialog) last : null;
    }

    private void press(int button) {
        shownAlert().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    private void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Runs up to 200 rounds of 25 ms, about 5 s of real time, idling the main looper each
        // round so results posted from other threads are delivered. On timeout it simply returns,
        // and the following assertions fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void manualCheckPromptsOrSaysUpToDate() throws Exception {
        // For me=w2p the highest version held is 2. other-9.apk has another prefix and is ignored,
        // so the check prompts for an update.
        serveAndOpen(10, "w2p-2.apk", "w2p-1.apk", "other-9.apk");
        checkFromMenu();
        assertEquals("更新提示", title(shownAlert()));

        // With only w2p-1.apk left, the version offered matches bb=1 from the query, so the
        // up-to-date message appears.
        new File(folder.getRoot(), "w2p-2.apk").delete();
        checkFromMenu();
        assertEquals("系统提示", title(shownAlert()));
        assertTrue(shadowOf(shownAlert()).getMessage().toString().startsWith("恭喜您"));
    }

    @Test
    public void failedManualCheckSaysSo() throws Exception {
        serveAndOpen(1);
        List<String> queries = new ArrayList<>();
        // This more specific context wins over the server's /, so the check gets a closed
        // connection with no reply while its query is recorded.
        server.createContext("/url.php", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            exchange.close();
        });
        checkFromMenu();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("检测失败，请检查网络后重试！", ShadowToast.getTextOfLatestToast());
        assertTrue(queries.get(0).startsWith("me=w2p&bb=1&imei="));
    }

    @Test
    public void automaticCheckPromptsOnlyWhenNewer() throws Exception {
        serveAndOpen(10, "w2p-1.apk");
        // With only version 1 on offer, five seconds bring no dialog at all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The folder is read at request time, so a version 2 written after opening is still found.
        Files.write(new File(folder.getRoot(), "w2p-2.apk").toPath(), new byte[1]);
        // Nothing at 4900 ms and an alert at 5000 ms place the automatic check five seconds after
        // setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shownAlert());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("更新提示", title(shownAlert()));
        press(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shownAlert());
    }

    @Test
    public void updateDownloadsToStorageAndStartsInstaller() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] apk = serveAndOpen(300_000, "w2p-2.apk");
        checkFromMenu();
        press(AlertDialog.BUTTON_POSITIVE);
        Dialog download = ShadowDialog.getLatestDialog();
        TextView percentage = download.findViewById(R.id.timeView);
        waitUntil(() -> !download.isShowing());

        // The app saves to lanlenex/sjgps.apk on external storage, whatever the served file is
        // named.
        File saved = new File(Environment.getExternalStorageDirectory(), "lanlenex/sjgps.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        assertTrue(percentage.getText().toString().endsWith(" %"));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("file://" + saved, install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        serveAndOpen(1, "w2p-2.apk");
        CountDownLatch cancelled = new CountDownLatch(1);
        // Announces 3072 bytes but sends only 1024, then blocks until the test cancels, leaving a
        // partial file on disk.
        server.createContext("/w2p-2.apk", exchange -> {
            exchange.sendResponseHeaders(200, 3072);
            exchange.getResponseBody().write(new byte[1024]);
            exchange.getResponseBody().flush();
            try {
                cancelled.await();
                exchange.getResponseBody().write(new byte[2048]);
            } catch (InterruptedException | IOException stopped) {
                // the app closed the download
            }
            exchange.close();
        });
        checkFromMenu();
        press(AlertDialog.BUTTON_POSITIVE);
        File saved = new File(Environment.getExternalStorageDirectory(), "lanlenex/sjgps.apk");
        // Waits until the first 1024 bytes reach the file before cancelling.
        waitUntil(() -> saved.length() == 1024);
        // The negative button of the download dialog cancels it. The latch then lets the server
        // thread finish or fail.
        press(AlertDialog.BUTTON_NEGATIVE);
        cancelled.countDown();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        // The file stays short of the announced length, and no installer was started.
        assertTrue(saved.length() < 3072);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void droppedDownloadClosesTheDialogAndDropsThePart() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        serveAndOpen(1, "w2p-2.apk");
        server.createContext("/w2p-2.apk", exchange -> {
            // Length 0 means a chunked reply. Stopping the whole server after 1024 bytes drops the
            // connection mid-body.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[1024]);
            exchange.getResponseBody().flush();
            server.stop(0);
        });
        checkFromMenu();
        press(AlertDialog.BUTTON_POSITIVE);
        Dialog download = ShadowDialog.getLatestDialog();
        waitUntil(() -> !download.isShowing());

        assertFalse(download.isShowing());
        assertEquals("下载失败，请检查网络后重试！", ShadowToast.getTextOfLatestToast());
        // The partial file is deleted after the failure.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "lanlenex/sjgps.apk").exists());
    }

    @Test
    public void withoutStorageItOpensTheApkLink() throws Exception {
        // Without mounted storage, accepting the update shows a toast and opens APK_URL for
        // viewing instead of downloading.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        serveAndOpen(10, "w2p-2.apk");
        checkFromMenu();
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("很抱歉"));
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(APK_URL, browse.getDataString());
    }
}
