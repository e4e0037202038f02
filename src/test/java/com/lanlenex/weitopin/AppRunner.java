/*
 * Drives the app headlessly under Robolectric: it starts the launcher activity, lets the clock
 * run, then plays each step from the steps property and prints the screen after it. play acts on
 * the activity held in current. show first drains the activities the app has started and opens
 * those in its own package, so the views, dialog and toast it prints belong to the newest screen.
 */
package com.lanlenex.weitopin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app in Robolectric (its host here) from its launcher intent, plays the steps
 * given in -Dsteps (separated by ';') as a person would and prints what the screen shows after each:
 * clip:TEXT, type:ID=TEXT, tap:ID, menu:ID, ok, cancel, wait:MS, open:ACTIVITY.
 * The host's part only: no app logic.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The screen that steps act on and that show prints. open replaces it and leaves the previous
     * activity running.
     */
    private Activity current;

    @Test
    public void run() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Gives the launch screen's delayed work time to run; the first show then opens whatever
        // that screen started.
        pass(1500);
        show("start");
        // An unset property gives one empty step, which the blank check skips. The same check
        // skips doubled or trailing separators.
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.trim().isEmpty()) {
                play(step.trim());
                show(step.trim());
            }
        }
    }

    private void open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        current = Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lets the clock and the background threads run for that long. */
    private void pass(long millis) throws InterruptedException {
        // Real sleeps let background threads work while the main looper's clock moves by the same
        // amount. Time passes in 100 ms slices, so wait:250 runs three slices, 300 ms in all.
        for (long passed = 0; passed < millis; passed += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private int id(String name) {
        // getIdentifier gives 0 for a name the app does not define.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private void play(String step) throws Exception {
        // Limit 2 keeps later colons in the argument: type:editText2=a:b gives verb type and
        // argument editText2=a:b.
        String[] parts = step.split(":", 2);
        String verb = parts[0];
        String arg = parts.length > 1 ? parts[1] : "";
        if (verb.equals("clip")) {
            ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setText(arg);
        } else if (verb.equals("type")) {
            // A type step needs an '='. The text after the first '=' goes into the field and may
            // itself contain '='.
            String[] field = arg.split("=", 2);
            ((TextView) current.findViewById(id(field[0]))).setText(field[1]);
        } else if (verb.equals("tap")) {
            current.findViewById(id(arg)).performClick();
        } else if (verb.equals("menu")) {
            shadowOf(current).clickMenuItem(id(arg));
        } else if (verb.equals("ok") || verb.equals("cancel")) {
            ((AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(verb.equals("ok") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        } else if (verb.equals("wait")) {
            pass(Long.parseLong(arg));
        } else if (verb.equals("open")) {
            // The name is taken relative to the app's package name, so open:WeiToPin names
            // <package name>.WeiToPin.
            open(new Intent().setClassName(app, app.getPackageName() + "." + arg));
        } else {
            throw new IllegalArgumentException("unknown step: " + step);
        }
        // Runs the main-thread work the step posted, so show sees its effect. Delayed work still
        // needs a wait step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(String step) throws ClassNotFoundException {
        System.out.println("== " + step);
        Intent intent;
        // Drains every activity start recorded so far and prints each one. Only starts aimed at
        // this app's package are opened, so share or browser intents appear only as text.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("intent: " + intent.getAction() + " component=" + intent.getComponent() + " data=" + intent.getDataString() + " type=" + intent.getType()
                    + (intent.getExtras() == null ? "" : " extras=" + intent.getExtras()));
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                open(intent);
            }
        }
        System.out.println("screen: " + current.getClass().getSimpleName());
        views(current.getWindow().getDecorView());
        // The latest dialog may come from an earlier step, so it is printed only while it is still
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            ShadowAlertDialog alert = dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog) : null;
            System.out.println("dialog: " + (alert == null ? dialog : alert.getTitle() + " / " + alert.getMessage()));
            views(dialog.getWindow().getDecorView());
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    private void views(View view) {
        // A hidden view and its whole subtree are skipped.
        if (!view.isShown()) {
            return;
        }
        // Views with framework ids print nothing, but their children are still walked. Views with
        // app ids print under their entry name.
        boolean ours = view.getId() != View.NO_ID && view.getResources().getResourcePackageName(view.getId()).equals(app.getPackageName());
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : "";
        if (view instanceof CompoundButton) {
            text = (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + text;
        }
        if (ours) {
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + ": " + text);
        } else if (view.getId() == View.NO_ID && text.length() > 0) {
            System.out.println("  text: " + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
