/*
 * Checks the WeiToPin screen end to end: paste, both conversion modes, copy and clear, along with
 * the buttons its two text watchers show and hide. For PinToWei and WebToPin it checks only that
 * they open without finishing.
 */
package com.lanlenex.weitopin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConverterScreensTest {

    @Test
    public void weiToPinConvertsCapitalisedPastesCopiesAndClears() {
        WeiToPin screen = Robolectric.buildActivity(WeiToPin.class).setup().get();
        TextView input = screen.findViewById(R.id.editText2);
        TextView output = screen.findViewById(R.id.editText1);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);

        clipboard.setText("ئالما شەھەر");
        // button2 pastes the clipboard into the input, whose watcher then shows convert.
        screen.findViewById(R.id.button2).performClick();
        assertEquals("ئالما شەھەر", input.getText().toString());
        assertEquals(View.VISIBLE, screen.convertButton.getVisibility());
        screen.convertButton.performClick();
        // The default mode gives single-letter output with a capital first letter. The output
        // watcher then hides convert and shows clear and copy.
        assertEquals("Alma xahar", output.getText().toString());
        assertEquals(View.GONE, screen.convertButton.getVisibility());
        assertEquals(View.VISIBLE, screen.clearButton.getVisibility());
        assertEquals(View.VISIBLE, screen.copyButton.getVisibility());

        // checkBox1 switches to the mode that writes digraphs, so the same input now gives sh
        // where it gave x.
        screen.findViewById(R.id.checkBox1).performClick();
        screen.convertButton.performClick();
        assertEquals("Alma sheher", output.getText().toString());
        screen.copyButton.performClick();
        assertEquals("Alma sheher", clipboard.getText().toString());
        input.setText("ئۈزۈم");
        screen.convertButton.performClick();
        // The capital still comes through when the first letter carries a diaeresis.
        assertEquals("Üzüm", output.getText().toString());

        // Clear empties both fields, and the watchers then hide convert, clear and copy.
        screen.clearButton.performClick();
        assertEquals("", input.getText().toString());
        assertEquals("", output.getText().toString());
        assertEquals(View.GONE, screen.convertButton.getVisibility());
        assertEquals(View.GONE, screen.clearButton.getVisibility());
        assertEquals(View.GONE, screen.copyButton.getVisibility());
    }

    @Test
    public void pinToWeiAndWebToPinOpen() {
        assertFalse(Robolectric.buildActivity(PinToWei.class).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(WebToPin.class).setup().get().isFinishing());
    }
}
