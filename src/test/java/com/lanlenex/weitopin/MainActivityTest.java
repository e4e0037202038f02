/*
 * Checks MainActivity's converter: both conversion modes and the toast, and the visibility rules
 * the watchers keep for its buttons. As used here, button1 converts, button2 pastes, button3
 * clears, button4 copies and button5 shares. It also covers sharing as the Tencent class hands it
 * on, and the about menu.
 */
package com.lanlenex.weitopin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void open() {
        // Each test gets a freshly built activity, starting in its default conversion mode.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private TextView view(int id) {
        return activity.findViewById(id);
    }

    private void assertShown(int visibility, int... ids) {
        for (int id : ids) {
            // The view's entry name is the failure message, so a failed check names the button.
            assertEquals(activity.getResources().getResourceEntryName(id), visibility, view(id).getVisibility());
        }
    }

    @Test
    public void convertsInBothModesAndToasts() {
        view(R.id.editText2).setText("ئالما شەھەر!");
        view(R.id.button1).performClick();
        // Unlike WeiToPin, this screen leaves the first letter lower case; the '!' passes through
        // unchanged.
        assertEquals("alma xahar!", view(R.id.editText1).getText().toString());
        assertEquals("如果满意把我分享给好友哦！", ShadowToast.getTextOfLatestToast());

        // checkBox1 turns on digraph output, so x becomes sh for the same text.
        view(R.id.checkBox1).performClick();
        view(R.id.editText2).setText("ئالما شەھەر!");
        view(R.id.button1).performClick();
        assertEquals("alma sheher!", view(R.id.editText1).getText().toString());
    }

    @Test
    public void pasteCopyClearAndButtonsFollowText() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Before any text is entered, only paste shows.
        assertShown(View.VISIBLE, R.id.button2);
        assertShown(View.GONE, R.id.button1, R.id.button3, R.id.button4, R.id.button5);

        clipboard.setText("ئالما");
        view(R.id.button2).performClick();
        assertEquals("ئالما", view(R.id.editText2).getText().toString());
        assertShown(View.VISIBLE, R.id.button1);
        assertShown(View.GONE, R.id.button2);

        view(R.id.button1).performClick();
        assertShown(View.VISIBLE, R.id.button3, R.id.button4, R.id.button5);
        // After a convert, paste stays hidden because the input still holds text.
        assertShown(View.GONE, R.id.button1, R.id.button2);
        view(R.id.button4).performClick();
        assertEquals("alma", clipboard.getText().toString());

        view(R.id.button3).performClick();
        // Clear empties both fields and returns to the starting button state.
        assertEquals("", view(R.id.editText2).getText().toString());
        assertEquals("", view(R.id.editText1).getText().toString());
        assertShown(View.VISIBLE, R.id.button2);
        assertShown(View.GONE, R.id.button1, R.id.button3, R.id.button4, R.id.button5);
    }

    @Test
    public void shareHandsOnTitleAndLink() {
        view(R.id.editText1).setText("alma");
        view(R.id.button5).performClick();
        // Tencent.shareToQQ starts this as a plain-text send, with the share title as subject and
        // the summary and link as text.
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("维文转换拼音", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.converter.example/w2p/w2p.apk"));
    }

    @Test
    public void aboutMenuShowsDialog() {
        // action_lianxi is the menu item that opens the about dialog.
        shadowOf(activity).clickMenuItem(R.id.action_lianxi);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("关于", shadowOf(dialog).getTitle().toString());
    }
}
