/* Stand-in for Tencent IM SDK v4 (com.tencent.imsdk): a phone maker's push token with the IM
 * console's business id for that maker, handed to TIMManager.setOfflinePushToken. */
package com.tencent.imsdk;

public class TIMOfflinePushToken {
    private final long bussid;
    private final String token;

    public TIMOfflinePushToken(long bussid, String token) {
        this.bussid = bussid;
        this.token = token;
    }
}
