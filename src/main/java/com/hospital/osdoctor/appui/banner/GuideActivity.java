/*
 * Decides at launch whether to show the guide pages or go straight to login. The pages are parsed
 * with Gson from a bundled JSON resource and fed to a BGABanner. A throttled tap on the last
 * page's button stores the seen flag in SharedPreferences and moves on. An empty or unreadable
 * resource is handled like a later start.
 */
package com.hospital.osdoctor.appui.banner;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.login.LoginActivity;
import com.hospital.osdoctor.base.BaseActivity;
import com.hospital.osdoctor.utils.IntentUtil;
import com.jakewharton.rxbinding2.view.RxView;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The launcher. The first start shows the guide pages (res/raw/guide_pages.json); the last page's
 * button opens the login screen. Later starts open the login screen at once.
 */
public class GuideActivity extends BaseActivity {

    /**
     * Preference key that becomes true once the user has tapped through the guide, so later
     * launches skip it.
     */
    private static final String FIRST_GUIDE = "FirstGuide";

    @Override
    protected int getLayoutId() {
        return R.layout.act_guide;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initAct(Bundle savedInstanceState) {
        // On later starts the resource is never read.
        List<GuideImageUrl> pages = SPUtils.getInstance().getBoolean(FIRST_GUIDE, false) ? null : readPages();
        if (pages == null || pages.isEmpty()) {
            toLogin();
            return;
        }
        BGABanner guide_banner = findViewById(R.id.guide_banner);
        guide_banner.setAdapter(new GuideBanner(pages));
        guide_banner.setData(R.layout.item_guide, pages, null);
        // This must follow setData, which creates the page views.
        View last = guide_banner.getItemView(pages.size() - 1);
        // throttleFirst drops further taps within one second, so a double tap cannot open login
        // twice.
        RxView.clicks(last.findViewById(R.id.gb_btv))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    SPUtils.getInstance().put(FIRST_GUIDE, true);
                    toLogin();
                });
    }

    private List<GuideImageUrl> readPages() {
        try (InputStream in = getResources().openRawResource(R.raw.guide_pages);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            List<GuideImageUrl> pages = new Gson().fromJson(reader, new TypeToken<List<GuideImageUrl>>() {
            }.getType());
            return pages != null ? pages : new ArrayList<>();
        } catch (Exception e) {
            // Any read or parse error yields an empty list, which initAct treats as skip the
            // guide; the flag stays unset, so the next start tries again.
            return new ArrayList<>();
        }
    }

    private void toLogin() {
        IntentUtil.toActivity(this, null, LoginActivity.class);
        // finish takes the guide off the back stack, so Back from login does not return here.
        finish();
    }
}
