/*
 * Shows a list of call records that arrive through the event bus rather than being loaded here.
 * The fragment registers on the bus when set up and unregisters on destroy. Each event with code
 * MISS_CALL creates the adapter if needed, then replaces the list for page 1 or appends a later
 * page. On page 1 it also posts an event with TabInquiryFragment.ROF_CODE when any record is
 * marked handled.
 */
package com.hospital.osdoctor.appui.interrogation.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ObjectUtils;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.interrogation.adapter.MissAdapter;
import com.hospital.osdoctor.appui.interrogation.bean.MissModel;
import com.hospital.osdoctor.appui.interrogation.bean.MissVo;
import com.hospital.osdoctor.base.BaseFragment;
import com.hospital.osdoctor.event.EventUtils;
import com.hospital.osdoctor.event.XMessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MissCallFragment extends BaseFragment {

    @BindView(R.id.miss_rv)
    RecyclerView miss_rv;

    private MissAdapter missAdapter;

    public static final int MISS_CALL = 1027;

    public static MissCallFragment newInstance() {
        return new MissCallFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_misscall;
    }

    @Override
    protected void initThing(Bundle savedInstanceState) {
        EventUtils.register(this);
    }

    private void initAdapter() {
        // Created on the first event and reused by all later ones.
        if (ObjectUtils.isEmpty(missAdapter)) {
            missAdapter = new MissAdapter(getActivity());
            miss_rv.setAdapter(missAdapter);
        }
    }

    /**
     * sticky lets an event of this type that was posted as sticky before registration still arrive
     * when register runs; MAIN runs the handler on the UI thread, where the adapter is changed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMiss(XMessageEvent event) {
        if (event.getCode() == MISS_CALL) {
            initAdapter();
            MissModel missModel = (MissModel) event.getData();
            // Page 1 clears the old rows before adding, so a refresh replaces the list; other
            // pages append.
            if (missModel.getPage() == 1) {
                if (missModel.getCallList() != null && missModel.getCallList().size() > 0) {
                    // 有已处理的记录时通知显示图标
                    for (MissVo missVo : missModel.getCallList()) {
                        // The loop stops at the first record with isHandle 1, so the event is
                        // posted at most once per page.
                        if (missVo.getLeaveMessageDo().getIsHandle() == 1) {
                            EventUtils.onPost(new XMessageEvent<>(TabInquiryFragment.ROF_CODE, 1));
                            break;
                        }
                    }
                }
                missAdapter.getList().clear();
            }
            missAdapter.addDatas(missModel.getCallList());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events reaching a destroyed fragment.
        EventUtils.unRegister(this);
    }
}
