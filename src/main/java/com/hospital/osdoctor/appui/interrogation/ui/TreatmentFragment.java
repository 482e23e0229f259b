/*
 * Shows a user's treatment records in a RecyclerView, filled from bus events instead of its own
 * requests. initThing registers the fragment through EventUtils and attaches a UsersAdapter.
 * onTreatment runs on the main thread and takes only events whose code is TREAT_MSG: when the
 * model's page is 1 it clears the list, then appends that page's records. onDestroy unregisters,
 * which ends event delivery to this fragment.
 */
package com.hospital.osdoctor.appui.interrogation.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.interrogation.adapter.UsersAdapter;
import com.hospital.osdoctor.appui.interrogation.bean.TreatModel;
import com.hospital.osdoctor.base.BaseFragment;
import com.hospital.osdoctor.event.EventUtils;
import com.hospital.osdoctor.event.XMessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TreatmentFragment extends BaseFragment {

    @BindView(R.id.ud_rv)
    RecyclerView ud_rv;

    private UsersAdapter usersAdapter;

    public static TreatmentFragment newInstance() {
        return new TreatmentFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_treatment;
    }

    @Override
    protected void initThing(Bundle savedInstanceState) {
        EventUtils.register(this);
        initAdapter();
    }

    private void initAdapter() {
        usersAdapter=new UsersAdapter(getActivity());
        ud_rv.setAdapter(usersAdapter);
    }

    /**
     * Event code that onTreatment matches; UserDetailAct posts its treatment pages under this same
     * code.
     */
    public static final int TREAT_MSG=0x0402;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTreatment(XMessageEvent event){
       if(event.getCode()==TREAT_MSG){
           // The cast assumes every TREAT_MSG event carries a TreatModel.
           TreatModel treatModel= (TreatModel) event.getData();
           // Example: page 1 with 10 records leaves 10 rows, and a following page 2 with 10 more
           // gives 20.
           if(treatModel.getPage()==1){
               usersAdapter.getList().clear();
           }
           usersAdapter.addDatas(treatModel.getRecordList());
       }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtils.unRegister(this);
    }
}
