/* Stand-in for Huawei HMS Agent (com.huawei.android.hms.agent): the result of HMSAgent.connect;
 * rst 0 means connected. */
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
