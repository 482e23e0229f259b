/*
 * Thin wrappers over TIMManager for logging in, logging out and checking whether a user is logged
 * in.
 */
package com.hospital.osdoctor.appui.message.im.service;

import com.blankj.utilcode.util.StringUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

/**
 * 登录代码
 */
public class LoginBusiness {

    private LoginBusiness() {

    }

    /**
     * 登录IM
     */
    public static void loginIm(String userId, String userSig, TIMCallBack callBack){
        // If either the id or the signature is null or empty, nothing is sent and the callback is
        // never called.
        if (!StringUtils.isEmpty(userId) && !StringUtils.isEmpty(userSig)){
            TIMManager.getInstance().login(userId, userSig, callBack);
        }
    }

    public static void logout(TIMCallBack callBack){
        TIMManager.getInstance().logout(callBack);
    }

    /**
     * 是否已登录IM
     * @return true 已登录
     */
    public static boolean getLogUser(){
        // Counts as logged in when the SDK reports a non-empty current user id.
        return !StringUtils.isEmpty(TIMManager.getInstance().getLoginUser());
    }
}
