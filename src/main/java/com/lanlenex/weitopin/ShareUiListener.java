/*
 * Callback that MainActivity passes to Tencent.shareToQQ; completion, cancel and error are only
 * written to the info log, with no change to the UI.
 */
package com.lanlenex.weitopin;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class ShareUiListener implements IUiListener {
	final MainActivity mainActivity;

	public ShareUiListener(final MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	protected void showResponse(Object v) {
		Log.i("response", "  " + v);
	}

	@Override
	public void onCancel() {
		Log.i("onCancel", "");
	}

	@Override
	public void onComplete(Object response) {
		showResponse(response);
	}

	@Override
	public void onError(UiError error) {
		// Logs the SDK's error code, message and detail on one line.
		Log.i("onError:", "code:" + error.errorCode + ", msg:" + error.errorMessage+ ", detail:" + error.errorDetail);
	}

}
