/*
 * Runs a doctor's video call using the TRTC SDK for media and IM custom messages for call
 * signalling. EnterTRTC packs the call type, PutInfo and CustomModel into the launch bundle,
 * getLayoutId unpacks them, and initAct and initHU build the ringing screen for either the caller
 * (trtc_type 1) or the callee (trtc_type 0). The caller sends an invitation and enters the room
 * when a TRTC_START event arrives; the callee enters after tapping answer and passing a permission
 * check. TRTCCloudListenerImpl keeps uidList, trtc_type and the call timer trtcTime current, and
 * callVideo and exitPop use that shared state to choose which handshake message (1 invite, 2
 * cancel, 3 answered, 4 hang-up) goes to whom. Ringing and expert invitations each run a 31-tick
 * timer held in runingDispos or hzable.
 */
package com.hospital.osdoctor.appui.message.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.interrogation.ui.DiagnosisReplyAct;
import com.hospital.osdoctor.appui.interrogation.ui.InterDoctFragment;
import com.hospital.osdoctor.appui.interrogation.ui.PatientViewMoreAct;
import com.hospital.osdoctor.appui.login.bean.DoctorAr;
import com.hospital.osdoctor.appui.login.bean.DoctorDepart;
import com.hospital.osdoctor.appui.login.bean.DoctorHospitalV;
import com.hospital.osdoctor.appui.login.bean.DoctorInfo;
import com.hospital.osdoctor.appui.login.dao.DoctorDatabase;
import com.hospital.osdoctor.appui.login.dao.DoctorFactory;
import com.hospital.osdoctor.appui.login.dao.DoctorJson;
import com.hospital.osdoctor.appui.message.bean.PutInfo;
import com.hospital.osdoctor.appui.message.im.factory.ChatPresenter;
import com.hospital.osdoctor.appui.message.im.factory.ChatView;
import com.hospital.osdoctor.appui.message.im.factory.CustomMessage;
import com.hospital.osdoctor.appui.message.im.factory.CustomModel;
import com.hospital.osdoctor.appui.message.im.factory.Message;
import com.hospital.osdoctor.appui.message.ringcast.RingBroadcast;
import com.hospital.osdoctor.appui.message.widget.TRTCVideoViewLayout;
import com.hospital.osdoctor.base.BaseActivity;
import com.hospital.osdoctor.event.EventUtils;
import com.hospital.osdoctor.event.XMessageEvent;
import com.hospital.osdoctor.https.BaseModel;
import com.hospital.osdoctor.https.BaseObserver;
import com.hospital.osdoctor.https.HttpRequest;
import com.hospital.osdoctor.https.SchedulerProvider;
import com.hospital.osdoctor.utils.CallIMAudio;
import com.hospital.osdoctor.utils.IntentUtil;
import com.hospital.osdoctor.utils.MultiSpanUtil;
import com.hospital.osdoctor.utils.PermissionUtil;
import com.hospital.osdoctor.utils.XGson;
import com.hospital.osdoctor.utils.XToast;
import com.hospital.osdoctor.utils.glide.XGlide;
import com.hospital.osdoctor.widget.IMSendFailPop;
import com.hospital.osdoctor.widget.TRTCExitPop;
import com.hospital.osdoctor.widget.WiFiWorkPop;
import com.jaeger.library.StatusBarUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.liteav.TXLiteAVCode;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import io.reactivex.Flowable;
import io.reactivex.MaybeObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotyox.widget.XRoundLinearLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.raphets.roundimageview.RoundImageView;

/**
 * Implements ChatView so the ChatPresenter instances created here report send failures back
 * through onSendMessageFail.
 */
public class TRTCActivity extends BaseActivity implements ChatView {
    /**
     * Video grid. Remote views are keyed by user id plus "0" for the main stream and plus "2" for
     * the sub stream, and slot 0 starts as the local preview.
     */
    @BindView(R.id.trtc_video)
    public TRTCVideoViewLayout trtc_video;
    //初始页面
    @BindView(R.id.hj_cal)
    RoundImageView hj_cal;
    @BindView(R.id.hj_name)
    TextView hj_name;
    @BindView(R.id.hj_iv)
    RoundImageView hj_iv;
    @BindView(R.id.hj_hosp)
    TextView hj_hosp;
    /**
     * Caller's ringing panel, shown only while trtc_type is 1 and nobody has joined.
     */
    @BindView(R.id.tc_hjparent)
    RelativeLayout tc_hjparent;
    /**
     * Callee's incoming-call panel with hang-up (wait_gd) and answer (wait_jt) buttons.
     */
    @BindView(R.id.wait_parent)
    RelativeLayout wait_parent;
    @BindView(R.id.wait_gd)
    RoundImageView wait_gd;
    @BindView(R.id.wait_iv)
    RoundImageView wait_iv;
    @BindView(R.id.wait_jt)
    RoundImageView wait_jt;
    @BindView(R.id.wait_name)
    TextView wait_name;
    @BindView(R.id.wait_ads)
    TextView wait_ads;
    /**
     * In-call control bar, hidden while ringing and shown once the call is answered or a remote
     * user enters.
     */
    @BindView(R.id.th_parl)
    LinearLayout th_parl;
    @BindView(R.id.th_yaoQ)
    XRoundLinearLayout th_yaoQ;
    /**
     * Invite row around th_yaoQ, hidden when the stored doctor record has doctorType 1.
     */
    @BindView(R.id.th_yao_li)
    LinearLayout th_yao_li;
    @BindView(R.id.th_zhl)
    XRoundLinearLayout th_zhl;
    @BindView(R.id.th_zhuanz)
    XRoundLinearLayout th_zhuanz;
    /**
     * Built in initRoom and passed to both trtcCloud.enterRoom calls, so initRoom must run before
     * either of them.
     */
    public TRTCCloudDef.TRTCParams trtcParams;
    /**
     * Whole seconds since onEnterRoom, written by the timer in the listener and passed to
     * DiagnosisReplyAct; it stays null if the room was never entered.
     */
    public Long trtcTime;
    public TRTCCloud trtcCloud;
    public TRTCCloudListener trtcListener;
    /**
     * Becomes -1 in onUserEnter, and that value switches exitPop and callVideo from the
     * cancel-ringing paths to the hang-up paths and lets a tap on the video toggle th_parl.
     */
    public int trtc_type;//0是被呼叫者，1是呼叫者，-1是已有成员进入房间
    /**
     * Event code whose data is an int: 2 means the peer cancelled, 4 means leave the call.
     */
    public static final int TRTC_NOTICE = 0x1009;
    /**
     * Event code telling the caller to enter the room.
     */
    public static final int TRTC_START = 0x644;
    /**
     * Event code whose data is the invited expert's user id as a String.
     */
    public static final int HZ_CODE = 0x2663;
    //腾讯云 TRTC 的 SDKAppID
    private static final int TRTC_SDK_APP_ID = 0;
    /**
     * Level passed to showDebugView whenever a remote view is set up.
     */
    public int iDebugLevel = 0;
    /**
     * Remote user ids currently in the room, added in onUserEnter and removed (first match) in
     * onUserExit; its size gates invitations and decides whether a hang-up is the last one.
     */
    public List<String> uidList = new ArrayList<>();
    public PutInfo putInfo;
    public CustomModel customModel;
    /**
     * disposable is the open-ended call timer started on room entry; runingDispos is the 31-tick
     * ringing timeout from runTime.
     */
    public Disposable disposable, runingDispos;
    public Map<String, String> map = new HashMap<>();
    /**
     * presenter talks to the patient, keyed by civilUserId in consultation mode and by civilId
     * otherwise; iosPresenter is created only in startAction.
     */
    public ChatPresenter presenter, iosPresenter;
    /**
     * Ringer-mode receiver; it is nulled after each unregister so the completion, cancel and
     * onDestroy paths never unregister it twice.
     */
    private RingBroadcast ringBroadcast;
    /**
     * Static copy of the launching context, tested with instanceof PatientViewMoreAct to pick
     * which event to post when a caller's call ends unanswered.
     */
    private static Context mContext;

    /**
     * Bundle keys "TYPE", "PUTIN" and "CUSTOM" must match the ones read back in getLayoutId.
     */
    public static void EnterTRTC(Context context, int trtc_type, PutInfo putInfo, CustomModel model) {
        mContext = context;
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", trtc_type);
        bundle.putSerializable("PUTIN", putInfo);
        bundle.putSerializable("CUSTOM", model);
        IntentUtil.toActivity(mContext, bundle, TRTCActivity.class);
    }

    @Override
    protected void setStatusBar() {
        // Makes the status bar translucent with alpha 0 and no offset view, so the video can draw
        // beneath it.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        // Keeps the screen from sleeping for the whole life of the call screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 铃声播放时，音量键只调节音乐音量
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断是否要调节的音量
        if (!(CallIMAudio.getmPlayer() == null || !CallIMAudio.getmPlayer().isPlaying())) {
            // The negated condition means the ringtone player exists and is playing; only then do
            // the volume keys change music volume and get consumed.
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    // 降低音量
                    CallIMAudio.lowerMusicVolume(this);
                    return true;
                case KeyEvent.KEYCODE_VOLUME_UP:
                    // 提高音量
                    CallIMAudio.raiseMusicVolume(this);
                    return true;
            }
        }

        // Any other key, or a volume key while no ringtone plays, gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        // Each extra is read only if present; a missing TYPE leaves trtc_type at 0, the callee
        // value, and missing PUTIN or CUSTOM leaves the field null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("PUTIN")) {
                putInfo = (PutInfo) getIntent().getExtras().getSerializable("PUTIN");
            }
            if (getIntent().getExtras().containsKey("TYPE")) {
                trtc_type = getIntent().getExtras().getInt("TYPE");
            }
            if (getIntent().getExtras().containsKey("CUSTOM")) {
                customModel = (CustomModel) getIntent().getExtras().getSerializable("CUSTOM");
            }
        }
        return R.layout.act_trtc;
    }

    @Override
    protected void initAct(Bundle savedInstanceState) {
        // Tablets follow the sensor, and phones are locked to portrait.
        if (DeviceUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Clears the stored "doctorIM" preference entry.
        SPUtils.getInstance().remove("doctorIM");
        // callVideo receives events only between this registration and the unregister call in
        // onDestroy.
        EventUtils.register(this);
        // Consultation mode is isHuiZhen equal to "1"; the same test recurs throughout and decides
        // whether the patient is addressed by civilUserId or civilId.
        if (!TextUtils.isEmpty(customModel.getIsHuiZhen()) && TextUtils.equals(customModel.getIsHuiZhen(), "1")) {
            presenter = new ChatPresenter(this, putInfo.getCivilUserId(), TIMConversationType.C2C);
        } else {
            presenter = new ChatPresenter(this, putInfo.getCivilId(), TIMConversationType.C2C);
        }
        // Reads the stored doctor record on an IO thread and delivers it on the main thread, where
        // the invite row is shown or hidden.
        DoctorDatabase.getInstance(this)
                .getDoctorJsonDao()
                .getDoctorJson()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MaybeObserver<DoctorJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the subscription to the activity's composite ties its lifetime to
                        // the activity.
                        getListCompositeDisposable().add(d);
                    }

                    @Override
                    public void onSuccess(DoctorJson doctorJson) {
                        DoctorAr doctor = DoctorFactory.getDoctor(doctorJson.getJson());
                        // Defaults to 0 when the record cannot be parsed, so the invite row stays
                        // visible.
                        int doctorType = 0;
                        if (doctor != null) {
                            doctorType = doctor.getDoctorType();
                        }
                        if (doctorType == 1) {
                            th_yao_li.setVisibility(View.GONE);
                        } else {
                            th_yao_li.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        initHU();
    }

    /**
     * Builds the room parameters from PutInfo (user id, signature, room id) and installs the
     * listener; the final enterRoom call only configures media, it does not join.
     */
    private void initRoom() {
        trtcParams = new TRTCCloudDef.TRTCParams(TRTC_SDK_APP_ID, putInfo.getUserId(), putInfo.getVideoSig(), putInfo.getRoomId(), "", "");
        trtcListener = new TRTCCloudListenerImpl(this);
        // Shared SDK instance, destroyed again in onDestroy.
        trtcCloud = TRTCCloud.sharedInstance(this);
        trtcCloud.setListener(trtcListener);
        enterRoom();
    }

    @SuppressLint("CheckResult")
    private void initHU() {
        //铃声未在播放时，监听铃声模式的变化
        if (CallIMAudio.getmPlayer() == null || !CallIMAudio.getmPlayer().isPlaying()) {
            ringBroadcast = new RingBroadcast();
            IntentFilter filter = new IntentFilter();
            filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
            registerReceiver(ringBroadcast, filter);
        }
        // Taps on the video toggle the control bar only after a remote user has joined (trtc_type
        // -1); while ringing the bar stays hidden.
        trtc_video.setOnGoneAndVisListener(() -> {
            if (trtc_type != 1 && trtc_type != 0) {
                if (th_parl.getVisibility() == View.VISIBLE) {
                    th_parl.setVisibility(View.GONE);
                } else {
                    th_parl.setVisibility(View.VISIBLE);
                }
            }
        });
        // throttleFirst drops extra taps within one second, so a double tap opens GroupDoctorAct
        // once.
        RxView.clicks(th_yaoQ)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Invitations are allowed only with fewer than two remote users: with the
                    // patient alone (size 1) a doctor can be invited, with patient plus expert
                    // (size 2) the limit toast shows.
                    if (uidList != null && uidList.size() < 2) {
                        // A non-empty hzDoctorId means an invitation is still pending from
                        // HZ_CODE, so a second one is refused until it is answered, cancelled or
                        // times out.
                        if (TextUtils.isEmpty(hzDoctorId)) {
                            DoctorDatabase.getInstance(TRTCActivity.this)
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
                                            DoctorAr doctor = DoctorFactory.getDoctor(doctorJson.getJson());
                                            DoctorHospitalV hospital = DoctorFactory.getHospital(doctorJson.getJson());
                                            DoctorDepart doctorDepartment = DoctorFactory.getDoctorDepartment(doctorJson.getJson());
                                            // The model for GroupDoctorAct carries handshake 1,
                                            // isHuiZhen "1", this room id, the patient id picked
                                            // by mode, and the doctor, hospital and department
                                            // from the stored record.
                                            CustomModel model = new CustomModel();
                                            model.setRoomId(String.valueOf(putInfo.getRoomId()));
                                            model.setHandshakeState(String.valueOf(1));
                                            if (!TextUtils.isEmpty(customModel.getIsHuiZhen()) && TextUtils.equals(customModel.getIsHuiZhen(), "1")) {
                                                model.setCivilUserId(customModel.getCivilUserId());
                                            } else {
                                                model.setCivilUserId(String.valueOf(putInfo.getCivilId()));
                                            }
                                            model.setIsHuiZhen("1");
                                            model.setCivilAreaId(customModel.getCivilAreaId());
                                            DoctorInfo info = new DoctorInfo();
                                            info.setDoctor(doctor);
                                            info.setHospital(hospital);
                                            info.setDoctorDepartment(doctorDepartment);
                                            model.setUserInfo(info);
                                            GroupDoctorAct.togoGroupThis(TRTCActivity.this, model, String.valueOf(Objects.requireNonNull(hospital).getId()));
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        } else {
                            XToast.showToast("您邀请的专家还未接通，请稍后重试！");
                        }
                    } else {
                        XToast.showToast("邀请人数已达上限！");
                    }
                });
        // Caller path: report the inquiry start, warn off Wi-Fi, prepare media, send the
        // invitation, start the 30-second timeout and show the ringing panel.
        if (trtc_type == 1) {
            // videoType is "2" for the caller and "1" for the callee, and it is passed to
            // DiagnosisReplyAct when the call ends.
            videoType = "2";
            //发起人
            startInquiry(putInfo.getCivilId());
            if (NetworkUtils.getNetworkType() != NetworkUtils.NetworkType.NETWORK_WIFI) {
                WiFiWorkPop wiFiWorkPop = new WiFiWorkPop(this);
                wiFiWorkPop.showPopupWindow();
                // Choosing to exit from the Wi-Fi warning goes through the normal exit
                // confirmation.
                wiFiWorkPop.setOnWiFiListener(this::exitPop);
            }
            initRoom();
            // The invitation body is the JSON of the CustomModel this screen was launched with.
            Message message = new CustomMessage(XGson.toJson(customModel), putInfo.getMyName() + "邀请你视频通话", 1);
            presenter.sendMessage(message.getMessage());
            // Starts the unanswered-call timeout; answering, a remote join, a cancel event or
            // exiting disposes it.
            runTime();
            tc_hjparent.setVisibility(View.VISIBLE);
            wait_parent.setVisibility(View.GONE);
            th_parl.setVisibility(View.GONE);
            XGlide.loadImageByUrl(hj_iv, putInfo.getCivilImgUrl());
            // Name is drawn at size 17 and age at size 13, separated by two tabs.
            MultiSpanUtil.create(putInfo.getCivilName() + "\t\t" + putInfo.getAge() + "岁")
                    .append(putInfo.getCivilName() + "\t\t").setTextSize(17)
                    .append(putInfo.getAge() + "岁").setTextSize(13)
                    .into(hj_name);
            hj_hosp.setText(putInfo.getCivilLocalName());
            // Hang-up on the ringing panel is throttled to one tap per second and opens the exit
            // confirmation.
            RxView.clicks(hj_cal)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        exitPop();
                    });
        } else if (trtc_type == 0) {
            // Callee path: the inquiry start is reported only in consultation mode.
            videoType = "1";
            //被呼叫者
            if (!TextUtils.isEmpty(customModel.getIsHuiZhen()) && TextUtils.equals(customModel.getIsHuiZhen(), "1")) {
                startInquiry(putInfo.getCivilUserId());
            }
            if (NetworkUtils.getNetworkType() != NetworkUtils.NetworkType.NETWORK_WIFI) {
                WiFiWorkPop wiFiWorkPop = new WiFiWorkPop(this);
                wiFiWorkPop.showPopupWindow();
                wiFiWorkPop.setOnWiFiListener(this::exitPop);
            }
            wait_parent.setVisibility(View.VISIBLE);
            th_parl.setVisibility(View.GONE);
            tc_hjparent.setVisibility(View.GONE);
            wait_name.setText(putInfo.getCivilName());
            // Consultation shows only the location; otherwise location, two tabs and age, for
            // example a location followed by 30岁.
            if (!TextUtils.isEmpty(customModel.getIsHuiZhen()) && TextUtils.equals(customModel.getIsHuiZhen(), "1")) {
                wait_ads.setText(putInfo.getCivilLocalName());
            } else {
                wait_ads.setText(MessageFormat.format("{0}\t\t{1}岁", putInfo.getCivilLocalName(), putInfo.getAge()));
            }
            XGlide.loadImageByUrl(wait_iv, putInfo.getCivilImgUrl());
            // Only a consultation callee gets a ringing timeout; an ordinary callee has no timer
            // of its own.
            if (!TextUtils.isEmpty(customModel.getIsHuiZhen()) && TextUtils.equals(customModel.getIsHuiZhen(), "1")) {
                runTime();
            }
            RxView.clicks(wait_gd)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        exitPop();
                    });
            // Answer stops the ringtone and disposes the timeout, whose cancel handler unregisters
            // the receiver, before the permission check that may join the room.
            RxView.clicks(wait_jt)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        //停止播放音频
                        CallIMAudio.stopPlayFromRawFile();
                        if (runingDispos != null && !runingDispos.isDisposed()) {
                            runingDispos.dispose();
                        }
                        permiss();
                    });
        }
    }

    /**
     * Emits 31 ticks, 0 to 30, one second apart with the first at once, so the completion block
     * runs about 30 seconds after the start.
     */
    private void runTime() {
        runingDispos = Flowable.intervalRange(0, 31, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {
                })
                .doOnComplete(() -> {
                    // On timeout the ringtone stops, the receiver goes, and the side that reported
                    // the inquiry start reports its end.
                    if (CallIMAudio.getmPlayer() != null && CallIMAudio.getmPlayer().isPlaying()) {
                        CallIMAudio.stopPlayFromRawFile();
                    }
                    if (!ObjectUtils.isEmpty(ringBroadcast)) {
                        unregisterReceiver(ringBroadcast);
                        ringBroadcast = null;
                    }
                    if (trtc_type == 1) {
                        endInquiry(putInfo.getCivilId());
                    } else if (trtc_type == 0) {
                        if (!TextUtils.isEmpty(customModel.getIsHuiZhen()) && TextUtils.equals(customModel.getIsHuiZhen(), "1")) {
                            endInquiry(putInfo.getCivilUserId());
                        }
                    }
                    //定时任务执行结束后执行的事件
                    CustomModel model = new CustomModel();
                    // onUserEnter disposes this timer, so trtc_type is normally still 0 or 1 here
                    // and the cancel carries handshake state 2.
                    if (trtc_type == 1 || trtc_type == 0) {
                        model.setHandshakeState(String.valueOf(2));
                    }
                    model.setRoomId(String.valueOf(putInfo.getRoomId()));
                    Message message = new CustomMessage(XGson.toJson(model), putInfo.getMyName() + "取消了视频通话", 0);
                    // Consultation sends the cancel to civilId on a fresh presenter; otherwise the
                    // caller notifies the launching screen, the cancel goes through presenter, the
                    // room id is released and a no-answer toast shows.
                    if (!TextUtils.isEmpty(customModel.getIsHuiZhen()) && TextUtils.equals(customModel.getIsHuiZhen(), "1")) {
                        new ChatPresenter(this, putInfo.getCivilId(), TIMConversationType.C2C).sendMessage(message.getMessage());
                    } else {
                        if (trtc_type == 1) {
                            if (mContext instanceof PatientViewMoreAct) {
                                EventUtils.onPost(new XMessageEvent<>(PatientViewMoreAct.PATIENT_CODE, putInfo.getCivilId()));
                            } else {
                                EventUtils.onPost(new XMessageEvent<>(InterDoctFragment.LEAVE_MSG, putInfo.getCivilId()));
                            }
                        }
                        presenter.sendMessage(message.getMessage());
                        removeRoomId();
                        XToast.showToast("对方未接听！");
                    }
                    // The screen closes after a timeout in every mode.
                    finish();
                })
                .doOnCancel(() -> {
                    //定时任务被取消时，停止铃声
                    if (CallIMAudio.getmPlayer() != null && CallIMAudio.getmPlayer().isPlaying()) {
                        CallIMAudio.stopPlayFromRawFile();
                    }
                    if (!ObjectUtils.isEmpty(ringBroadcast)) {
                        unregisterReceiver(ringBroadcast);
                        ringBroadcast = null;
                    }
                })
                .subscribe();
        getListCompositeDisposable().add(runingDispos);
    }

    @SuppressLint("CheckResult")
    private void permiss() {
        PermissionUtil.with(this)
                .videoCall()
                .setCallback(() -> {
                    // Order matters: handshake 3 is sent first, initRoom then builds trtcParams
                    // and trtcCloud, and only then can enterRoom use them, since the callee never
                    // receives TRTC_START.
                    startAction();
                    initRoom();
                    trtcCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
                    th_parl.setVisibility(View.VISIBLE);
                    wait_parent.setVisibility(View.GONE);
                    tc_hjparent.setVisibility(View.GONE);
                })
                .build();
    }

    /**
     * Tells the patient side the call was answered with handshake 3, this room id and, in
     * consultation, the isHuiZhen flag, using an empty description.
     */
    private void startAction() {
        CustomModel model = new CustomModel();
        model.setRoomId(String.valueOf(putInfo.getRoomId()));
        model.setHandshakeState(String.valueOf(3));
        if (!TextUtils.isEmpty(customModel.getIsHuiZhen()) && TextUtils.equals(customModel.getIsHuiZhen(), "1")) {
            model.setIsHuiZhen(customModel.getIsHuiZhen());
        }
        // Always addressed to civilId as a string, whatever the mode.
        iosPresenter = new ChatPresenter(this, String.valueOf(putInfo.getCivilId()), TIMConversationType.C2C);
        Message message = new CustomMessage(XGson.toJson(model), "", 0);
        iosPresenter.sendMessage(message.getMessage());
    }

    /**
     * Asks the server to release this room id; the result is ignored.
     */
    private void removeRoomId() {
        HttpRequest.getInstance()
                .getApiService()
                .removeRoomId(String.valueOf(putInfo.getRoomId()))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<Boolean>>() {
                    @Override
                    protected boolean isShowMessage() {
                        return false;
                    }

                    @Override
                    protected void onSuccess(BaseModel<Boolean> response) throws Exception {

                    }

                    @Override
                    protected void onDisposable(Disposable d) {
                        getListCompositeDisposable().add(d);
                    }
                });
    }

    @OnClick({R.id.th_cc, R.id.th_zhl})
    public void click(View view) {
        // th_cc opens the exit confirmation and th_zhl flips between front and back cameras.
        switch (view.getId()) {
            case R.id.th_cc:
                exitPop();
                break;
            case R.id.th_zhl:
                trtcCloud.switchCamera();
                break;
            default:
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it always goes through the exit confirmation.
        exitPop();
    }

    /**
     * 通话状态通知，判断对方是否接听
     *
     * @param event 数据为 2 时对方已取消通话，为 4 时退出通话
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callVideo(XMessageEvent event) {
        // Any TRTC_NOTICE stops the ringtone and cancels the ringing timeout before the data is
        // checked.
        if (event.getCode() == TRTC_NOTICE) {
            //停止播放音频
            CallIMAudio.stopPlayFromRawFile();
            if (runingDispos != null && !runingDispos.isDisposed()) {
                runingDispos.dispose();
            }
            // Data 2, peer cancelled: pending invitation state and its timer are cleared, and the
            // screen closes only while still ringing.
            if (((int) event.getData()) == 2) {
                XToast.showToast("对方已取消视频通话！");
                hzDoctorId = "";
                isInHuizh = false;
                if (hzable != null && !hzable.isDisposed()) {
                    hzable.dispose();
                }
                if (!TextUtils.isEmpty(customModel.getIsHuiZhen()) && TextUtils.equals(customModel.getIsHuiZhen(), "1")) {
                    // The double negation means trtc_type is 1 or 0; after a remote user joined
                    // (-1) the cancel only shows the toast.
                    if (!(trtc_type != 1 && trtc_type != 0)) {
                        endInquiry(putInfo.getCivilUserId());
                        finish();
                    }
                } else {
                    if (!(trtc_type != 1 && trtc_type != 0)) {
                        if (trtc_type == 1) {
                            if (mContext instanceof PatientViewMoreAct) {
                                EventUtils.onPost(new XMessageEvent<>(PatientViewMoreAct.PATIENT_CODE, putInfo.getCivilId()));
                            } else {
                                EventUtils.onPost(new XMessageEvent<>(InterDoctFragment.LEAVE_MSG, putInfo.getCivilId()));
                            }
                        }
                        finish();
                    }
                }
            } else if (((int) event.getData()) == 4) {
                //退出通话
                if (!StringUtils.isEmpty(hzDoctorId)) {
                    CustomModel model = new CustomModel();
                    model.setHandshakeState(String.valueOf(2));
                    model.setRoomId(String.valueOf(putInfo.getRoomId()));
                    Message message = new CustomMessage(XGson.toJson(model), putInfo.getCivilName() + "取消了视频通话", 0);
                    new ChatPresenter(this, hzDoctorId, TIMConversationType.C2C).sendMessage(message.getMessage());
                    isInHuizh = false;
                }
                hzDoctorId = "";
                exitRoom();
                if (!TextUtils.isEmpty(customModel.getIsHuiZhen()) && TextUtils.equals(customModel.getIsHuiZhen(), "1")) {
                    // Consultation passes civilUserId, 2 and "1"; otherwise civilId, 1 and
                    // videoType.
                    DiagnosisReplyAct.gotoReply(TRTCActivity.this, trtcTime, putInfo.getCivilUserId(), 2, "1");
                } else {
                    DiagnosisReplyAct.gotoReply(TRTCActivity.this, trtcTime, String.valueOf(putInfo.getCivilId()), 1, videoType);
                }
            }
        } else if (event.getCode() == HZ_CODE) {
            // Records the invited expert and starts the 30-second invitation timer that reminds
            // and then cancels.
            hzDoctorId = (String) event.getData();
            hzTime();
        } else if (event.getCode() == TRTC_START) {
            // TRTC_START (posted when the call is accepted) makes the SDK enter the room. For the
            // caller this is the only place that SDK entry happens, because initRoom only
            // configures the SDK and starts the local preview.
            trtcCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
        }
    }

    /**
     * Id of the invited expert; null or empty means no invitation is pending, and it is cleared on
     * cancel, timeout and exit.
     */
    private String hzDoctorId;
    private Disposable hzable;
    /**
     * Set in onUserEnter when the invited expert's id joins; while true, exitPop sends no cancel
     * messages.
     */
    private boolean isInHuizh = false;

    /**
     * Asks the server to text the invited expert, using the stored "EUId" value, hzDoctorId and 2;
     * the result is ignored.
     */
    private void sendSMS() {
        HttpRequest.getInstance()
                .getApiService()
                .sendSMS(SPUtils.getInstance().getString("EUId"), hzDoctorId, 2)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel>() {
                    @Override
                    protected void onSuccess(BaseModel response) throws Exception {

                    }

                    @Override
                    protected void onDisposable(Disposable d) {
                        getListCompositeDisposable().add(d);
                    }
                });
    }

    /**
     * Same 31-tick schedule as runTime; tick 5, about five seconds in, sends the SMS reminder.
     */
    private void hzTime() {
        hzable = Flowable.intervalRange(0, 31, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {
                    //第5秒时发送短信提醒被邀请的专家
                    if (aLong == 5) {
                        sendSMS();
                    }
                })
                .doOnComplete(() -> {
                    //定时任务执行结束后执行的事件
                    if (!StringUtils.isEmpty(hzDoctorId)) {
                        CustomModel model = new CustomModel();
                        model.setHandshakeState(String.valueOf(2));
                        model.setRoomId(String.valueOf(putInfo.getRoomId()));
                        Message message = new CustomMessage(XGson.toJson(model), putInfo.getMyName() + "取消了视频通话", 0);
                        new ChatPresenter(this, hzDoctorId, TIMConversationType.C2C).sendMessage(message.getMessage());
                        hzDoctorId = "";
                        isInHuizh = false;
                    }
                })
                .doOnCancel(() -> {
                })
                .subscribe();
        getListCompositeDisposable().add(hzable);
    }


    @Override
    protected void onDestroy() {
        // Unregistering here ends delivery of TRTC_NOTICE, HZ_CODE and TRTC_START to callVideo.
        super.onDestroy();
        EventUtils.unRegister(this);
        // A callee outside consultation mode has no ringing timer to unregister its receiver.
        if (!ObjectUtils.isEmpty(ringBroadcast)) {
            unregisterReceiver(ringBroadcast);
            ringBroadcast = null;
        }
        // Destroys the shared SDK instance; nulling the field makes any later exitRoom a no-op.
        TRTCCloud.destroySharedInstance();
        trtcCloud = null;
    }

    /**
     * Shows a confirmation; on confirm the ringtone and timeout stop, messages are sent according
     * to mode and room size, and then the screen either leaves the room (joined) or closes (still
     * ringing).
     */
    private void exitPop() {
        TRTCExitPop trtcExitPop = new TRTCExitPop(this);
        trtcExitPop.showPopupWindow();
        trtcExitPop.setOnExitListener(() -> {
            //停止播放音频
            CallIMAudio.stopPlayFromRawFile();
            if (runingDispos != null && !runingDispos.isDisposed()) {
                runingDispos.dispose();
            }
            //管或者管患
            if (uidList == null || uidList.size() < 2) {
                if (!TextUtils.isEmpty(customModel.getIsHuiZhen()) && TextUtils.equals(customModel.getIsHuiZhen(), "1")) {
                    // Consultation with someone present: unless the expert has joined, the patient
                    // gets handshake 2 with a description while ringing or 4 without one after
                    // joining, and a pending invitation is cancelled.
                    if (uidList.size() > 0) {
                        if (!isInHuizh) {
                            CustomModel model = new CustomModel();
                            String desc = "";
                            if (trtc_type == 1 || trtc_type == 0) {
                                model.setHandshakeState(String.valueOf(2));
                                desc = putInfo.getMyName() + "取消了视频通话";
                            } else {
                                model.setHandshakeState(String.valueOf(4));
                            }
                            model.setRoomId(String.valueOf(putInfo.getRoomId()));
                            Message message = new CustomMessage(XGson.toJson(model), desc, 0);
                            presenter.sendMessage(message.getMessage());
                            if (!StringUtils.isEmpty(hzDoctorId)) {
                                CustomModel hzmodel = new CustomModel();
                                hzmodel.setHandshakeState(String.valueOf(2));
                                hzmodel.setRoomId(String.valueOf(putInfo.getRoomId()));
                                Message hzmessage = new CustomMessage(XGson.toJson(hzmodel), putInfo.getMyName() + "取消了视频通话", 0);
                                new ChatPresenter(this, hzDoctorId, TIMConversationType.C2C).sendMessage(hzmessage.getMessage());
                                hzDoctorId = "";
                                isInHuizh = false;
                            }
                        }
                    } else {
                        CustomModel model = new CustomModel();
                        model.setHandshakeState(String.valueOf(2));
                        model.setRoomId(String.valueOf(putInfo.getRoomId()));
                        Message message = new CustomMessage(XGson.toJson(model), putInfo.getMyName() + "取消了视频通话", 0);
                        new ChatPresenter(this, putInfo.getCivilId(), TIMConversationType.C2C).sendMessage(message.getMessage());
                    }

                } else {
                    // Ordinary mode: the patient gets a cancel only while ringing, and with
                    // exactly one remote user a pending expert invitation is cancelled.
                    if (!isInHuizh) {
                        if (trtc_type == 1 || trtc_type == 0) {
                            CustomModel model = new CustomModel();
                            model.setHandshakeState(String.valueOf(2));
                            String desc = putInfo.getMyName() + "取消了视频通话";
                            model.setRoomId(String.valueOf(putInfo.getRoomId()));
                            Message message = new CustomMessage(XGson.toJson(model), desc, 0);
                            presenter.sendMessage(message.getMessage());
                        }
                        if (uidList != null && uidList.size() == 1) {
                            if (!StringUtils.isEmpty(hzDoctorId)) {
                                CustomModel hzmodel = new CustomModel();
                                hzmodel.setHandshakeState(String.valueOf(2));
                                hzmodel.setRoomId(String.valueOf(putInfo.getRoomId()));
                                Message hzmessage = new CustomMessage(XGson.toJson(hzmodel), putInfo.getMyName() + "取消了视频通话", 0);
                                new ChatPresenter(this, hzDoctorId, TIMConversationType.C2C).sendMessage(hzmessage.getMessage());
                                hzDoctorId = "";
                                isInHuizh = false;
                            }
                        }
                    }
                }
            }
            // trtc_type -1 means a remote user joined, so the room is exited; onExitRoom then
            // disposes the call timer and closes this screen.
            if (trtc_type != 1 && trtc_type != 0) {
                exitRoom();
                if (!TextUtils.isEmpty(customModel.getIsHuiZhen()) && TextUtils.equals(customModel.getIsHuiZhen(), "1")) {
                    // With exactly one remote user this doctor is treated as ending the call, so
                    // the room id is released and the patient gets handshake 4.
                    if (uidList != null && uidList.size() == 1) {
                        removeRoomId();
                        CustomModel model = new CustomModel();
                        model.setHandshakeState(String.valueOf(4));
                        model.setRoomId(String.valueOf(putInfo.getRoomId()));
                        Message message = new CustomMessage(XGson.toJson(model), "", 0);
                        new ChatPresenter(this, putInfo.getCivilUserId(), TIMConversationType.C2C).sendMessage(message.getMessage());
                    }
                    DiagnosisReplyAct.gotoReply(TRTCActivity.this, trtcTime, putInfo.getCivilUserId(), 2, "1");
                } else {
                    if (uidList != null && uidList.size() == 1) {
                        removeRoomId();
                        CustomModel model = new CustomModel();
                        model.setHandshakeState(String.valueOf(4));
                        model.setRoomId(String.valueOf(putInfo.getRoomId()));
                        Message message = new CustomMessage(XGson.toJson(model), "", 0);
                        presenter.sendMessage(message.getMessage());
                    }
                    DiagnosisReplyAct.gotoReply(TRTCActivity.this, trtcTime, String.valueOf(putInfo.getCivilId()), 1, videoType);
                }
            } else {
                if (!TextUtils.isEmpty(customModel.getIsHuiZhen()) && TextUtils.equals(customModel.getIsHuiZhen(), "1")) {
                    endInquiry(putInfo.getCivilUserId());
                } else {
                    if (trtc_type == 1) {
                        if (mContext instanceof PatientViewMoreAct) {
                            EventUtils.onPost(new XMessageEvent<>(PatientViewMoreAct.PATIENT_CODE, putInfo.getCivilId()));
                        } else {
                            EventUtils.onPost(new XMessageEvent<>(InterDoctFragment.LEAVE_MSG, putInfo.getCivilId()));
                        }
                    }
                    endInquiry(putInfo.getCivilId());
                    removeRoomId();
                }
                finish();
            }
        });
    }

    /**
     * Set to "2" or "1" in initHU by the caller/callee branch and stays null for any other
     * trtc_type.
     */
    private String videoType;

    /**
     * Reports the start of an inquiry for the given patient id and the stored "EUId"; the response
     * is ignored.
     */
    private void startInquiry(String id) {
        HttpRequest.getInstance()
                .getApiService()
                .startInquiry(id, SPUtils.getInstance().getString("EUId"))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<Boolean>>() {
                    @Override
                    protected void onSuccess(BaseModel<Boolean> response) throws Exception {

                    }

                    @Override
                    protected void onDisposable(Disposable d) {
                        getListCompositeDisposable().add(d);
                    }
                });
    }

    /**
     * Reports the end of an inquiry with the same arguments as startInquiry; the response is
     * ignored.
     */
    private void endInquiry(String id) {
        HttpRequest.getInstance()
                .getApiService()
                .endInquiry(id, SPUtils.getInstance().getString("EUId"))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<Boolean>>() {
                    @Override
                    protected void onSuccess(BaseModel<Boolean> response) throws Exception {

                    }

                    @Override
                    protected void onDisposable(Disposable d) {
                        getListCompositeDisposable().add(d);
                    }
                });
    }

    private void setTRTCCloudParam() {
        // Encoder settings are applied before enterRoom starts the local preview, so the first
        // frames already use them.
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        //分辨率
        encParam.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_360;
        //帧率
        encParam.videoFps = 15;
        //码率
        encParam.videoBitrate = 450;
        //分辨比
        encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
        trtcCloud.setVideoEncoderParam(encParam);
        TRTCCloudDef.TRTCNetworkQosParam qosParam = new TRTCCloudDef.TRTCNetworkQosParam();
        qosParam.controlMode = TRTCCloudDef.VIDEO_QOS_CONTROL_SERVER;//Qos参数由服务端控制
        qosParam.preference = TRTCCloudDef.TRTC_VIDEO_QOS_PREFERENCE_CLEAR;
        trtcCloud.setNetworkQosParam(qosParam);
        //这里不适用多流
        trtcCloud.setPriorRemoteVideoStreamType(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        // Beauty style 1 with smoothing, whitening and ruddy levels all 0.
        int beautyStyle = 1;
        int beautyLevel = 0;
        int whiteningLevel = 0;
        int ruddyLevel = 0;
        trtcCloud.setBeautyStyle(beautyStyle, beautyLevel, whiteningLevel, ruddyLevel);
    }

    /**
     * This never calls TRTCCloud.enterRoom. It applies the encoder settings, binds the local
     * preview to slot 0 and starts the microphone. The callee joins the room in permiss; the
     * caller joins through the fallback branch of callVideo.
     */
    private void enterRoom() {
        setTRTCCloudParam();
        // The local user takes slot 0 first; onUserEnter later swaps a remote view into that slot.
        TXCloudVideoView videoView = trtc_video.getCloudVideoViewByIndex(0);
        videoView.setUserId(trtcParams.userId);
        videoView.setVisibility(View.VISIBLE);
        trtcCloud.setLocalViewFillMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        trtcCloud.startLocalPreview(true, videoView);
        trtcCloud.startLocalAudio();
    }

    /**
     * The null check covers a callee who never answered and so has no instance, and any call after
     * onDestroy cleared the field.
     */
    public void exitRoom() {
        if (trtcCloud != null) {
            trtcCloud.exitRoom();
        }
    }

    /**
     * Holds the activity only through a WeakReference, so the shared SDK instance does not keep a
     * destroyed screen alive; every callback returns early when it is gone.
     */
    static class TRTCCloudListenerImpl extends TRTCCloudListener {
        private WeakReference<TRTCActivity> mContext;

        public TRTCCloudListenerImpl(TRTCActivity activity) {
            super();
            mContext = new WeakReference<>(activity);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onEnterRoom(long result) {
            TRTCActivity activity = mContext.get();
            if (activity != null) {
                activity.trtc_video.onRoomEnter();
                // interval(0, 1s) emits 0 at once and then 1, 2, ..., so trtcTime holds the
                // elapsed whole seconds, for example 65 after 65 seconds in the room.
                activity.disposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(aLong -> {
                            activity.trtcTime = aLong;
                        })
                        .doOnComplete(() -> {

                        })
                        .doOnCancel(() -> {

                        })
                        .subscribe();
                activity.getListCompositeDisposable().add(activity.disposable);
            }
        }

        @Override
        public void onExitRoom(int reason) {
            TRTCActivity activity = mContext.get();
            if (activity != null) {
                // Stops the call timer so trtcTime keeps its last value, then closes the screen.
                if (activity.disposable != null && !activity.disposable.isDisposed()) {
                    activity.disposable.dispose();
                }
                activity.finish();
            }
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            TRTCActivity activity = mContext.get();
            if (activity != null) {
                // Only a failed room entry is handled, by telling the SDK to exit the room.
                if (errCode == TXLiteAVCode.ERR_ROOM_ENTER_FAIL) {
                    activity.exitRoom();
                }
            }
        }

        @Override
        public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {

        }

        @Override
        public void onUserEnter(String userId) {
            TRTCActivity activity = mContext.get();
            if (activity != null) {
                //停止播放音频
                CallIMAudio.stopPlayFromRawFile();
                if (activity.runingDispos != null && !activity.runingDispos.isDisposed()) {
                    activity.runingDispos.dispose();
                }
                if (!StringUtils.isEmpty(activity.hzDoctorId)) {
                    if (activity.hzDoctorId.equals(userId)) {
                        activity.isInHuizh = true;
                    }
                }
                activity.uidList.add(userId);
                activity.trtc_type = -1;
                activity.th_parl.setVisibility(View.VISIBLE);
                activity.wait_parent.setVisibility(View.GONE);
                activity.tc_hjparent.setVisibility(View.GONE);
                // Main-stream view key is user id plus "0".
                TXCloudVideoView renderView = activity.trtc_video.onMemberEnter(userId + "0");
                if (renderView != null) {
                    renderView.setVisibility(View.VISIBLE);
                    // The view's str_tag_pos tag holds its slot, which is swapped into slot 0 so
                    // the new member fills the main area.
                    activity.trtc_video.swapViewByIndex(0, (Integer) renderView.getTag(R.string.str_tag_pos));
                    activity.trtcCloud.showDebugView(activity.iDebugLevel);
                    activity.trtcCloud.setDebugViewMargin(userId, new TRTCCloud.TRTCViewMargin(0, 0, 0.1f, 0));

                }
            }
        }

        @Override
        public void onUserExit(String userId, int reason) {
            TRTCActivity activity = mContext.get();
            if (activity != null) {
                // Both the main and sub stream views of the leaving user are stopped and released.
                activity.uidList.remove(userId);
                activity.trtcCloud.stopRemoteView(userId);
                activity.trtc_video.onMemberLeave(userId + "0");

                activity.trtcCloud.stopRemoteSubStreamView(userId);
                activity.trtc_video.onMemberLeave(userId + "2");

                // If anyone remains, slot 0 is checked: an empty slot 0 view is swapped with slot
                // 2, and when slot 0 has no view, an empty slot 1 leads to swapViewByIndex(0, 0).
                if (activity.uidList != null && activity.uidList.size() > 0) {
                    TXCloudVideoView firstView = activity.trtc_video.getCloudVideoViewByIndex(0);
                    if (firstView != null) {
                        if (TextUtils.isEmpty(firstView.getUserId())) {
                            activity.trtc_video.swapViewByIndex(0, 2);
                        }
                    } else {
                        TXCloudVideoView secondView = activity.trtc_video.getCloudVideoViewByIndex(1);
                        if (secondView != null) {
                            if (TextUtils.isEmpty(secondView.getUserId())) {
                                activity.trtc_video.swapViewByIndex(0, 0);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            TRTCActivity activity = mContext.get();
            if (activity != null) {
                // A view is created or reused for the main stream before rendering starts; the
                // user id is tagged on the UI thread.
                if (available) {
                    TXCloudVideoView renderView = activity.trtc_video.onMemberEnter(userId + "0");
                    if (renderView != null) {
                        activity.trtcCloud.setRemoteViewFillMode(userId, TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
                        activity.trtcCloud.showDebugView(activity.iDebugLevel);
                        activity.trtcCloud.setDebugViewMargin(userId, new TRTCCloud.TRTCViewMargin(0, 0, 0.1f, 0));
                        activity.trtcCloud.startRemoteView(userId, renderView);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                renderView.setUserId(userId + "0");
                            }
                        });
                    }
                } else {
                    activity.trtcCloud.stopRemoteView(userId);
                    activity.trtc_video.onMemberLeave(userId + "0");
                }
            }
        }

        @Override
        public void onUserSubStreamAvailable(String userId, boolean available) {
            TRTCActivity activity = mContext.get();
            if (activity != null) {
                if (available) {
                    // Screen-share and other sub streams use the key suffix "2", separate from the
                    // main stream.
                    TXCloudVideoView renderView = activity.trtc_video.onMemberEnter(userId + "2");
                    if (renderView != null) {
                        activity.trtcCloud.setRemoteViewFillMode(userId, TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
                        activity.trtcCloud.startRemoteSubStreamView(userId, renderView);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                renderView.setUserId(userId + "2");
                            }
                        });
                    }
                } else {
                    activity.trtcCloud.stopRemoteSubStreamView(userId);
                    activity.trtc_video.onMemberLeave(userId + "2");
                }
            }
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
        }
    }

    @Override
    public void onSendMessageFail(int errCode, String errMsg, TIMMessage msgex) {
        // Only the caller reacts to a failed send: a popup shows the error code, and confirming it
        // stops the timeout, ends the inquiry, releases the room id and closes the screen.
        if (trtc_type == 1) {
            IMSendFailPop failPop = new IMSendFailPop(this);
            failPop.setCode(errCode).showPopupWindow();
            failPop.setOnSendFailListener(() -> {
                if (runingDispos != null && !runingDispos.isDisposed()) {
                    runingDispos.dispose();
                }
                endInquiry(putInfo.getCivilId());
                removeRoomId();
                finish();
            });
        }
    }
}
