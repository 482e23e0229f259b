/*
 * Base activity that installs the subclass layout and keeps a disposable container for the
 * screen's lifetime. It can also turn the back key into a press-twice-to-exit gesture. onCreate
 * runs initWindow, then setContentView with getLayoutId, then initAct, so window tweaks come
 * before the layout and initAct can rely on the content view existing.
 */
package com.hospital.osdoctor.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.blankj.utilcode.util.ActivityUtils;
import com.hospital.osdoctor.utils.XToast;

import io.reactivex.internal.disposables.ListCompositeDisposable;

public abstract class BaseACActivity extends AppCompatActivity {

    protected abstract int getLayoutId();

    protected abstract void initAct(Bundle savedInstanceState);

    protected boolean isExitBack() {
        return false;
    }

    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 until the first
     * press.
     */
    protected long exitTime = 0;

    protected ListCompositeDisposable listCompositeDisposable = new ListCompositeDisposable();

    /**
     * Recreates the container if onDestroy has already nulled it, so callers never receive null.
     */
    public ListCompositeDisposable getListCompositeDisposable() {
        if (listCompositeDisposable == null) {
            listCompositeDisposable = new ListCompositeDisposable();
        }
        return listCompositeDisposable;
    }

    protected void initWindow(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initWindow(savedInstanceState);
        // A layout id of 0 is rejected with an exception rather than passed to setContentView.
        if (this.getLayoutId() != 0) {
            this.setContentView(this.getLayoutId());
            this.initAct(savedInstanceState);
        } else {
            throw new IllegalArgumentException("You must return a right contentView layout resource Id");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listCompositeDisposable != null) {
            listCompositeDisposable.clear();
            listCompositeDisposable = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: exitTime starts at 0, so the first press always exceeds 2000 ms and shows the
        // hint. A second press 1500 ms later takes the else branch and finishes every activity.
        if (this.isExitBack() && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            /* 判断是否在两秒之内连续点击返回键，是则退出，否则不退出 */
            if (System.currentTimeMillis() - exitTime > 2000) {
                XToast.showToast("\u518d\u6309\u4e00\u6b21\u8fd4\u56de\u952e\u9000\u51fa\u7a0b\u5e8f");
                exitTime = System.currentTimeMillis();
            } else {
                /* 清除存储的Activity的实例 */
                ActivityUtils.finishAllActivities();
            }
            // Returning true consumes the key, so the default back handling never runs while
            // isExitBack is enabled.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
