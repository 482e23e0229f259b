/*
 * Fills each banner page by loading the item's image URL into the page's image view.
 */
package com.hospital.osdoctor.appui.interrogation.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.banner.BannerList;
import com.hospital.osdoctor.utils.glide.XGlide;

import java.util.Objects;

public class BannerAdapter implements BGABanner.Adapter<RelativeLayout, BannerList>{
    @Override
    public void fillBannerItem(BGABanner banner, RelativeLayout itemView, @Nullable BannerList model, int position)
    {
        ImageView imageView = (ImageView) itemView.findViewById(R.id.baner_iv);
        // Although the model is marked nullable, a null model makes requireNonNull throw a
        // NullPointerException before any load starts.
        XGlide.loadImageByUrl(imageView,Objects.requireNonNull(model).getImageUrl());
    }

}
