/* Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2): runtime permissions as an
 * Observable, over ContextCompat.checkSelfPermission and a headless Fragment's requestPermissions. */
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final FragmentManager fragmentManager;
    private final Context context;

    public RxPermissions(@NonNull FragmentActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
        context = activity;
    }

    public RxPermissions(@NonNull Fragment fragment) {
        fragmentManager = fragment.getChildFragmentManager();
        context = fragment.getActivity();
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permissions not yet granted and emits one Permission for all of them: granted
     * when every one is, and shouldShowRequestPermissionRationale when any denied one may be asked again.
     * Must be subscribed to on the main thread.
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return Observable.create(emitter -> {
            final String name = TextUtils.join(", ", permissions);
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (!isGranted(p)) missing.add(p);
            }
            if (missing.isEmpty()) {
                emitter.onNext(new Permission(name, true, false));
                emitter.onComplete();
                return;
            }
            fragment().request(missing.toArray(new String[0]), (asked, granted, rationale) -> {
                boolean allGranted = true;
                boolean anyRationale = false;
                for (int i = 0; i < asked.length; i++) {
                    allGranted &= granted[i];
                    anyRationale |= rationale[i];
                }
                emitter.onNext(new Permission(name, allGranted, anyRationale));
                emitter.onComplete();
            });
        });
    }

    private RxPermissionsFragment fragment() {
        RxPermissionsFragment f = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (f == null) {
            f = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(f, TAG).commitNowAllowingStateLoss();
        }
        return f;
    }
}
