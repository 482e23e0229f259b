/*
 * Shows one Depart's name and its DepartVos entries in a vertical list, and turns a tap on an
 * entry into an event that carries the entry's doctor id. newInstance puts the Depart in the
 * arguments. initThing reads it back, sets the title, then builds the list through a
 * BranchAdapter. tab_tv and tab_rv must already be bound when initThing runs, because it uses both
 * directly.
 */
package com.hospital.osdoctor.appui.message.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.message.adapter.BranchAdapter;
import com.hospital.osdoctor.appui.message.bean.Depart;
import com.hospital.osdoctor.appui.message.bean.DepartVos;
import com.hospital.osdoctor.base.BaseFragment;
import com.hospital.osdoctor.event.EventUtils;
import com.hospital.osdoctor.event.XMessageEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室医生展示页面
 *
 */
public class TabFragment extends BaseFragment {
    private Depart depart;
    @BindView(R.id.tab_tv)
    TextView tab_tv;
    @BindView(R.id.tab_rv)
    RecyclerView tab_rv;
    private BranchAdapter branchAdapter;
    /**
     * Starts as an empty list so the adapter still gets a list when no Depart was passed.
     */
    private List<DepartVos> hospitalDepartVos = new ArrayList<>();

    public static TabFragment newInstance(Depart depart) {
        TabFragment fragment = new TabFragment();
        Bundle bundle = new Bundle();
        // Depart travels as a Serializable in the arguments, which Android keeps when it recreates
        // the fragment, so Depart must stay Serializable.
        bundle.putSerializable("depart", depart);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initThing(Bundle savedInstanceState) {
        // Without arguments depart stays null, the title keeps its layout text and the list is
        // built empty.
        if (getArguments() != null) {
            depart = (Depart) getArguments().getSerializable("depart");
        }
        if (depart != null) {
            tab_tv.setText(depart.getDepartName());
            hospitalDepartVos = depart.getHospitalDepartVos();
        }
        // initRv reads hospitalDepartVos, so it must run after the Depart has been unpacked above.
        initRv();
    }

    private void initRv() {
        //定义layoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        tab_rv.setLayoutManager(layoutManager);
        branchAdapter = new BranchAdapter(getActivity());
        tab_rv.setAdapter(branchAdapter);
        branchAdapter.setDatas(hospitalDepartVos);
        // A tap posts event code HZ_CODE with the doctor id, so whatever listens for it has to use
        // the same code.
        branchAdapter.setOnBranchListener((data) -> EventUtils.onPost(new XMessageEvent<>(TRTCActivity.HZ_CODE, data.getDoctorId())));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab;
    }
}
