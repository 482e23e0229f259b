/* Stand-in for Huawei HMS Agent (com.huawei.android.hms.agent): the result of asking for a push
 * token; rst 0 means the request went through (the token itself would come to a push receiver). */
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rst);
}
