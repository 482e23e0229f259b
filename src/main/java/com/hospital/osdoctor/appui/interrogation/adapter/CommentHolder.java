/*
 * Holds the views of one comment row and fills them from a comment record: avatar, user name,
 * comment text and creation time, plus a coloured rating line and a rating image whose width
 * depends on the satisfaction degree. The adapter creates holders through newInstance and calls
 * setComm on each bind.
 */
package com.hospital.osdoctor.appui.interrogation.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.interrogation.bean.CommentBean;
import com.hospital.osdoctor.base.adapter.BaseRvHolder;
import com.hospital.osdoctor.utils.MultiSpanUtil;
import com.hospital.osdoctor.utils.glide.XGlide;

import org.raphets.roundimageview.RoundImageView;

public class CommentHolder extends BaseRvHolder {
    View icl_view;
    RoundImageView icl_iv;
    TextView icl_tvname;
    TextView icl_tfw;
    ImageView icl_miv;
    TextView icl_tvcontent;
    TextView icl_tvtime;
    public CommentHolder(View itemView) {
        super(itemView);
        icl_view = findViewById(R.id.icl_view);
        icl_iv = (RoundImageView) findViewById(R.id.icl_iv);
        icl_tvname = (TextView) findViewById(R.id.icl_tvname);
        icl_tfw = (TextView) findViewById(R.id.icl_tfw);
        icl_miv = (ImageView) findViewById(R.id.icl_miv);
        icl_tvcontent = (TextView) findViewById(R.id.icl_tvcontent);
        icl_tvtime = (TextView) findViewById(R.id.icl_tvtime);
    }
    /**
     * Inflates with the parent only for layout parameters, without attaching the view to it.
     */
    public static CommentHolder newInstance(ViewGroup parent, @LayoutRes int layoutId) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new CommentHolder(view);
    }
    void setComm(Context context,CommentBean bean){
        XGlide.loadImageByUrl(icl_iv,bean.getHeadUrl());
        icl_tvname.setText(bean.getUserName());
        // The image layout params are edited in place and reapplied after the branch; height is
        // always 10 dp and only the width changes.
        ViewGroup.LayoutParams layoutParams = icl_miv.getLayoutParams();
        layoutParams.height = ConvertUtils.dp2px(10);
        // Degrees 4, 3 and 2 get their own label and image; any other value, including 1, 0 or a
        // negative, falls to the last branch.
        if (bean.getSatisfactionDegree() == 4){
            // The full text is given first and each appended part gets its own colour: the rating
            // label uses june_zant and the rating word uses appColor, except in the last branch,
            // which uses pc_color.
            MultiSpanUtil.create("整体评价：非常满意")
                    .append("整体评价：").setTextColor( context.getResources().getColor(R.color.june_zant))
                    .append("非常满意") .setTextColor( context.getResources().getColor(R.color.appColor))
                    .into(icl_tfw);
            icl_miv.setImageResource(R.mipmap.icon_verygood);
            // Widths step down by 13 dp per level: 63, 50, 37 and 24 dp for degree 4, 3, 2 and any
            // other value.
            layoutParams.width = ConvertUtils.dp2px(63);
        }else if (bean.getSatisfactionDegree() == 3){
            MultiSpanUtil.create("整体评价：满意")
                    .append("整体评价：").setTextColor( context.getResources().getColor(R.color.june_zant))
                    .append("满意") .setTextColor( context.getResources().getColor(R.color.appColor))
                    .into(icl_tfw);
            icl_miv.setImageResource(R.mipmap.icon_good);
            layoutParams.width = ConvertUtils.dp2px(50);
        }else if (bean.getSatisfactionDegree() == 2){
            MultiSpanUtil.create("整体评价：一般")
                    .append("整体评价：").setTextColor( context.getResources().getColor(R.color.june_zant))
                    .append("一般").setTextColor( context.getResources().getColor(R.color.appColor))
                    .into(icl_tfw);
            icl_miv.setImageResource(R.mipmap.icon_so);
            layoutParams.width = ConvertUtils.dp2px(37);
        }else {
            MultiSpanUtil.create("整体评价：不满意")
                    .append("整体评价：").setTextColor( context.getResources().getColor(R.color.june_zant))
                    .append("不满意").setTextColor( context.getResources().getColor(R.color.pc_color))
                    .into(icl_tfw);
            icl_miv.setImageResource(R.mipmap.icon_bad);
            layoutParams.width = ConvertUtils.dp2px(24);
        }
        // Reapplying the params is what makes the new width and height take effect.
        icl_miv.setLayoutParams(layoutParams);
        icl_tvcontent.setText(bean.getComment());
        icl_tvtime.setText(bean.getGmtCreate());
    }
}
