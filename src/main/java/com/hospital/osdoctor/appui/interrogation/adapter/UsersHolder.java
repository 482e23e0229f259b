/*
 * Renders a list row for one doctor and that doctor's consultation records for a user. setHolder
 * fills the avatar, name, hospital and total count, then passes the records to a nested list. That
 * list's SingleUserAdapter is created once per holder and reused on later binds. Tapping the row
 * header opens the user's detail screen for the first record's user and this doctor.
 */
package com.hospital.osdoctor.appui.interrogation.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.interrogation.bean.RecordDoctorModel;
import com.hospital.osdoctor.appui.interrogation.ui.UserSingleDetailAct;
import com.hospital.osdoctor.base.adapter.BaseRvHolder;
import com.hospital.osdoctor.utils.glide.XGlide;
import com.jakewharton.rxbinding2.view.RxView;

import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

import org.raphets.roundimageview.RoundImageView;

public class UsersHolder extends BaseRvHolder {

    /**
     * These lookups are field initializers, so they run once per holder, right after the
     * BaseRvHolder constructor returns.
     */
    View us_view=findViewById(R.id.us_view);
    RelativeLayout us_rl=(RelativeLayout) findViewById(R.id.us_rl);
    RoundImageView us_iv=(RoundImageView) findViewById(R.id.us_iv);
    TextView us_tname=(TextView) findViewById(R.id.us_tname);
    TextView us_area=(TextView) findViewById(R.id.us_area);
    TextView us_tcount=(TextView) findViewById(R.id.us_tcount);
    RecyclerView us_rv=(RecyclerView) findViewById(R.id.us_rv);

    SingleUserAdapter singleUserAdapter;

    public UsersHolder(View v) {
        super(v);
    }

    /**
     * Inflates without attaching to parent, because RecyclerView adds the row to itself.
     */
    public static UsersHolder newsInstance(ViewGroup parent, int layoutId) {
        View root = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new UsersHolder(root);
    }

    @SuppressLint("CheckResult")
    public void setHolder(Context context,RecordDoctorModel model){

        XGlide.loadImageByUrl(us_iv,model.getDoctorVo().getHeadImage());
        us_tname.setText(model.getDoctorVo().getRealName());
        us_area.setText(model.getDoctorVo().getHospitalName());
        // MessageFormat formats the number with grouping: 3 gives （共3次）, and 1200 gives （共1,200次）
        // in locales that group with commas.
        us_tcount.setText(MessageFormat.format("（共{0}次）",model.getTotalNumber()));

        // The first bind creates and attaches the adapter; later binds of a recycled holder only
        // replace its data.
        if (singleUserAdapter==null){
            singleUserAdapter=new SingleUserAdapter(context);
            us_rv.setAdapter(singleUserAdapter);
            singleUserAdapter.setDatas(model.getMedicalRecordList());
        }else {
            singleUserAdapter.setDatas(model.getMedicalRecordList());
        }

        // Clicks within one second of an accepted click are dropped. A null or empty record list
        // opens nothing, since the user id comes from the first record.
        RxView.clicks(us_rl).throttleFirst(1,TimeUnit.SECONDS).subscribe(o -> {
            if (model.getMedicalRecordList()!=null&&model.getMedicalRecordList().size()>0){
                UserSingleDetailAct.newsInstance(context,model.getMedicalRecordList().get(0).getUserId(),model.getDoctorVo().getDoctorId());
            }
        });
    }
}
