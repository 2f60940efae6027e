// Stand-in for Aliyun push's Xiaomi channel (com.alibaba.sdk.android.push.register.MiPushRegister),
// which no registry here serves. No Xiaomi push service is had here: registering only logs.
package com.alibaba.sdk.android.push.register;

import android.app.Application;
import android.util.Log;

public class MiPushRegister {
    public static void register(Application application, String appId, String appKey) {
        Log.i("PushStandIn", "Xiaomi push channel not available, app id " + appId);
    }
}
