/*
 * Holds the two text views of an item_singleuser_record row and fills them from a MedicalModel.
 * newsInstance inflates the given layout without attaching it, leaving that to the RecyclerView.
 * setHolder copies treatAdvice and gmtModified straight into the views.
 */
package com.hospital.osdoctor.appui.interrogation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.interrogation.bean.MedicalModel;
import com.hospital.osdoctor.base.adapter.BaseRvHolder;

public class SingleUserHolder extends BaseRvHolder {
    TextView su_tv, su_time;

    public SingleUserHolder(View itemView) {
        super(itemView);
        su_tv = findViewById(R.id.su_tv);
        su_time = findViewById(R.id.su_time);
    }

    public static SingleUserHolder newsInstance(ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new SingleUserHolder(itemView);
    }

    public void setHolder(Context context, MedicalModel data) {
        // Values are written as they come, with no fallback text for empty advice, unlike
        // MissHolder and PvmHolder.
        su_tv.setText(data.getTreatAdvice());
        su_time.setText(data.getGmtModified());

    }
}
