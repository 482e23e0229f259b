/*
 * Holds the views of one inquiry row and fills them from a record, choosing what to show from two
 * fields. Medical type controls the call icon, and the handle flag decides whether the row reads
 * as a user message or a consultation record, with a matching logo, label, badge and content
 * fallback. Name, sex marker, area and age are drawn the same way as in the follow-up row.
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

public class InquiryHolder extends BaseRvHolder {
    public LinearLayout in_ll;
    public LinearLayout ll_content;
    public RoundImageView ivh;
    public TextView tvname;
    public TextView tvarea;
    public TextView tvcontent;
    public ImageView iv_call;
    public ImageView ivlogo;
    public TextView tv_type ;
    public ImageView mc_iv ;

    public InquiryHolder(View itemView) {
        super(itemView);
        in_ll = (LinearLayout) findViewById(R.id.in_ll);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ivh = (RoundImageView) findViewById(R.id.ivh);
        tvname = (TextView) findViewById(R.id.tvname);
        tvarea = (TextView) findViewById(R.id.tvarea);
        tvcontent = (TextView) findViewById(R.id.tvcontent);
        iv_call = (ImageView) findViewById(R.id.iv_call);
        ivlogo = (ImageView) findViewById(R.id.ivlogo);
        tv_type = (TextView) findViewById(R.id.tv_type);
        mc_iv = (ImageView) findViewById(R.id.mc_iv);
    }
    public static InquiryHolder newInstance(ViewGroup parent, @LayoutRes int layoutId) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new InquiryHolder(view);
    }

    public void setInquiry(Context context, RecordList list){
        XGlide.loadImageByUrl(ivh,list.getHeadImage());
        String nameWithSex;
        if (list.getSex() == 1){
            nameWithSex = list.getRealName()+"(女)";
        }else {
            nameWithSex = list.getRealName()+"(男)";
        }
        // The name is drawn at size 16 and the sex marker after it at size 11; the marker is found
        // by cutting the combined text at the name's length.
        MultiSpanUtil.create(nameWithSex)
                .append(list.getRealName()).setTextSize(16)
                .append(nameWithSex.substring(list.getRealName().length())).setTextSize(11)
                .into(tvname);
        if (!TextUtils.isEmpty(list.getAreaFullName())) {
            tvarea.setText(MessageFormat.format("{0}\t\t{1}岁", list.getAreaFullName(), list.getAge()));
        }else {
            tvarea.setText(MessageFormat.format("{0}\t\t{1}岁", list.getAreaName(), list.getAge()));
        }
        // Without braces the first else binds to the inner check, so the call icon shows only for
        // medical type 1; any other type, and a null type, hide it.
        if (list.getMedicalType() != null)
            if(list.getMedicalType() == 1){
                iv_call.setImageResource(R.mipmap.icon_huifang);
                iv_call.setVisibility(View.VISIBLE);
            }else {
                iv_call.setVisibility(View.GONE);
            }
        else {
            iv_call.setVisibility(View.GONE);
        }
        // Any non-zero flag uses the message logo and label, with the badge shown only for flag 1,
        // so flag 2 shows the message label without the badge. Flag 0 hides the badge and labels
        // the row as a consultation record.
        if (list.getIsHandle() != 0) {
            if (list.getIsHandle() == 1){
                mc_iv.setVisibility(View.VISIBLE);
            }else {
                mc_iv.setVisibility(View.GONE);
            }
            ivlogo.setImageResource(R.mipmap.leave_icon);
            tv_type.setText("用户留言：");
        }else {
            mc_iv.setVisibility(View.GONE);
            ivlogo.setImageResource(R.mipmap.jl_icon);
            tv_type.setText("咨询记录：");
        }
        // For a non-zero flag the content block is always visible and falls back to the leave_msg
        // string when no advice exists; for flag 0 the block shows only when advice is present.
        if (list.getIsHandle() != 0) {
            ll_content.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(list.getTreatAdvice())) {
                tvcontent.setText(list.getTreatAdvice());
            } else {
                tvcontent.setText(context.getResources().getString(R.string.leave_msg));
            }
        }else {
            if (!TextUtils.isEmpty(list.getTreatAdvice())) {
                tvcontent.setText(list.getTreatAdvice());
                ll_content.setVisibility(View.VISIBLE);
            } else {
                ll_content.setVisibility(View.GONE);
            }
        }
    }

}
