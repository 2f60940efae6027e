// Stand-in for Aliyun push's CloudPushService (com.alibaba.sdk.android.push), which no registry here
// serves: only the members this app calls.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void setDebug(boolean debug);

    /** Registers this device for push and reports its device id (the push token). */
    void register(Context context, CommonCallback callback);

    String getDeviceId();
}
