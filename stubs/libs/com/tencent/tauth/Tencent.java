// Stand-in for the QQ open SDK's Tencent (com.tencent.tauth), which no registry here serves: only the
// members this app calls. No QQ app is had here, so a share goes to the system share sheet (title,
// summary and link as text) and its outcome comes back through onActivityResult to the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private static final int REQUEST_SHARE_TO_QQ = 0x5101;
    private static final int REQUEST_SHARE_TO_QZONE = 0x5102;

    private final String appId;
    private IUiListener pendingListener;
    private int pendingRequest;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_SHARE_TO_QQ);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_SHARE_TO_QZONE);
    }

    /** Hands the share sheet's result to the listener of the share it belongs to. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (pendingListener == null || requestCode != pendingRequest) return false;
        IUiListener listener = pendingListener;
        pendingListener = null;
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            JSONObject response = new JSONObject();
            try {
                response.put("ret", 0).put("appid", appId).put("resultCode", resultCode);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            listener.onComplete(response);
        }
        return true;
    }

    private void share(Activity activity, Bundle params, IUiListener listener, int requestCode) {
        StringBuilder text = new StringBuilder();
        for (String key : new String[]{"summary", "targetUrl"}) {
            String value = params.getString(key);
            if (value != null) text.append(text.length() > 0 ? "\n" : "").append(value);
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, params.getString("title"))
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            activity.startActivityForResult(Intent.createChooser(send, params.getString("title")), requestCode);
            pendingListener = listener;
            pendingRequest = requestCode;
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "no app can share this", e.getMessage()));
        }
    }
}
