/*
 * Runs phone-number plus SMS-code login. The send-code button is enabled when the phone field
 * holds 11 characters or after a countdown ends. Tapping it validates the number, starts a
 * 60-second countdown and requests a code. Login validates both fields, posts them, stores the
 * doctor id and type in SPUtils and the whole DoctorInfo as JSON in the local database, and then
 * routes on infoStatus. Every onResume deletes any stored doctor record and its keys, so showing
 * this screen logs the doctor out. The back key closes all activities.
 */
package com.hospital.osdoctor.appui.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.hospital.osdoctor.MainActivity;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.login.bean.DoctorInfo;
import com.hospital.osdoctor.appui.login.dao.DoctorDatabase;
import com.hospital.osdoctor.appui.login.dao.DoctorJson;
import com.hospital.osdoctor.appui.service.ui.WebActivity;
import com.hospital.osdoctor.base.BaseActivity;
import com.hospital.osdoctor.https.BaseModel;
import com.hospital.osdoctor.https.BaseObserver;
import com.hospital.osdoctor.https.HttpRequest;
import com.hospital.osdoctor.https.SchedulerProvider;
import com.hospital.osdoctor.utils.IntentUtil;
import com.hospital.osdoctor.utils.XGson;
import com.hospital.osdoctor.utils.XToast;
import com.jaeger.library.StatusBarUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Flowable;
import io.reactivex.MaybeObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotyox.widget.XRoundEditText;
import kotyox.widget.XRoundTextView;

/**
 * Description : 登录
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.phone_etxt)
    XRoundEditText phone_etxt;
    @BindView(R.id.code_etxt)
    XRoundEditText code_etxt;
    @BindView(R.id.sendcode_tv)
    TextView sendcode_tv;
    @BindView(R.id.loginTv)
    XRoundTextView loginTv;
    @BindView(R.id.xy_text)
    TextView xy_text;
    @BindView(R.id.yisheng_text)
    TextView yisheng_text;

    /**
     * Becomes true when a countdown completes or is cancelled; while it is true, the send button
     * stays enabled whatever the phone length.
     */
    private boolean isSend = false;
    /**
     * Reused across login attempts; each attempt overwrites the "phone" and "captcha" entries.
     */
    private Map<String, String> logMap = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.act_login_layout;
    }

    @Override
    protected void setStatusBar() {
        // Sets a white status bar with alpha 0 and switches to dark status-bar icons so they stay
        // visible on white.
        StatusBarUtil.setColor(this,getResources().getColor(R.color.white_color),0);
        StatusBarUtil.setLightMode(LoginActivity.this);
    }

    @Override
    protected void initAct(Bundle savedInstanceState) {
        loginGO();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs when the screen is first shown, so a stored login is wiped whenever this
        // screen appears.
        clearInfo();
    }

    @SuppressLint("CheckResult")
    private void loginGO() {
        RxTextView.textChangeEvents(phone_etxt).subscribe(it -> {
            // The button and its colour follow every text change: exactly 11 characters, or a
            // finished countdown, enables it.
            if (it.text().length() == 11 || isSend){
                sendcode_tv.setEnabled(true);
                RxTextView.color(sendcode_tv).accept(getResources().getColor(R.color.send_color));
            }else {
                sendcode_tv.setEnabled(false);
                RxTextView.color(sendcode_tv).accept(getResources().getColor(R.color.unsend_color));
            }
        });

        //验证码
        RxView.clicks(sendcode_tv)
                .throttleFirst(1, TimeUnit.MINUTES)
                .subscribe(unit -> {
                    // The one-minute throttle above drops every further tap for 60 seconds after
                    // the first. This includes taps after an invalid number, which still start
                    // that window.
                    if (!RegexUtils.isMobileExact(Objects.requireNonNull(phone_etxt.getText()).toString())){
                        XToast.showToast("请输入正确的号码！");
                    }else {
                        // The countdown starts before the request is sent, so the button locks
                        // even if the request fails.
                        runTime();
                        getCap();
                    }

                });

        // The two-second throttle keeps a double tap from sending two login requests.
        RxView.clicks(loginTv)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(unit -> gotoLogin());


        //隐私政策
        RxView.clicks(xy_text).throttleFirst(1,TimeUnit.SECONDS)
                .subscribe(unit -> {
                    Bundle bundle = new Bundle();
                    // WebActivity reads the page address from the "URL" key of the bundle.
                    bundle.putString("URL","http://privacy.example/privacy.html");
                    IntentUtil.toActivity(LoginActivity.this,bundle,WebActivity.class);
                });
        RxView.clicks(yisheng_text).throttleFirst(1,TimeUnit.SECONDS)
                .subscribe(unit -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("URL","http://agreement.example/");
                    IntentUtil.toActivity(LoginActivity.this,bundle,WebActivity.class);
                });
    }

    /**
     * intervalRange(0, 61, 0, 1s) emits 0 at once and then 1 to 60 a second apart, and then
     * completes. The label therefore counts 60 down to 0 over about 60 seconds.
     */
    private void runTime() {
        //倒数60秒
        Disposable disposable = Flowable.intervalRange(0,  61, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {
                    sendcode_tv.setEnabled(false);
                    // Cleared on every tick, so text changes during the countdown do not re-enable
                    // the button through isSend.
                    isSend = false;
                    RxTextView.color(sendcode_tv).accept(getResources().getColor(R.color.unsend_color));
                    // The label shows the seconds left; for example, tick 15 gives 60 - 15 = 45,
                    // shown as "（45S）".
                    sendcode_tv.setText(String.format("（%sS）",String.valueOf(60 - aLong)));
                })
                .doOnComplete(() -> {
                    // After completion, the button re-enables only if the phone field still holds
                    // 11 characters.
                    isSend = true;
                    sendcode_tv.setText("发送验证码");
                    //按钮是否能点击  && 输入手机号 && 无数据 --> 不可以点击
                    if (phone_etxt.getText().toString().length() == 11){
                        sendcode_tv.setEnabled(true);
                        RxTextView.color(sendcode_tv).accept(getResources().getColor(R.color.send_color));
                    }else {
                        sendcode_tv.setEnabled(false);
                        RxTextView.color(sendcode_tv).accept(getResources().getColor(R.color.unsend_color));}
                })
                .doOnCancel(() -> {
                    // Runs if the countdown is disposed before its 61 ticks end, and restores the
                    // same label and enabled rule as completion.
                    sendcode_tv.setEnabled(true);
                    isSend = true;
                    sendcode_tv.setText("发送验证码");
                    //按钮是否能点击  && 输入手机号 && 无数据 --> 不可以点击
                    if (phone_etxt.getText().toString().length() == 11){
                        sendcode_tv.setEnabled(true);
                        RxTextView.color(sendcode_tv).accept(getResources().getColor(R.color.send_color));
                    }else {
                        sendcode_tv.setEnabled(false);
                        RxTextView.color(sendcode_tv).accept(getResources().getColor(R.color.unsend_color));}
                }).subscribe();

        // In the screen's composite, so the countdown stops together with the screen.
        getListCompositeDisposable().add(disposable);
    }

    private void getCap() {
        // Neither callback acts on the result, so the response and any failure leave the screen
        // unchanged.
        HttpRequest.getInstance().getApiService().getCaptcha(phone_etxt.getText().toString().trim())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<String>>() {
                    @Override
                    protected void onSuccess(BaseModel<String> it) throws Exception {

                    }

                    @Override
                    protected void onDisposable(Disposable d) {
                        getListCompositeDisposable().add(d);
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {

                    }
                });
    }

    /**
     * Checks the phone against the strict mobile-number pattern and then requires a non-empty
     * code. It shows a toast and returns false at the first failure.
     */
    private boolean isLogin(){
        if (!RegexUtils.isMobileExact(phone_etxt.getText().toString())){
            XToast.showToast("请输入正确的手机号！");
            return false;
        }
        if (TextUtils.isEmpty(code_etxt.getText().toString())){
            XToast.showToast("请输入验证码！");
            return false;
        }
        return true;
    }


    private void gotoLogin() {
        //隐藏软键盘
        if (KeyboardUtils.isSoftInputVisible(LoginActivity.this))
            KeyboardUtils.hideSoftInput(LoginActivity.this);

        // Validation runs after the keyboard is hidden, so its toast is not covered by the
        // keyboard.
        if (!isLogin())return;
        logMap.put("phone",phone_etxt.getText().toString());
        logMap.put("captcha",code_etxt.getText().toString());
        HttpRequest.getInstance().getApiService().getDoctorUser(logMap)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<DoctorInfo>>() {
                    @Override
                    protected void onSuccess(BaseModel<DoctorInfo> it) throws Exception {
                        onLoggedIn(it.getData());
                    }

                    @Override
                    protected void onDisposable(Disposable d) {
                        getListCompositeDisposable().add(d);
                    }
                });
    }

    private void onLoggedIn(DoctorInfo it) {
        // "EUId" is later read by DoctorZiZhiAct.checkInfo; all keys are written before goNow
        // routes away.
        SPUtils.getInstance().put("EUId", it.getDoctor().getId());
        SPUtils.getInstance().put("emptyArea",true);
        SPUtils.getInstance().put("DoctorType",it.getDoctor().getDoctorType());
        DoctorJson doctorJson = new DoctorJson();
        doctorJson.setJson(XGson.toJson(it));
        // Saves the whole DoctorInfo as a JSON row; clearInfo later reads and deletes that row.
        DoctorDatabase.getInstance(this).getDoctorJsonDao().insertDoctorJson(doctorJson);
        goNow(it);
    }

    private void goNow(DoctorInfo it) {
        // An infoStatus of 1 stores the hospital id and finishes into MainActivity. Any other
        // value opens LoginIdentityAct but keeps this screen, so returning here wipes the stored
        // login in onResume.
        if (it.getDoctor().getInfoStatus() == 1){
            SPUtils.getInstance().put("systemHospitalId", it.getSystemHospitalId());
            IntentUtil.toActivity(LoginActivity.this,null, MainActivity.class);
            finish();
        }else {
            IntentUtil.toActivity(LoginActivity.this,null,LoginIdentityAct.class);
        }
    }

    private void clearInfo(){
        // getDoctorJson is a Maybe: when no record is stored it completes without onSuccess, and
        // the SPUtils keys are left as they are.
        DoctorDatabase.getInstance(this).getDoctorJsonDao().getDoctorJson()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MaybeObserver<DoctorJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getListCompositeDisposable().add(d);
                    }

                    @Override
                    public void onSuccess(DoctorJson doctorJson) {
                        // Removes the stored row and the EUId, Area and DoctorType keys. The
                        // "emptyArea" and "systemHospitalId" keys written at login are not
                        // touched.
                        DoctorDatabase.getInstance(LoginActivity.this).getDoctorJsonDao().deleteDoctorJson(doctorJson);
                        SPUtils.getInstance().remove("EUId");
                        SPUtils.getInstance().remove("Area");
                        SPUtils.getInstance().remove("DoctorType");
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes every activity tracked by ActivityUtils instead of returning to an earlier
        // screen, so pressing back here leaves the app's screens.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            ActivityUtils.finishAllActivities();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
