/*
 * Fragment base that inflates the layout from getLayoutId, binds ButterKnife views to it, and
 * keeps a disposable container like the activity base. initView inflates, calls setStatusBar, then
 * binds. onDestroyView unbinds the views and onDestroy disposes subscriptions, so bound fields are
 * released before the fragment itself.
 */
package com.hospital.osdoctor.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.internal.disposables.ListCompositeDisposable;

public abstract class BaseFragment extends BasePCFragment {
    public View childView;

    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected ListCompositeDisposable listCompositeDisposable = new ListCompositeDisposable();

    public ListCompositeDisposable getListCompositeDisposable() {
        if (listCompositeDisposable == null) {
            listCompositeDisposable = new ListCompositeDisposable();
        }
        return listCompositeDisposable;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.getLayoutId() != 0) {
            // attachToRoot is false because the fragment manager attaches the returned view to the
            // container itself.
            childView = inflater.inflate(this.getLayoutId(), container, false);
            this.setStatusBar();
            unbinder = ButterKnife.bind(this, childView);
            return childView;
        } else {
            throw new IllegalArgumentException("You must return a right contentView layout resource Id");
        }
    }

    /*状态栏*/
    protected void setStatusBar() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned only in initView, so this depends on initView having run for the
        // current view.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listCompositeDisposable != null) {
            listCompositeDisposable.clear();
            listCompositeDisposable = null;
        }
    }
}
