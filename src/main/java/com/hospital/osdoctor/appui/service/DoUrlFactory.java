/*
 * Static helper that puts the url under the "URL" key and starts WebActivity with it, doing
 * nothing for a null context or an empty url.
 */
package com.hospital.osdoctor.appui.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.hospital.osdoctor.appui.service.ui.WebActivity;
import com.hospital.osdoctor.utils.IntentUtil;

/**
 * Opens a banner's or an article's page in WebActivity.
 */
public class DoUrlFactory {

    private DoUrlFactory() {
    }

    public static void gotoWebNow(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Bundle bundle = new Bundle();
        // The key must match the one WebActivity.initAct reads.
        bundle.putString("URL", url);
        IntentUtil.toActivity(context, bundle, WebActivity.class);
    }
}
