/*
 * Ties WeiToPin's clear and copy buttons to the output field, and hides convert once a result is
 * shown.
 */
package com.lanlenex.weitopin;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Watches WeiToPin's output text to show or hide the action buttons. */
class WeiToPinOutputWatcher implements TextWatcher {
    final WeiToPin weiToPin;

    WeiToPinOutputWatcher(final WeiToPin weiToPin) {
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
        if (sequence.length() != 0) {
            weiToPin.clearButton.setVisibility(View.VISIBLE);
            weiToPin.copyButton.setVisibility(View.VISIBLE);
            // Convert stays hidden until the input watcher next sees the input change to something
            // non-empty.
            weiToPin.convertButton.setVisibility(View.GONE);
        } else {
            // An empty output leaves convert as the input watcher last set it. Clearing therefore
            // hides convert only through the input field becoming empty.
            weiToPin.clearButton.setVisibility(View.GONE);
            weiToPin.copyButton.setVisibility(View.GONE);
        }
    }
}
