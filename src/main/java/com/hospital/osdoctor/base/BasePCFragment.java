/*
 * Abstract fragment that splits setup into two hooks. onCreateView stores whatever initView
 * returns in baseView. initThing runs later from onActivityCreated, once the host activity has
 * finished onCreate and the view exists.
 */
package com.hospital.osdoctor.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BasePCFragment extends Fragment {

    /*上下文*/
    public Context baseContext;
    public View baseView;

    protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initThing(Bundle savedInstanceState);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // baseContext is the host activity and stays null until onCreate.
        baseContext = this.getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Whatever the subclass returns, including null, is kept in baseView and handed back to
        // the framework.
        baseView = this.initView(inflater, container, savedInstanceState);

        return baseView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called after onCreateView, so initThing can use both baseView and baseContext.
        this.initThing(savedInstanceState);
    }
}
