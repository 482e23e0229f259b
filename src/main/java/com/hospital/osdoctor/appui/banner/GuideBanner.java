/*
 * Fills each page of a guide banner from a GuideImageUrl model, loading its image through XGlide
 * and showing its title and intro text. The round button is shown only on the page whose position
 * is the last index of the list given to the constructor.
 */
package com.hospital.osdoctor.appui.banner;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.hospital.osdoctor.R;
import com.hospital.osdoctor.utils.glide.XGlide;

import java.util.List;
import java.util.Objects;

import kotyox.widget.XRoundTextView;

public class GuideBanner implements BGABanner.Adapter<RelativeLayout, GuideImageUrl> {

    /**
     * Only its size is read here, to tell which position is the last page.
     */
    private List<GuideImageUrl> list;

    public GuideBanner(List<GuideImageUrl> list) {
        this.list = list;
    }


    @Override
    public void fillBannerItem(BGABanner banner, RelativeLayout itemView, @Nullable GuideImageUrl model, int position) {
        ImageView guide_iv = itemView.findViewById(R.id.gb_iv);
        TextView guide_title = itemView.findViewById(R.id.gb_title);
        TextView guide_pst = itemView.findViewById(R.id.gb_pst);
        XRoundTextView guide_btv = itemView.findViewById(R.id.gb_btv);
        // With a three-item list, positions 0 and 1 hide the button and position 2 shows it.
        if (position == list.size() - 1) {
            guide_btv.setVisibility(View.VISIBLE);
        } else {
            guide_btv.setVisibility(View.GONE);
        }
        // requireNonNull throws NullPointerException if the banner passes a null model, before any
        // text is set.
        XGlide.loadImageByUrl(guide_iv, Objects.requireNonNull(model).getImageUrl());
        guide_title.setText(model.getTitle());
        guide_pst.setText(model.getIntro());
    }
}
