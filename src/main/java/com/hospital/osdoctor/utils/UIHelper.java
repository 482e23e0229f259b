package com.hospital.osdoctor.utils;

import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

import com.hospital.osdoctor.base.BaseApp;

/**
 * 关于 UI、资源文件 方面的工具类
 */
public class UIHelper {

    /**
     * fetch color value from res by id
     */
    public static int getColor(@ColorRes int colorId) {
        int color;
        // Any lookup failure, such as an unknown id, yields 0, which as a color int is fully
        // transparent.
        try {
            color = ContextCompat.getColor(BaseApp.getContext(), colorId);
        } catch (Exception e) {
            color = 0;
        }
        return color;
    }
}
