// Stand-in for Aliyun push's PushServiceFactory (com.alibaba.sdk.android.push.noonesdk), which no
// registry here serves: only the members this app calls. No push service is had here: registering
// makes a device id (a random UUID, kept in the app's preferences so it stays the same across starts)
// and reports it as the push token, on the main thread.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {

    private static final String TAG = "PushStandIn";
    private static final StandInPushService SERVICE = new StandInPushService();

    public static void init(Context context) {
        SERVICE.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    private static final class StandInPushService implements CloudPushService {
        private Context context;
        private boolean debug;
        private String deviceId;

        @Override
        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        @Override
        public void register(Context context, CommonCallback callback) {
            Context app = this.context != null ? this.context : context.getApplicationContext();
            SharedPreferences prefs = app.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE);
            String id = prefs.getString("device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("device_id", id).apply();
            }
            deviceId = id;
            if (debug) Log.d(TAG, "registered, device id " + id);
            String token = id;
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(token));
        }

        @Override
        public String getDeviceId() {
            return deviceId;
        }
    }
}
