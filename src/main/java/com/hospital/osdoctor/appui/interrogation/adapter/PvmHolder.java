/*
 * Fills one item_inquiry_layout row from a RecordList: avatar, name with a smaller sex suffix,
 * area and age, and a content line. The type argument picks the call icon and logo. Type 1 shows
 * its call icon only for medicalType 1 and switches logo and label by isHandle, while type 2
 * always shows a different call icon. isHandle also controls the content line, which stays visible
 * for non-zero values even when there is no text.
 */
package com.hospital.osdoctor.appui.interrogation.adapter;

import android.content.Context;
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

public class PvmHolder extends BaseRvHolder {
    /**
     * Public so PvmAdapter can attach click streams to in_ll and iv_call.
     */
    public LinearLayout in_ll;
    public RoundImageView ivh;
    public TextView tvname, tvarea, tvcontent;
    public ImageView iv_call, ivlogo, mc_iv;
    public TextView tv_type;
    public LinearLayout ll_content;

    public PvmHolder(View itemView) {
        super(itemView);
        in_ll = findViewById(R.id.in_ll);
        ll_content = findViewById(R.id.ll_content);
        ivh = findViewById(R.id.ivh);
        tvname = findViewById(R.id.tvname);
        tvarea = findViewById(R.id.tvarea);
        tvcontent = findViewById(R.id.tvcontent);
        iv_call = findViewById(R.id.iv_call);
        ivlogo = findViewById(R.id.ivlogo);
        tv_type = findViewById(R.id.tv_type);
        mc_iv = findViewById(R.id.mc_iv);
    }

    public static PvmHolder newsInstance(ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new PvmHolder(itemView);
    }

    public void setPvmDatas(Context context, RecordList data, int type) {
        XGlide.loadImageByUrl(ivh, data.getHeadImage());
        String sex = "";
        // Only a sex value of 1 gets the female suffix; every other value gets the male one.
        if (data.getSex() == 1) {
            sex = "(女)";
        } else {
            sex = "(男)";
        }
        MultiSpanUtil.create(data.getRealName() + sex)
                .append(data.getRealName()).setTextSize(16)
                .append(sex).setTextSize(11)
                .into(tvname);
        // Prefers the full area name and falls back to the short one; area X with age 30 gives X,
        // two tabs, then 30 followed by the age suffix.
        if (!TextUtils.isEmpty(data.getAreaFullName())) {
            tvarea.setText(MessageFormat.format("{0}\t\t{1}岁", data.getAreaFullName(), data.getAge()));
        } else {
            tvarea.setText(MessageFormat.format("{0}\t\t{1}岁", data.getAreaName(), data.getAge()));
        }
        // Type 2 leaves mc_iv and tv_type unchanged, and any type other than 1 or 2 changes none
        // of iv_call, ivlogo, mc_iv or tv_type, so those keep what the recycled row showed.
        if (type == 1) {
            // A null medicalType hides the call icon, the same as any value other than 1.
            if (data.getMedicalType() != null) {
                if (data.getMedicalType() == 1) {
                    iv_call.setImageResource(R.mipmap.icon_huifang);
                    iv_call.setVisibility(View.VISIBLE);
                } else {
                    iv_call.setVisibility(View.GONE);
                }
            } else {
                iv_call.setVisibility(View.GONE);
            }
            // A non-zero isHandle marks a message row: mc_iv shows only for exactly 1, and the
            // message logo and label replace the record ones.
            if (data.getIsHandle() != 0) {
                if (data.getIsHandle() == 1) {
                    mc_iv.setVisibility(View.VISIBLE);
                } else {
                    mc_iv.setVisibility(View.GONE);
                }
                ivlogo.setImageResource(R.mipmap.leave_icon);
                tv_type.setText("用户留言：");
            } else {
                mc_iv.setVisibility(View.GONE);
                ivlogo.setImageResource(R.mipmap.jl_icon);
                tv_type.setText("咨询记录：");
            }

        } else if (type == 2) {
            iv_call.setImageResource(R.mipmap.icon_suifang);
            iv_call.setVisibility(View.VISIBLE);
            ivlogo.setImageResource(R.mipmap.sz_mcon);

        }
        //留言始终显示，其他仅在有内容时显示
        if (data.getIsHandle() != 0) {
            // A message row keeps the content line even when the advice is empty, showing
            // leave_msg instead.
            ll_content.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.getTreatAdvice())) {
                tvcontent.setText(data.getTreatAdvice());
            } else {
                tvcontent.setText(context.getResources().getString(R.string.leave_msg));
            }
        } else {
            // Rows that are not messages hide the whole content line when there is no advice text.
            if (!TextUtils.isEmpty(data.getTreatAdvice())) {
                tvcontent.setText(data.getTreatAdvice());
                ll_content.setVisibility(View.VISIBLE);
            } else {
                ll_content.setVisibility(View.GONE);
            }

        }

    }


}
