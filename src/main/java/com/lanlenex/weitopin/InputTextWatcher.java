/*
 * Keeps MainActivity's convert and paste buttons in step with the input field. While the field
 * holds any text only convert shows, and once it is emptied only paste shows.
 */
package com.lanlenex.weitopin;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Watches the input text to show or hide the convert and paste buttons. */
class InputTextWatcher implements TextWatcher {
    final MainActivity mainActivity;

    InputTextWatcher(final MainActivity mainActivity) {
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
        // The sequence is the field's whole new text, so this tests the full contents, not just
        // the edited span. Both buttons must already be set on the activity before the first edit.
        if (sequence.length() != 0) {
            mainActivity.convertButton.setVisibility(View.VISIBLE);
            mainActivity.pasteButton.setVisibility(View.GONE);
        } else {
            mainActivity.convertButton.setVisibility(View.GONE);
            mainActivity.pasteButton.setVisibility(View.VISIBLE);
        }
    }
}
