/*
 * Holds the views of one follow-up row and fills them from a record: avatar, name with a sex
 * marker, area and age, a fixed follow-up call icon and logo, and the treatment advice block when
 * advice exists.
 */
package com.hospital.osdoctor.appui.interrogation.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.interrogation.bean.RecordList;
import com.hospital.osdoctor.base.adapter.BaseRvHolder;
import com.hospital.osdoctor.utils.MultiSpanUtil;
import com.hospital.osdoctor.utils.glide.XGlide;

import java.text.MessageFormat;

import org.raphets.roundimageview.RoundImageView;

public class FollowUpHolder extends BaseRvHolder {
    public LinearLayout in_ll;
    public LinearLayout ll_content;
    public RoundImageView ivh;
    public TextView tvname;
    public TextView tvarea;
    public TextView tvcontent;
    public ImageView iv_call;
    public ImageView ivlogo;

    public FollowUpHolder (View itemView) {
        super(itemView);
        in_ll = (LinearLayout) findViewById(R.id.in_ll);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ivh = (RoundImageView) findViewById(R.id.ivh);
        tvname = (TextView) findViewById(R.id.tvname);
        tvarea = (TextView) findViewById(R.id.tvarea);
        tvcontent = (TextView) findViewById(R.id.tvcontent);
        iv_call = (ImageView) findViewById(R.id.iv_call);
        ivlogo = (ImageView) findViewById(R.id.ivlogo);

    }
    public static FollowUpHolder  newInstance(ViewGroup parent, @LayoutRes int layoutId) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new FollowUpHolder(view);
    }

    public void setInquiry(Context context, RecordList list){
        XGlide.loadImageByUrl(ivh,list.getHeadImage());
        String nameWithSex;
        // Sex value 1 gives the female marker; every other value, including 0 or an unknown code,
        // gives the male marker.
        if (list.getSex() == 1){
            nameWithSex = list.getRealName()+"(女)";
        }else {
            nameWithSex = list.getRealName()+"(男)";
        }
        // The suffix is cut at the real name's length, so for the name AB the text AB(女) yields
        // the marker (女). The name is drawn at size 16 and the marker at size 11, and the real
        // name must be non-null for its length to be taken.
        MultiSpanUtil.create(nameWithSex)
                .append(list.getRealName()).setTextSize(16)
                .append(nameWithSex.substring(list.getRealName().length())).setTextSize(11)
                .into(tvname);
        // The area full name is preferred; the short area name is used when the full name is null
        // or empty. Two tabs separate the area from the age.
        if (!TextUtils.isEmpty(list.getAreaFullName())) {
            tvarea.setText(MessageFormat.format("{0}\t\t{1}岁", list.getAreaFullName(), list.getAge()));
        }else {
            tvarea.setText(MessageFormat.format("{0}\t\t{1}岁", list.getAreaName(), list.getAge()));
        }
        iv_call.setImageResource(R.mipmap.icon_suifang);
        // Unlike the inquiry row, this row always shows the call icon.
        iv_call.setVisibility(View.VISIBLE);
        ivlogo.setImageResource(R.mipmap.sz_mcon);
        if (!TextUtils.isEmpty(list.getTreatAdvice())) {
            tvcontent.setText(list.getTreatAdvice());
            ll_content.setVisibility(View.VISIBLE);
        } else {
            ll_content.setVisibility(View.GONE);
        }
    }
}
