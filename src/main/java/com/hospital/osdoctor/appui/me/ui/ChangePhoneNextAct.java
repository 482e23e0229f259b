/*
 * Second phone-change screen that takes only a new number. A throttled click validates the number
 * and sends it with the doctor id through getupdateDoct. On success the returned doctor record is
 * stored as JSON, and one second later the screen posts PHONE_CODE, closes any running
 * ChangePhoneAct and then closes itself. No verification code is collected on this screen.
 */
package com.hospital.osdoctor.appui.me.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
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

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotyox.widget.XRoundEditText;
import kotyox.widget.XRoundTextView;

public class ChangePhoneNextAct extends BaseActivity {

    @BindView(R.id.app_back)
    ImageView app_back;
    @BindView(R.id.app_title)
    TextView app_title;

    @BindView(R.id.next_new_phone)
    XRoundEditText next_new_phone;
    @BindView(R.id.next_btv)
    XRoundTextView next_btv;

    /**
     * Request parameters, reused across clicks; userId and phone are overwritten each time.
     */
    private Map<String, String> map = new HashMap<>();

    @Override
    @SuppressLint("CheckResult")
    protected void initAct(Bundle savedInstanceState) {
        app_back.setVisibility(View.VISIBLE);
        app_title.setVisibility(View.VISIBLE);
        app_title.setText("修改手机号");
        // throttleFirst accepts at most one click per second.
        RxView.clicks(next_btv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            upInfo();
        });
    }

    private void upInfo() {
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this);
        }
        // An invalid number stops here with a toast, before any request is made; the keyboard has
        // already been hidden.
        if (!RegexUtils.isMobileExact(next_new_phone.getText().toString())) {
            XToast.showToast("请输入正确的手机号！");
            return;
        }
        // The key here is userId, though the value comes from the same "EUId" preference that
        // ChangePhoneAct sends as doctorId.
        map.put("userId", SPUtils.getInstance().getString("EUId"));
        // Unlike ChangePhoneAct, the number is sent untrimmed; the regex check above ran on the
        // same raw text.
        map.put("phone", next_new_phone.getText().toString());

        HttpRequest.getInstance().getApiService()
                .getupdateDoct(map)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<DoctorInfo>>() {
                    @Override
                    protected void onSuccess(BaseModel<DoctorInfo> myDoctorInfoBaseModel) throws Exception {
                        // Only the data payload is passed on; no other field of the wrapper is
                        // read.
                        phone(myDoctorInfoBaseModel.getData());
                    }

                    @Override
                    protected void onDisposable(Disposable d) {
                        getListCompositeDisposable().add(d);
                    }
                });
    }

    /**
     * Follows the same store-then-delay sequence as ChangePhoneAct.phone, with a DoctorJson that
     * carries only the serialized record.
     */
    private void phone(DoctorInfo doctorInfo) {
        DoctorJson doctorJson = new DoctorJson();
        doctorJson.setJson(XGson.toJson(doctorInfo));
        DoctorDatabase.getInstance(this).getDoctorJsonDao().updateDoctorJson(doctorJson);
        XToast.showToast("手机号修改成功！");
        // The timer's disposable goes into the composite, so disposing it before the second passes
        // skips the event and both finish calls.
        Observable.timer(1, TimeUnit.SECONDS).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                getListCompositeDisposable().add(d);
            }

            @Override
            public void onNext(Long aLong) {
                // Posts event PHONE_CODE before closing.
                EventUtils.onPost(new XMessageEvent<>(SetActivity.PHONE_CODE));
                // Finishes any running ChangePhoneAct as well as this screen, so both steps close
                // together.
                ActivityUtils.finishActivity(ChangePhoneAct.class);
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

    @OnClick({R.id.app_back})
    public void click(View view) {
        if (view.getId() == R.id.app_back) {
            //返回
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_change_phone_next;
    }
}
