package com.hospital.osdoctor.base;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Parent of every screen: binds the views right after the layout is set (before initAct) and then
 * calls the status-bar hook; unbinds in onDestroy.
 */
public abstract class BaseActivity extends BaseACActivity {

    private Unbinder unbinder;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        unbinder = ButterKnife.bind(this);
        setStatusBar();
    }

    /*状态栏*/
    protected void setStatusBar() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
