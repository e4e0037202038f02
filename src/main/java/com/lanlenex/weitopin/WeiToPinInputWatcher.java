/*
 * Shows WeiToPin's convert button while the input field holds text and hides it when the field is
 * empty.
 */
package com.lanlenex.weitopin;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Watches WeiToPin's input text to show or hide the convert button. */
class WeiToPinInputWatcher implements TextWatcher {
    final WeiToPin weiToPin;

    WeiToPinInputWatcher(final WeiToPin weiToPin) {
        this.weiToPin = weiToPin;
    }

    @Override
    public void afterTextChanged(Editable editable) {}

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count,
            int after) {}

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before,
            int count) {
        // Only convert is touched here. WeiToPinOutputWatcher hides it again whenever output
        // appears, so the two watchers share that button.
        weiToPin.convertButton.setVisibility(sequence.length() != 0 ? View.VISIBLE : View.GONE);
    }
}
