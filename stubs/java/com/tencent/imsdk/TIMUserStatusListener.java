/* Stand-in for Tencent IM SDK v4 (com.tencent.imsdk): told when the account is kicked by a login
 * elsewhere or its signature expires. Both come from Tencent's servers, which the stand-in does not
 * have, so it never calls it. */
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
