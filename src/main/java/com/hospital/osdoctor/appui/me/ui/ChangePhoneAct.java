/*
 * Screen for changing the doctor's phone number with an SMS code. changeNext wires three streams.
 * Text changes on the number field toggle the send button. A send click starts a 60-second
 * countdown and requests a code. A submit click validates the form and posts the old number, new
 * number and code. On success the returned doctor record replaces the stored JSON, and after a
 * one-second timer an event is posted and the screen closes. Subscriptions are registered with the
 * activity's composite disposable through getListCompositeDisposable.
 */
package com.hospital.osdoctor.appui.me.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.login.bean.DoctorInfo;
import com.hospital.osdoctor.appui.login.dao.DoctorDatabase;
import com.hospital.osdoctor.appui.login.dao.DoctorJson;
import com.hospital.osdoctor.base.BaseActivity;
import com.hospital.osdoctor.event.EventUtils;
import com.hospital.osdoctor.event.XMessageEvent;
import com.hospital.osdoctor.https.BaseModel;
import com.hospital.osdoctor.https.BaseObserver;
import com.hospital.osdoctor.https.HttpRequest;
import com.hospital.osdoctor.https.SchedulerProvider;
import com.hospital.osdoctor.utils.XGson;
import com.hospital.osdoctor.utils.XToast;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotyox.widget.XRoundTextView;

public class ChangePhoneAct extends BaseActivity {

    @BindView(R.id.app_back)
    ImageView app_back;
    @BindView(R.id.app_title)
    TextView app_title;

    @BindView(R.id.chp_et)
    EditText chp_et;
    @BindView(R.id.chp_code)
    EditText chp_code;
    @BindView(R.id.chp_send)
    TextView chp_send;
    @BindView(R.id.chp_btv)
    XRoundTextView chp_btv;

    /**
     * Old number read from the launching intent's "oldphone" extra; it stays null when that key is
     * absent.
     */
    private String oldphone;
    /**
     * Becomes true when a countdown completes or is cancelled, and is reset to false on every
     * tick; while it is true, the text listener enables the send button whatever the field length.
     */
    private boolean isSend = false;
    /**
     * Reused across submissions; each call to next overwrites the same four keys.
     */
    private Map<String, String> nextMap = new HashMap<>();

    @Override
    protected int getLayoutId() {
        // The extra is read here, so oldphone is set as a side effect of asking for the layout.
        if (getIntent() != null && getIntent().getExtras().containsKey("oldphone")) {
            oldphone = getIntent().getExtras().getString("oldphone");
        }
        return R.layout.act_change_phone;
    }

    @Override
    protected void initAct(Bundle savedInstanceState) {
        app_back.setVisibility(View.VISIBLE);
        app_title.setVisibility(View.VISIBLE);
        app_title.setText("更换手机号");
        //监听
        changeNext();
    }

    @SuppressLint("CheckResult")
    private void changeNext() {
        //添加文本改变事件
        RxTextView.textChangeEvents(chp_et).subscribe(textViewTextChangeEvent -> {
            // Enabling only checks for eleven characters; the full mobile-number regex is applied
            // on click.
            if (textViewTextChangeEvent.text().length() == 11 || isSend) {
                chp_send.setEnabled(true);
                RxTextView.color(chp_send).accept(getResources().getColor(R.color.send_color));
            } else {
                chp_send.setEnabled(false);
                RxTextView.color(chp_send).accept(getResources().getColor(R.color.unsend_color));
            }
        });
        //发送验证码(60秒倒计时)
        RxView.clicks(chp_send).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // An invalid number shows a toast and returns before getCap, so no countdown starts
            // and no code is requested.
            if (RegexUtils.isMobileExact(chp_et.getText().toString())) {
                runTime();
            } else {
                XToast.showToast("请输入正确的号码！");
                return;
            }
            // The countdown has already started by this point, so it keeps running whatever
            // getCaptcha returns.
            getCap();
        });
        RxView.clicks(chp_btv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> next());
    }

    private void next() {
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this);
        }
        if (!isNext()) {
            return;
        }
        // doctorId comes from the "EUId" entry in SPUtils' default preferences; oldPhone is null
        // if the extra was missing.
        nextMap.put("doctorId", SPUtils.getInstance().getString("EUId"));
        nextMap.put("oldPhone", oldphone);
        nextMap.put("newPhone", chp_et.getText().toString().trim());
        nextMap.put("captcha", chp_code.getText().toString().trim());
        // Only onSuccess and onDisposable are overridden for this request.
        HttpRequest.getInstance().getApiService()
                .changePhone(nextMap)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<DoctorInfo>>() {
                    @Override
                    protected void onSuccess(BaseModel<DoctorInfo> dPhoneModel) throws Exception {
                        phone(dPhoneModel);
                    }

                    @Override
                    protected void onDisposable(Disposable d) {
                        getListCompositeDisposable().add(d);
                    }
                });
    }

    /**
     * Saves the returned doctor info as JSON in the local database. After a one-second timer it
     * posts event PHONE_CODE and closes the screen.
     */
    private void phone(BaseModel<DoctorInfo> dPhoneModel) {
        DoctorJson doctorJson = new DoctorJson();
        doctorJson.setJson(XGson.toJson(dPhoneModel.getData()));
        DoctorDatabase.getInstance(this).getDoctorJsonDao().updateDoctorJson(doctorJson);

        XToast.showToast("手机号修改成功！");

        Observable.timer(1, TimeUnit.SECONDS).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                getListCompositeDisposable().add(d);
            }

            @Override
            public void onNext(Long aLong) {
                EventUtils.onPost(new XMessageEvent<>(SetActivity.PHONE_CODE));
                finish();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Checks the new number with RegexUtils.isMobileExact and then requires a non-empty code; the
     * first failing check shows its toast and returns false.
     */
    private boolean isNext() {
        if (!RegexUtils.isMobileExact(chp_et.getText().toString())) {
            XToast.showToast("请输入正确的手机号！");
            return false;
        }
        if (TextUtils.isEmpty(chp_code.getText().toString())) {
            XToast.showToast("请输入验证码！");
            return false;
        }
        return true;
    }

    private void runTime() {
        //倒计时
        Disposable disposable = Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {
                    // Every tick disables the button again and resets isSend to false.
                    chp_send.setEnabled(false);
                    isSend = false;
                    RxTextView.color(chp_send).accept(getResources().getColor(R.color.unsend_color));
                    chp_send.setText(String.format("（%sS）", String.valueOf(60 - aLong)));
                })
                .doOnComplete(() -> {
                    //成功完成倒数
                    isSend = true;
                    // After the last tick, isSend becomes true. The button is enabled right away
                    // only if the field holds 11 characters; otherwise the next text change
                    // enables it through the isSend branch.
                    chp_send.setText("发送验证码");
                    if (chp_et.getText().toString().length() == 11) {
                        chp_send.setEnabled(true);
                        RxTextView.color(chp_send).accept(getResources().getColor(R.color.send_color));
                    } else {
                        chp_send.setEnabled(false);
                        RxTextView.color(chp_send).accept(getResources().getColor(R.color.unsend_color));
                    }
                })
                .doOnCancel(() -> {
                    // This runs when the subscription is disposed before completion, and it
                    // restores the same idle label and button state as completion.
                    chp_send.setEnabled(true);
                    isSend = true;
                    chp_send.setText("发送验证码");
                    if (chp_et.getText().toString().length() == 11) {
                        chp_send.setEnabled(true);
                        RxTextView.color(chp_send).accept(getResources().getColor(R.color.send_color));
                    } else {
                        chp_send.setEnabled(false);
                        RxTextView.color(chp_send).accept(getResources().getColor(R.color.unsend_color));
                    }
                })
                .subscribe();
        // Because the disposable is registered here, disposing it through the composite cancels
        // the countdown and triggers doOnCancel.
        getListCompositeDisposable().add(disposable);
    }

    /**
     * Requests a code for the trimmed number. Both result callbacks are empty, so neither success
     * nor failure changes the screen.
     */
    private void getCap() {
        HttpRequest.getInstance().getApiService()
                .getCaptcha(chp_et.getText().toString().trim())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<String>>() {
                    @Override
                    protected void onDisposable(Disposable d) {
                        getListCompositeDisposable().add(d);
                    }

                    @Override
                    protected void onSuccess(BaseModel<String> baseModel) throws Exception {

                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                    }
                });
    }

    @OnClick({R.id.app_back})
    public void click(View view) {
        if (view.getId() == R.id.app_back) {
            //返回
            finish();
        }
    }
}
