/*
 * Builds each tag view of a flow layout from a list of advice entries, showing either an editable
 * advice chip or a single add button, and forwards taps to one registered listener. The host
 * supplies the list through the constructor and sets the listener afterwards; getView reads the
 * listener only at tap time, so it may be set after the views exist.
 */
package com.hospital.osdoctor.appui.interrogation.adapter;

import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.interrogation.bean.AdviceModel;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

import kotyox.widget.XRoundTextView;

public class AdviceFlowAdapter extends TagAdapter<AdviceModel> {

    /**
     * Single receiver for add, remove and content taps; while it is null, every tap is ignored.
     */
    private OnChangeListener onChangeListener;

    public AdviceFlowAdapter(List<AdviceModel> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, AdviceModel model) {
        // A fresh view is inflated on every call with attachToRoot false, so the returned view is
        // left for the caller to add.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.rg_flow_layout,parent,false);
        ConstraintLayout cl = (ConstraintLayout) view.findViewById(R.id.flow_cl);
        XRoundTextView tv = (XRoundTextView) view.findViewById(R.id.flow_tv);
        ImageView iv = (ImageView) view.findViewById(R.id.flow_iv);
        XRoundTextView add = (XRoundTextView) view.findViewById(R.id.flow_add);
        // id -6 marks the "add" placeholder tag
        if (model.getId() == -6){
            // Each branch sets the visibility of both the chip and the add button, so exactly one
            // of them shows.
            cl.setVisibility(View.GONE);
            add.setVisibility(View.VISIBLE);
            add.setOnClickListener(v -> {
                if (onChangeListener != null){
                    onChangeListener.add();
                }
            });
        }else {
            cl.setVisibility(View.VISIBLE);
            add.setVisibility(View.GONE);
            tv.setText(model.getAdvice());
            // Position and id are captured when the view is built, so the remove callback reports
            // the entry as it was at that moment.
            iv.setOnClickListener(v -> {
                if(onChangeListener != null){
                    onChangeListener.remove(position,model.getId());
                }
            });
            tv.setOnClickListener(v->{
                if (onChangeListener != null){
                    onChangeListener.adviceContent(position,model.getAdvice());
                }
            });
        }

        return view;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public interface  OnChangeListener{
        void add();
        void remove(int position,int id);
        void adviceContent(int position,String content);
    }
}
