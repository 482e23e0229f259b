/* Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2): a headless support Fragment
 * that asks the framework for runtime permissions and hands each result to its callback. */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

public class RxPermissionsFragment extends Fragment {

    interface Callback {
        void onResult(String[] permissions, boolean[] granted, boolean[] rationale);
    }

    /**
     * Pending callbacks live only in this instance, which, unlike the library's fragment, is not
     * retained, so a result reaching a recreated fragment finds no callback and is dropped.
     */
    private final SparseArray<Callback> pending = new SparseArray<>();
    private int nextCode = 1;

    void request(String[] permissions, Callback callback) {
        int code = nextCode;
        nextCode = nextCode % 200 + 1;
        pending.put(code, callback);
        requestPermissions(permissions, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Callback callback = pending.get(requestCode);
        if (callback == null) return;
        pending.remove(requestCode);
        boolean[] granted = new boolean[permissions.length];
        boolean[] rationale = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            granted[i] = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            rationale[i] = !granted[i] && shouldShowRequestPermissionRationale(permissions[i]);
        }
        callback.onResult(permissions, granted, rationale);
    }
}
