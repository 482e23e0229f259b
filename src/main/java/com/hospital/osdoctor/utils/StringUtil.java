/*
 * Resolves a string resource through the application context and formats it with the given
 * arguments; a resource id of 0 returns null without any lookup.
 */
package com.hospital.osdoctor.utils;

import android.content.res.Resources;
import android.support.annotation.StringRes;

import com.hospital.osdoctor.base.BaseApp;

public class StringUtil {

    public static String getString(@StringRes int resId, Object... formatArgs) {
        if (resId == 0) return null;
        final Resources resources = BaseApp.getContext().getResources();
        return resources.getString(resId, formatArgs);
    }
}
