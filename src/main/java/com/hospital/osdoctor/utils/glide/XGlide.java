package com.hospital.osdoctor.utils.glide;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hospital.osdoctor.R;

/**
 * Image loading through Glide. The address may be an http URL, a local file path or null (which
 * shows the placeholder).
 */
public class XGlide {

    private XGlide() {
    }

    public static void loadImageByUrl(ImageView imageView, String url) {
        if (!canLoad(imageView)) return;
        Glide.with(imageView)
                .load(url)
                .apply(new RequestOptions().placeholder(R.mipmap.ic_placeholder).error(R.mipmap.ic_placeholder))
                .into(imageView);
    }

    public static void loadImageById(ImageView imageView, @DrawableRes int resId) {
        if (!canLoad(imageView)) return;
        Glide.with(imageView).load(resId).into(imageView);
    }

    /**
     * Glide refuses a view whose activity is already destroyed (a late network answer).
     */
    private static boolean canLoad(ImageView imageView) {
        if (imageView == null) return false;
        Context context = imageView.getContext();
        return !(context instanceof Activity) || !((Activity) context).isDestroyed();
    }
}
