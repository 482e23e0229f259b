/*
 * Fluent helper that requests Android runtime permissions through RxPermissions and runs a
 * callback once the combined request is granted. A caller picks a host with with(), chooses
 * permissions with permission() or one of the presets, optionally sets a callback, and calls
 * build() last, since only build() starts the request. Each preset replaces the permission array
 * rather than adding to it.
 */
package com.hospital.osdoctor.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class PermissionUtil {

    private RxPermissions rxPermissions;
    private String[] permissions;
    private OnPermissionCallback callback;

    public static PermissionUtil with(@NonNull FragmentActivity activity) {
        return new PermissionUtil(activity);
    }

    public static PermissionUtil with(@NonNull Fragment fragment) {
        return new PermissionUtil(fragment);
    }

    private PermissionUtil(FragmentActivity activity) {
        rxPermissions = new RxPermissions(activity);
    }

    private PermissionUtil(Fragment fragment) {
        rxPermissions = new RxPermissions(fragment);
    }

    public PermissionUtil permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionUtil setCallback(OnPermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public PermissionUtil cameraRoll() {
        permission(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        return this;
    }

    public PermissionUtil videoCall() {
        permission(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        return this;
    }

    public PermissionUtil saveFile() {
        permission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        return this;
    }

    @SuppressLint("CheckResult")
    public void build() {
        // requestEachCombined folds all requested permissions into one result, so granted is true
        // only when every one of them is granted, and the callback then runs once.
        rxPermissions
                .requestEachCombined(permissions)
                .subscribe(permission -> {
                    if (permission.granted) {
                        if (callback != null) {
                            callback.onCallback();
                        }
                    } else if (!permission.shouldShowRequestPermissionRationale) {
                        ToastUtils.showShort("请打开相关权限！");
                    }
                });
    }

    public interface OnPermissionCallback {
        void onCallback();
    }
}
