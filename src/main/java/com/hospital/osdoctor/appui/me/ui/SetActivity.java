/*
 * Drives the doctor app's settings screen. On start it reads the cached doctor record from the
 * local database to show the phone number, shows the app version and wires every row to its
 * action. Work hours and the on-duty switch are kept in SPUtils; changing either posts a
 * SWITCH_STATUS event. The about, privacy and update rows call the API through HttpRequest, and
 * each subscription is added to the activity's composite disposable. Logging out or removing the
 * account clears local session data and returns to LoginActivity. The activity is registered on
 * the event bus from initAct to onDestroy, so a PHONE_CODE event reloads the phone number.
 */
package com.hospital.osdoctor.appui.me.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.api.Config;
import com.hospital.osdoctor.appui.interrogation.ui.InterDoctFragment;
import com.hospital.osdoctor.appui.login.LoginActivity;
import com.hospital.osdoctor.appui.login.bean.DoctorAr;
import com.hospital.osdoctor.appui.login.dao.DoctorDatabase;
import com.hospital.osdoctor.appui.login.dao.DoctorFactory;
import com.hospital.osdoctor.appui.login.dao.DoctorJson;
import com.hospital.osdoctor.appui.me.bean.AppConfigModel;
import com.hospital.osdoctor.appui.me.bean.AppUpdate;
import com.hospital.osdoctor.appui.message.im.service.LoginBusiness;
import com.hospital.osdoctor.appui.service.ui.WebActivity;
import com.hospital.osdoctor.base.BaseActivity;
import com.hospital.osdoctor.event.EventUtils;
import com.hospital.osdoctor.event.XMessageEvent;
import com.hospital.osdoctor.https.BaseModel;
import com.hospital.osdoctor.https.BaseObserver;
import com.hospital.osdoctor.https.HttpRequest;
import com.hospital.osdoctor.https.SchedulerProvider;
import com.hospital.osdoctor.utils.DownloadNotify;
import com.hospital.osdoctor.utils.IntentUtil;
import com.hospital.osdoctor.utils.PermissionUtil;
import com.hospital.osdoctor.utils.SinPhone;
import com.hospital.osdoctor.utils.XToast;
import com.hospital.osdoctor.widget.AccountDestroyPop;
import com.hospital.osdoctor.widget.InstallApkPop;
import com.hospital.osdoctor.widget.Time24HPop;
import com.hospital.osdoctor.widget.UpdatePop;
import com.jakewharton.rxbinding2.view.RxView;
import com.suke.widget.SwitchButton;
import com.tencent.imsdk.TIMCallBack;

import io.reactivex.MaybeObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe:设置首页
 */
public class SetActivity extends BaseActivity {

    @BindView(R.id.app_back)
    ImageView app_back;
    @BindView(R.id.app_title)
    TextView app_title;

    @BindView(R.id.set_info_rl)
    RelativeLayout set_info_rl;
    @BindView(R.id.set_phone_rl)
    RelativeLayout set_phone_rl;
    @BindView(R.id.set_yins_rl)
    RelativeLayout set_yins_rl;
    @BindView(R.id.set_about_rl)
    RelativeLayout set_about_rl;

    /**
     * Shows the stored work-time string that clicks() parses into the four hour and minute fields
     * below.
     */
    @BindView(R.id.set_workt)
    TextView set_workt;
    @BindView(R.id.set_switch)
    SwitchButton set_switch;

    @BindView(R.id.set_app_check)
    RelativeLayout set_app_check;
    @BindView(R.id.tv_appname)
    TextView tv_appname;

    @BindView(R.id.set_phone_tv)
    TextView set_phone_tv;
    @BindView(R.id.set_message_rl)
    RelativeLayout set_message_rl;

    /**
     * Account-removal row. clicks() makes it visible only for one fixed stored EUId value and
     * hides it for every other account.
     */
    @BindView(R.id.dm_destroy_ll)
    LinearLayout dm_destroy_ll;
    //通讯返回码
    public static final int PHONE_CODE = 1683;
    /**
     * Start hour, start minute, end hour and end minute. clicks() sets them from the stored work
     * time, and Time24HPop's onGroupPosition overwrites them. They preselect the picker each time
     * it opens.
     */
    private int hstr, mstr, hend, mend;
    //老手机号
    private String oldPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.act_set;
    }

    @Override
    protected void initAct(Bundle savedInstanceState) {
        app_back.setVisibility(View.VISIBLE);
        app_title.setVisibility(View.VISIBLE);
        app_title.setText("设置");
        // Registration is paired with unRegister in onDestroy. While registered, changPhone
        // receives bus events and re-runs setInfo on PHONE_CODE.
        EventUtils.register(this);
        setInfo();
        clicks();
    }

    @SuppressLint("CheckResult")
    private void clicks(){
        // Compares the stored EUId with one literal id to decide whether the account-removal row
        // is shown.
        if(SPUtils.getInstance().getString("EUId").equals("71a7e301efda4df9b05a120138a4fcbd")){
            dm_destroy_ll.setVisibility(View.VISIBLE);
        }else {
            dm_destroy_ll.setVisibility(View.GONE);
        }
        //消息提醒
        RxView.clicks(set_message_rl)
                .throttleFirst(1,TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Every row here goes through throttleFirst(1 s), so a burst of taps within
                    // one second opens only one screen or starts only one request.
                    IntentUtil.toActivity(this,null, NotifySetAct.class);
                });
        //个人资料
        RxView.clicks(set_info_rl)
                .throttleFirst(1,TimeUnit.SECONDS)
                .subscribe(o -> {
                    IntentUtil.toActivity(this,null, MeInfoAct.class);
                });
        //修改手机号
        RxView.clicks(set_phone_rl)
                .throttleFirst(1,TimeUnit.SECONDS)
                .subscribe(o -> {
                    Bundle bundle = new Bundle();
                    // oldPhone is filled asynchronously by setInfo. It is still null if this row
                    // is tapped before the database read returns, or if no record was found.
                    bundle.putString("oldphone",oldPhone);
                    IntentUtil.toActivity(this,bundle, ChangePhoneAct.class);
                });
        //关于我们
        RxView.clicks(set_about_rl)
                .throttleFirst(1,TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Opens WebActivity only after the config request succeeds. Code 0 selects the
                    // server's about-us URL.
                    getAppConfig(0);
                });
        //隐私政策
        RxView.clicks(set_yins_rl)
                .throttleFirst(1,TimeUnit.SECONDS)
                .subscribe(o -> {
                    getAppConfig(1);
                });
        //检查更新
        RxView.clicks(set_app_check)
                .throttleFirst(1,TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The update check starts only once the save-file permission callback fires,
                    // because an update may download an APK to Config.PATH.
                    PermissionUtil.with(this)
                            .saveFile()
                            .setCallback(()->getAppUpdate())
                            .build();
                });
        //上班时间
        String workTime = SPUtils.getInstance().getString("WorkTime","08:30 - 17:30");
        // The string is parsed by fixed positions and must look like "HH:MM - HH:MM". For the
        // default "08:30 - 17:30" (length 13) this gives 8 and 30 from positions 0–2 and 3–5, then
        // 17 from 8–10 and 30 from 11 onward. A string shorter than five characters, or with
        // non-digits at those positions, throws.
        set_workt.setText(workTime);
        hstr = Integer.parseInt(workTime.substring(0, 2));
        mstr = Integer.parseInt(workTime.substring(3, 5));
        hend = Integer.parseInt(workTime.substring(workTime.length() - 5, workTime.length() - 3));
        mend = Integer.parseInt(workTime.substring(workTime.length() - 2));
        //是否上班
        boolean isCheck = SPUtils.getInstance().getBoolean("IsCheck",false);
        // The saved state is applied before the listener is attached, so restoring it neither
        // writes back to SPUtils nor posts an event.
        set_switch.setChecked(isCheck);
        set_switch.setOnCheckedChangeListener((view, ischeck) -> {
            set_switch.setChecked(ischeck);
            // Persists the new on-duty state and posts SWITCH_STATUS so bus subscribers can react.
            // The work-time picker posts the same event.
            SPUtils.getInstance().put("IsCheck",ischeck);
            EventUtils.onPost(new XMessageEvent<>(InterDoctFragment.SWITCH_STATUS));
        });
    }

    /**
     * 获取当前信息
     */
    private void setInfo() {
        // The Maybe is read on the io scheduler and delivered on the main thread. An empty result
        // or an error leaves the phone text and oldPhone unchanged, because onComplete and onError
        // do nothing.
        DoctorDatabase.getInstance(this)
                .getDoctorJsonDao()
                .getDoctorJson()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MaybeObserver<DoctorJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getListCompositeDisposable().add(d);
                    }
                    @Override
                    public void onSuccess(DoctorJson doctorJson) {
                        setinfo(doctorJson.getJson());
                    }
                    @Override
                    public void onError(Throwable e) {}
                    @Override
                    public void onComplete() {}
                });
        //当前版本号
        tv_appname.setText(MessageFormat.format("当前版本：V{0}",AppUtils.getAppVersionName()));
    }
    /**
     * 设置本身信息
     */
    private void setinfo(String json) {
        // requireNonNull throws NullPointerException if the JSON does not parse into a DoctorAr.
        // oldPhone keeps the raw number for ChangePhoneAct, while the label shows the value
        // returned by SinPhone.getPhone.
        DoctorAr doctorAr =  DoctorFactory.getDoctor(json);
        oldPhone = Objects.requireNonNull(doctorAr).getPhone();
        set_phone_tv.setText(SinPhone.getPhone(doctorAr.getPhone()));
    }

    /**
     * 获取app协议地址
     * @param code 0:关于我们           1:隐私政策
     */
    private void getAppConfig(int code) {
        HttpRequest.getInstance().getApiService()
                .getAppConfig()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<AppConfigModel>>() {
                    @Override
                    protected void onSuccess(BaseModel<AppConfigModel> model) throws Exception {
                        Bundle bundle = new Bundle();
                        // Only code 0 uses the response body. Any other code ignores it and opens
                        // the fixed privacy URL, but still only after the request succeeds.
                        if(code == 0){
                            bundle.putString("URL",model.getData().getAboutUsUrl());
                        }else {
                            bundle.putString("URL","http://www.sample-clinic.example/privacy.html");
                        }
                        IntentUtil.toActivity(SetActivity.this,bundle, WebActivity.class);
                    }
                    @Override
                    protected void onDisposable(Disposable d) {
                        getListCompositeDisposable().add(d);
                    }
                });
    }

    /**
     * 获取app更新地址
     */
    private void getAppUpdate() {
        HttpRequest.getInstance().getApiService()
                .getVersionInfo()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<AppUpdate>>() {
                    @Override
                    protected void onSuccess(BaseModel<AppUpdate> model) throws Exception {
                        // With data present: if there is no APK at Config.PATH, or it cannot be
                        // read, the update dialog is shown. An APK older than the server's
                        // deviceVersion (e.g. cached code 5, server 6) also gets the dialog. An
                        // equal or newer one (6 vs 6) gets the install prompt instead. With empty
                        // data, the server message is toasted.
                        if(!ObjectUtils.isEmpty(model.getData())){
                            if(!FileUtils.isFileExists(Config.PATH) || AppUtils.getApkInfo(Config.PATH) == null){
                                update(model.getData());
                            }else {
                                if(AppUtils.getApkInfo(Config.PATH).getVersionCode() < model.getData().getDeviceVersion()){
                                    update(model.getData());
                                }else {
                                    install(model.getData().getIsForce(),model.getData().getDeviceVersion());
                                }
                            }
                        }else {
                            XToast.showToast(model.getMessage());
                        }
                    }
                    @Override
                    protected void onDisposable(Disposable d) {
                        getListCompositeDisposable().add(d);
                    }
                    @Override
                    protected boolean isShowMessage() {
                        // Returning false tells BaseObserver not to show its message for this
                        // request. The empty-data case is reported by the toast above instead.
                        return false;
                    }
                });
    }

    /**
     * 弹出更新提示
     */
    private void update(AppUpdate model){
        UpdatePop updatePop = new UpdatePop(this);
        updatePop.setContent(model)
                .showPopupWindow();
        updatePop.setOnAppUpdateListener(new UpdatePop.OnAppUpdateListener() {
            @Override
            public void onNext(int code) {
                // Stores the code the update dialog passes on its next action under "AppUpdate".
                SPUtils.getInstance().put("AppUpdate",code);
            }

            @Override
            public void onUpdate(int format) {
                // Downloads to the same Config.PATH that getAppUpdate inspects, so a later check
                // finds the file and can offer the install prompt.
                DownloadNotify.with(SetActivity.this)
                        .download(model.getDownloadUrl(), Config.PATH,model.getIsForce(),format);
            }
        });
    }

    /**
     * 提示安装更新地址
     */
    private void install(int isForce,int deviceVersion){
        // Offers to install the APK already at Config.PATH, passing the force flag and the server
        // version along with it.
        new InstallApkPop(this)
                .setInstall(isForce,Config.PATH,deviceVersion)
                .showPopupWindow();
    }

    /**
     * One handler serves four ids. The binding class attaches debouncing listeners that call this
     * method with the tapped view.
     */
    @OnClick({R.id.app_back, R.id.set_logout,R.id.set_pb,R.id.dm_destroy_ll})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.app_back:
                finish();
                break;
                //注销账户   测试使用
            case R.id.dm_destroy_ll:
                AccountDestroyPop destroyPop = new AccountDestroyPop(this);
                destroyPop.showPopupWindow();
                // The account is removed only after the user confirms in the pop-up; dismissing it
                // does nothing.
                destroyPop.setOnDestroyListener(() -> {
                    removeAccount();
                });
                break;
            //退出登录
            case R.id.set_logout:
                logout();
                break;
            //上班时间
            case R.id.set_pb:
                Time24HPop time24HPop = new Time24HPop(this);
                // The picker opens at the current hour and minute fields. onGroupPosition updates
                // them so reopening shows the last choice. onSelect saves the text under
                // "WorkTime", which clicks() parses by position on the next launch.
                time24HPop.onSelect(hstr, mstr, hend, mend)
                        .showPopupWindow();
                time24HPop.setOnSelectedTimeListener(new Time24HPop.OnSelectedTimeListener() {
                    @Override
                    public void onSelect(String time) {
                        set_workt.setText(time);
                        SPUtils.getInstance().put("WorkTime",time);
                        EventUtils.onPost(new XMessageEvent<>(InterDoctFragment.SWITCH_STATUS));
                    }
                    @Override
                    public void onGroupPosition(int startHour, int startMinute, int endHour, int endMinute) {
                        hstr = startHour;
                        mstr = startMinute;
                        hend = endHour;
                        mend = endMinute;
                    }
                });
                break;
        }
    }

    /**
     * 注销账户
     */
    private void removeAccount(){
        // Sends the stored EUId. logout runs only when the request succeeds; on failure the user
        // stays signed in.
        HttpRequest.getInstance().getApiService()
                .removeAccount(SPUtils.getInstance().getString("EUId"))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel>() {
                    @Override
                    protected void onSuccess(BaseModel model) throws Exception {
                        logout();
                    }
                    @Override
                    protected void onDisposable(Disposable d) {
                        getListCompositeDisposable().add(d);
                    }
                });
    }

    /**
     * 退出登录
     */
    private void logout() {
        // The IM logout callbacks are empty, so the remaining steps run at once without waiting
        // for its result.
        LoginBusiness.logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
        // Must run before the SPUtils removals below, because changeStatus reads EUId when it
        // builds the request.
        changeStatus();
        // Reads the cached doctor record and deletes it in the success callback. If there is no
        // record, the Maybe completes and nothing is deleted.
        DoctorDatabase.getInstance(this)
                .getDoctorJsonDao()
                .getDoctorJson()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MaybeObserver<DoctorJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getListCompositeDisposable().add(d);
                    }
                    @Override
                    public void onSuccess(DoctorJson doctorJson) {
                        DoctorDatabase.getInstance(SetActivity.this)
                                .getDoctorJsonDao()
                                .deleteDoctorJson(doctorJson);
                    }
                    @Override
                    public void onError(Throwable e) {}
                    @Override
                    public void onComplete() {}
                });
        // Clears the session keys. Because WorkTime and IsCheck are removed, the next login starts
        // from "08:30 - 17:30" and an unchecked switch.
        SPUtils.getInstance().remove("EUId");
        SPUtils.getInstance().remove("DoctorType");
        SPUtils.getInstance().remove("WorkTime");
        SPUtils.getInstance().remove("IsCheck");
        SPUtils.getInstance().remove("isTimeWork");
        SPUtils.getInstance().remove("IsNotiCheck");
        SPUtils.getInstance().remove("Area");
        SPUtils.getInstance().remove("doctorIM");
        // Starts LoginActivity, then calls finishAllActivities.
        IntentUtil.toActivity(this,null,LoginActivity.class);
        ActivityUtils.finishAllActivities();
    }

    /**
     * 修改坐诊状态
     */
    private void changeStatus() {
        // Sends status 3 for the current EUId. The response is ignored.
        HttpRequest.getInstance().getApiService()
                .getChangeStatus(SPUtils.getInstance().getString("EUId"),3)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel>() {
                    @Override
                    protected void onDisposable(Disposable d) {
                        getListCompositeDisposable().add(d);
                    }
                    @Override
                    protected void onSuccess(BaseModel model) throws Exception {
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changPhone(XMessageEvent event){
        // Only PHONE_CODE is handled, by reloading the doctor record. Every other event code is
        // ignored.
        switch (event.getCode()){
            case PHONE_CODE:
                setInfo();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after the base class's teardown, ending the registration made in initAct.
        EventUtils.unRegister(this);
    }
}
