// Stand-in for the Tencent QQ SDK (a share and sign-in service that no registry here serves):
// only what the app calls. shareToQQ hands the share on as a plain text ACTION_SEND intent.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, params.getString("title"));
        intent.putExtra(Intent.EXTRA_TEXT, params.getString("summary") + " " + params.getString("targetUrl"));
        activity.startActivity(intent);
        // onComplete fires at once; the QQ SDK reports only after QQ returns.
        listener.onComplete(params);
    }
}
