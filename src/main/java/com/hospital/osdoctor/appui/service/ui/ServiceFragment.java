/*
 * Fragment for the service tab: it uses the fragment_service layout, and once initThing is called
 * it sets the title bar text to tab_service.
 */
package com.hospital.osdoctor.appui.service.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.hospital.osdoctor.R;
import com.hospital.osdoctor.base.BaseFragment;

/**
 * 服务 tab.
 */
public class ServiceFragment extends BaseFragment {

    public static ServiceFragment newInstance() {
        return new ServiceFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service;
    }

    @Override
    protected void initThing(Bundle savedInstanceState) {
        // title_ap must be in that layout, or setText throws.
        TextView title_ap = childView.findViewById(R.id.title_ap);
        title_ap.setText(R.string.tab_service);
    }
}
