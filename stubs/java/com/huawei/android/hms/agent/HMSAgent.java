/* Stand-in for Huawei HMS Agent (com.huawei.android.hms.agent.HMSAgent), the glue to Huawei's push
 * service. It answers as a phone without HMS Core would, so no token is ever made: before init the
 * Agent's documented HMSAGENT_NO_INIT (-1000); after it 1, the HMS connection result SERVICE_MISSING
 * (HMS Core not installed). Callbacks run synchronously on the calling thread. */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {
    static final int HMSAGENT_NO_INIT = -1000;
    static final int SERVICE_MISSING = 1;

    private static boolean inited;

    private HMSAgent() {
    }

    public static boolean init(Application app) {
        inited = true;
        return true;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        handler.onConnect(inited ? SERVICE_MISSING : HMSAGENT_NO_INIT);
    }

    public static final class Push {
        private Push() {
        }

        public static void getToken(GetTokenHandler handler) {
            handler.onResult(inited ? SERVICE_MISSING : HMSAGENT_NO_INIT);
        }
    }
}
