// Stand-in for Aliyun push's Huawei channel (com.alibaba.sdk.android.push.huawei.HuaWeiRegister), which
// no registry here serves. No Huawei push service is had here: registering only logs.
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;
import android.util.Log;

public class HuaWeiRegister {
    public static void register(Application application) {
        Log.i("PushStandIn", "Huawei push channel not available");
    }
}
