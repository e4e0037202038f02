/*
 * Shows or hides MainActivity's buttons from the output field's onTextChanged. Any text shows
 * clear, copy and share and hides paste; empty text does the reverse. It writes the activity's
 * package-visible button fields directly, so it only works once onCreate has looked them up and
 * attached it.
 */
package com.lanlenex.weitopin;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Watches the output text to show or hide the action buttons. */
class ButtonVisibilityWatcher implements TextWatcher {
    final MainActivity mainActivity;

    ButtonVisibilityWatcher(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {}

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count,
            int after) {}

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before,
            int count) {
        // Tests the length of the whole new text, not the changed span, so setText("") from GoDel
        // takes the else branch.
        if (sequence.length() != 0) {
        	mainActivity.clearButton.setVisibility(View.VISIBLE);
        	mainActivity.copyButton.setVisibility(View.VISIBLE);
        	mainActivity.pasteButton.setVisibility(View.GONE);
        	mainActivity.convertButton.setVisibility(View.VISIBLE);
        	// The second call wins, so convertButton ends up GONE whenever the output holds text.
        	mainActivity.convertButton.setVisibility(View.GONE);
        	mainActivity.shareButton.setVisibility(View.VISIBLE);

        } else {
        	mainActivity.clearButton.setVisibility(View.GONE);
        	mainActivity.copyButton.setVisibility(View.GONE);
        	mainActivity.pasteButton.setVisibility(View.VISIBLE);
        	mainActivity.shareButton.setVisibility(View.GONE);

        }
    }
}
