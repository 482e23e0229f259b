/* Stand-in for Tencent IM SDK v4 helper com.tencent.imsdk.utils.IMFunc: tells the phone maker from
 * android.os.Build.MANUFACTURER, to pick that maker's push service. */
package com.tencent.imsdk.utils;

import android.os.Build;

public class IMFunc {
    private IMFunc() {
    }

    public static boolean isBrandHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isBrandVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
