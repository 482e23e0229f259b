/*
 * Runs the doctor app's main screen: a bottom tab bar over fragments, the IM session, incoming
 * video call messages, vendor push tokens and the app update prompt. initAct reads the cached
 * doctor record off the main thread, takes its IM id and signature, and only then calls initIm,
 * which sets the IM user config, logs in and registers the message listener. The listener reads
 * custom handshake messages from the newest conversation. Depending on the handshake state it
 * opens the call screen, rings with a 30-second timer, or posts events to TRTCActivity. The
 * "doctorIM" preference holds a pending call between the listener, onResume, runTime and loginout.
 * initFragments builds the tabs and then schedules the update check.
 */
package com.hospital.osdoctor;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.hospital.osdoctor.api.Config;
import com.hospital.osdoctor.appui.forum.ui.ForumFragment;
import com.hospital.osdoctor.appui.interrogation.ui.InterDoctFragment;
import com.hospital.osdoctor.appui.login.LoginActivity;
import com.hospital.osdoctor.appui.login.bean.Area;
import com.hospital.osdoctor.appui.login.bean.DoctorAr;
import com.hospital.osdoctor.appui.login.bean.DoctorDepart;
import com.hospital.osdoctor.appui.login.bean.DoctorHospitalV;
import com.hospital.osdoctor.appui.login.dao.DoctorDatabase;
import com.hospital.osdoctor.appui.login.dao.DoctorFactory;
import com.hospital.osdoctor.appui.login.dao.DoctorJson;
import com.hospital.osdoctor.appui.me.bean.AppUpdate;
import com.hospital.osdoctor.appui.me.ui.DoctMeFragment;
import com.hospital.osdoctor.appui.message.bean.DoctorIMPut;
import com.hospital.osdoctor.appui.message.bean.PutInfo;
import com.hospital.osdoctor.appui.message.firmpush.ThirdPushTokenMgr;
import com.hospital.osdoctor.appui.message.im.PushUtil;
import com.hospital.osdoctor.appui.message.im.factory.CustomMessage;
import com.hospital.osdoctor.appui.message.im.factory.CustomModel;
import com.hospital.osdoctor.appui.message.im.factory.Message;
import com.hospital.osdoctor.appui.message.im.factory.MessageFactory;
import com.hospital.osdoctor.appui.message.im.service.LoginBusiness;
import com.hospital.osdoctor.appui.message.ringcast.RingBroadcast;
import com.hospital.osdoctor.appui.message.ui.TRTCActivity;
import com.hospital.osdoctor.appui.service.ui.ServiceFragment;
import com.hospital.osdoctor.base.BaseActivity;
import com.hospital.osdoctor.base.BaseFragment;
import com.hospital.osdoctor.bottomnavigation.BottomBar;
import com.hospital.osdoctor.bottomnavigation.BottomBarTab;
import com.hospital.osdoctor.event.EventUtils;
import com.hospital.osdoctor.event.XMessageEvent;
import com.hospital.osdoctor.https.BaseModel;
import com.hospital.osdoctor.https.BaseObserver;
import com.hospital.osdoctor.https.HttpRequest;
import com.hospital.osdoctor.https.SchedulerProvider;
import com.hospital.osdoctor.utils.CallIMAudio;
import com.hospital.osdoctor.utils.DownloadNotify;
import com.hospital.osdoctor.utils.PermissionUtil;
import com.hospital.osdoctor.utils.XGson;
import com.hospital.osdoctor.utils.XToast;
import com.hospital.osdoctor.widget.IMLoginPop;
import com.hospital.osdoctor.widget.InstallApkPop;
import com.hospital.osdoctor.widget.UpdatePop;
import com.huawei.android.hms.agent.HMSAgent;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.utils.IMFunc;
import com.vivo.push.PushClient;

import io.reactivex.Flowable;
import io.reactivex.MaybeObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseActivity {

    /**
     * Tab positions index straight into fragments, so the tabs added must match that array in
     * count and order.
     */
    @BindView(R.id.main_tab)
    BottomBar main_tab;

    /**
     * Holds three fragments for the account matched in initFragments and four for every other
     * account; the same array is reused for the life of the screen.
     */
    private BaseFragment[] fragments;

    /**
     * The fragment now shown. changeFragments hides it before showing the next one, and uses it to
     * ignore a switch to the same fragment.
     */
    private BaseFragment lastFragment;

    /**
     * Both start empty and are filled from the cached doctor record before initIm runs. autoLogin
     * reuses them after a kick or signature expiry.
     */
    private String imUserId = "";
    private String imSig = "";

    /**
     * The ring timer from runTime. Disposing it runs its cancel branch, which stops playback and
     * unregisters ringBroadcast.
     */
    private Disposable audioDispos;

    /**
     * Registered only when a call arrives in the background. It is nulled after unregistering, so
     * the timer's complete and cancel branches never unregister it twice.
     */
    RingBroadcast ringBroadcast;
    /** Added at IM login, removed when this screen is destroyed, so only a live main screen answers. */
    private TIMMessageListener messageListener;

    /**
     * The newest last message across all conversations, recomputed for every incoming batch and
     * compared with the batch's first message.
     */
    private TIMMessage timMessage;

    /**
     * The lint suppression is needed because super is not called, so no fragment state is written
     * and a recreated screen always builds a fresh fragment set in initFragments.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_main;
    }

    @Override
    protected boolean isExitBack() {
        return true;
    }

    @Override
    protected void initAct(Bundle bundle) {
        // The cached record is read on the io scheduler and handled on the main thread. If the
        // Maybe completes empty or errors, initIm never runs and no IM session or listener exists.
        DoctorDatabase.getInstance(this).getDoctorJsonDao().getDoctorJson().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new MaybeObserver<DoctorJson>() {
            @Override
            public void onSubscribe(Disposable d) {
                getListCompositeDisposable().add(d);
            }

            @Override
            public void onSuccess(DoctorJson j) {
                DoctorAr doctorAr = DoctorFactory.getDoctor(j.getJson());
                // requireNonNull stops here with an exception if the stored JSON does not parse,
                // rather than logging in with an empty id.
                imUserId = Objects.requireNonNull(doctorAr).getId();
                imSig = doctorAr.getUserSignIm();
                // Must come after both fields are assigned, because loginIm in initIm reads them.
                initIm();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        // Runs right after subscribing, without waiting for the database read, so the tabs appear
        // even when the IM login never starts.
        initFragments();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Clears every notification of this app, including the call notification that the listener
        // shows while the app is in the background.
        manager.cancelAll();
        // 接听返回的时候执行
        String doctorIM = SPUtils.getInstance().getString("doctorIM");
        // The key is set only when a call arrived while the app was in the background. It stays
        // set until the 30-second timer completes, a state 2 message arrives, a new state 1 call
        // arrives, or logout happens. Until then each resume opens the call screen with the saved
        // PutInfo and CustomModel.
        if (!TextUtils.isEmpty(doctorIM)) {
            DoctorIMPut doctorIMPut = XGson.createJson(doctorIM, DoctorIMPut.class);
            TRTCActivity.EnterTRTC(this, 0, doctorIMPut.getPutInfo(), doctorIMPut.getCustomModel());
        }

    }

    private void initFragments() {
        // Only the stored EUId equal to this fixed value gets three tabs with no consultation tab;
        // every other value, including a missing one, gets four.
        if (SPUtils.getInstance().getString("EUId").equals("71a7e301efda4df9b05a120138a4fcbd")) {
            fragments = new BaseFragment[]{ForumFragment.newInstance(), ServiceFragment.newInstance(), DoctMeFragment.newInstance()};
            // The first fragment is added before the tabs exist, so the screen has content at
            // once.
            changeFragments(fragments[0]);
            main_tab.addItem(new BottomBarTab(this, R.mipmap.uicon_jt, R.mipmap.icon_jt, R.color.un_color, R.color.appColor, getResources().getString(R.string.tab_for)))
                    .addItem(new BottomBarTab(this, R.mipmap.uicon_fw, R.mipmap.icon_fw, R.color.un_color, R.color.appColor, getResources().getString(R.string.tab_service)))
                    .addItem(new BottomBarTab(this, R.mipmap.uicon_me, R.mipmap.icon_mine, R.color.un_color, R.color.appColor, getResources().getString(R.string.tab_me)));
        } else {
            fragments = new BaseFragment[]{InterDoctFragment.newInstance(), ForumFragment.newInstance(), ServiceFragment.newInstance(), DoctMeFragment.newInstance()};
            changeFragments(fragments[0]);
            main_tab.addItem(new BottomBarTab(this, R.mipmap.uicon_wz, R.mipmap.icon_wz, R.color.un_color, R.color.appColor, getResources().getString(R.string.tab_inter)))
                    .addItem(new BottomBarTab(this, R.mipmap.uicon_jt, R.mipmap.icon_jt, R.color.un_color, R.color.appColor, getResources().getString(R.string.tab_for)))
                    .addItem(new BottomBarTab(this, R.mipmap.uicon_fw, R.mipmap.icon_fw, R.color.un_color, R.color.appColor, getResources().getString(R.string.tab_service)))
                    .addItem(new BottomBarTab(this, R.mipmap.uicon_me, R.mipmap.icon_mine, R.color.un_color, R.color.appColor, getResources().getString(R.string.tab_me)));
        }
        // Selecting index 0 points at the fragment already shown, so changeFragments returns early
        // if the listener fires for it.
        main_tab.setCurrentItem(0);
        main_tab.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                // position comes from the tab bar; a position past the end of fragments would
                // throw here.
                changeFragments(fragments[position]);
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });
        // Runs once, after the tabs are built.
        checkUpdateLater();
    }

    private void initIm() {
        // Forced offline and signature expiry are handled the same way: the status is reported to
        // the server, then a popup offers logout or a fresh IM login with the same credentials.
        TIMUserConfig config = new TIMUserConfig().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                // changeStatus is called before the popup, so the server update is sent whichever
                // option the user later picks.
                changeStatus();
                IMLoginPop popupWindow = new IMLoginPop(MainActivity.this);
                popupWindow.setTitle(getString(R.string.kick_logout)).showPopupWindow();
                popupWindow.setOnIMConnectListener(new IMLoginPop.OnIMConnectListener() {
                    @Override
                    public void onLoginout() {
                        loginout();
                    }

                    @Override
                    public void onAutoLogin() {
                        autoLogin();
                    }
                });
            }

            @Override
            public void onUserSigExpired() {
                changeStatus();
                IMLoginPop popupWindow = new IMLoginPop(MainActivity.this);
                popupWindow.setTitle(getString(R.string.tls_expire)).showPopupWindow();
                popupWindow.setOnIMConnectListener(new IMLoginPop.OnIMConnectListener() {
                    @Override
                    public void onLoginout() {
                        loginout();
                    }

                    @Override
                    public void onAutoLogin() {
                        autoLogin();
                    }
                });
            }
        }).setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {

            }

            @Override
            public void onDisconnected(int code, String desc) {

            }

            @Override
            public void onWifiNeedAuth(String s) {

            }
        });
        // Local message storage is turned off and read receipts are turned on.
        config.disableStorage();
        config.enableReadReceipt(true);
        // The config is installed before loginIm, so its status listener covers this login and any
        // later autoLogin.
        TIMManager.getInstance().setUserConfig(config);
        LoginBusiness.loginIm(imUserId, imSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // Error 6208 brings up the same popup as a forced offline, 6200 shows the timeout
                // toast, and every other code is ignored.
                if (code == 6208) {
                    changeStatus();
                    IMLoginPop popupWindow = new IMLoginPop(MainActivity.this);
                    popupWindow.setTitle(getString(R.string.kick_logout)).showPopupWindow();
                    popupWindow.setOnIMConnectListener(new IMLoginPop.OnIMConnectListener() {
                        @Override
                        public void onLoginout() {
                            loginout();
                        }

                        @Override
                        public void onAutoLogin() {
                            autoLogin();
                        }
                    });
                } else if (code == 6200) {
                    XToast.showToast(getString(R.string.login_error_timeout));
                }
            }

            @Override
            public void onSuccess() {
                // Offline push settings and vendor tokens are sent only after a successful login.
                setOfflinePush();
                prepareThirdPushToken();
            }
        });
        // The listener is registered right after the login call starts, without waiting for its
        // result.
        getMessageListener();
    }

    private void setOfflinePush() {
        TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
        settings.setEnabled(true);
        // 设置 C2C 离线消息的推送铃声
        Uri c2cSound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.trtc);
        settings.setC2cMsgRemindSound(c2cSound);
        TIMManager.getInstance().setOfflinePushSettings(settings);
    }

    /**
     * 准备推送
     */
    private void prepareThirdPushToken() {
        // Sends whatever token the manager already holds. On vivo it sends again once turnOnPush
        // reports state 0 and the regId has been stored. On Huawei it only connects and requests a
        // token; both callbacks are empty.
        ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
        if (IMFunc.isBrandVivo()) {
            PushClient.getInstance(getApplicationContext()).turnOnPush(state -> {
                if (state == 0) {
                    String regId = PushClient.getInstance(getApplicationContext()).getRegId();
                    ThirdPushTokenMgr.getInstance().setThirdPushToken(regId);
                    ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
                }
            });
        } else if (IMFunc.isBrandHuawei()) {
            HMSAgent.connect(this, rst -> {
            });
            HMSAgent.Push.getToken(rst -> {
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TIMManager.getInstance().removeMessageListener(messageListener);
    }

    private void changeStatus() {
        // Sends status value 3 for the stored EUId. The response body is not used.
        HttpRequest.getInstance().getApiService().getChangeStatus(SPUtils.getInstance().getString("EUId"), 3)
                .compose(SchedulerProvider.getInstance().applySchedulers()).subscribe(new BaseObserver<BaseModel>() {
            @Override
            protected void onDisposable(Disposable d) {
                getListCompositeDisposable().add(d);
            }

            @Override
            protected void onSuccess(BaseModel baseModel) throws Exception {

            }
        });
    }

    private void autoLogin() {
        // Uses the same id and signature as the first login. Both callbacks are empty, so a failed
        // retry shows nothing.
        LoginBusiness.loginIm(imUserId, imSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    private void getMessageListener() {
        // Every path returns false, so this listener does not consume the batch.
        TIMManager.getInstance().addMessageListener(messageListener = list -> {
            // Batches that arrive while the screen is finishing are skipped.
            if (isFinishing()) {
                return false;
            }
            List<TIMConversation> conversations = TIMManager.getInstance().getConversationList();
            // With two or more conversations, timMessage starts from the first conversation's last
            // message and is replaced by any later or equal timestamp. For example, last messages
            // at 100, 250 and 180 leave the one at 250. If the first conversation has no last
            // message, timMessage stays null and the batch is dropped.
            if (conversations.size() > 1) {
                timMessage = conversations.get(0).getLastMsg();
                for (TIMConversation conversation : conversations) {
                    TIMMessage message = conversation.getLastMsg();
                    if (timMessage != null && message != null && timMessage.timestamp() <= message.timestamp()) {
                        timMessage = conversation.getLastMsg();
                    }
                }
            } else {
                // With zero or one conversation, the conversation of the batch's first message
                // gives the last message.
                timMessage = list.get(0).getConversation().getLastMsg();
            }
            if (!ObjectUtils.isEmpty(timMessage)) {
                // Only a batch whose first message is that newest message goes on, so older
                // messages delivered later are ignored.
                if (list.get(0).getMsgUniqueId() != timMessage.getMsgUniqueId()) {
                    return false;
                }
                Message message = MessageFactory.getMessage(timMessage);
                if (message != null && message instanceof CustomMessage) {
                    // A custom message's first element holds UTF-8 JSON, which is parsed into
                    // CustomModel.
                    TIMCustomElem elem = (TIMCustomElem) timMessage.getElement(0);
                    CustomModel customModel = XGson.createJson(new String(elem.getData(), StandardCharsets.UTF_8), CustomModel.class);
                    if (!TextUtils.isEmpty(customModel.getHandshakeState())) {
                        // The handshake state is a numeric string. State 1 starts an incoming
                        // call, 2 and 4 clear the call, and 3 posts a start event.
                        if (Integer.parseInt(customModel.getHandshakeState()) == 1) {
                            // Any earlier pending call is dropped before the new one is built.
                            SPUtils.getInstance().remove("doctorIM");
                            // 请求缓存数据
                            DoctorDatabase.getInstance(MainActivity.this).getDoctorJsonDao().getDoctorJson().subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new MaybeObserver<DoctorJson>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    getListCompositeDisposable().add(d);
                                }

                                @Override
                                public void onSuccess(DoctorJson j) {
                                    // The doctor's own cached record supplies user id, video
                                    // signature and name. The caller comes from the message: its
                                    // user, converted to DoctorAr when present, or else its
                                    // doctor.
                                    DoctorAr doctorAr = DoctorFactory.getDoctor(j.getJson());
                                    DoctorAr doctor;
                                    if (!ObjectUtils.isEmpty(customModel.getUserInfo().getUser())) {
                                        doctor = XGson.modelA2B(customModel.getUserInfo().getUser(), DoctorAr.class);
                                    } else {
                                        doctor = customModel.getUserInfo().getDoctor();
                                    }
                                    PutInfo putInfo = new PutInfo();
                                    // roomId arrives as a string and is parsed to the int that
                                    // PutInfo takes.
                                    putInfo.setRoomId(Integer.parseInt(customModel.getRoomId()));
                                    putInfo.setUserId(Objects.requireNonNull(doctorAr).getId());
                                    putInfo.setVideoSig(doctorAr.getUserSignVideo());
                                    putInfo.setMyName(doctorAr.getName());
                                    putInfo.setCivilId(doctor.getId());
                                    putInfo.setCivilImgUrl(doctor.getHeadImage());
                                    putInfo.setCivilName(doctor.getName());
                                    // When isHuiZhen is "1", the caller's location is hospital and
                                    // department joined by two tabs, for example "A" and "B" give
                                    // "A\t\tB". With a hospital only, it is the hospital name;
                                    // with no hospital it is left unset.
                                    if (!TextUtils.isEmpty(customModel.getIsHuiZhen()) && TextUtils.equals(customModel.getIsHuiZhen(), "1")) {
                                        putInfo.setCivilUserId(customModel.getCivilUserId());
                                        DoctorHospitalV hospital = customModel.getUserInfo().getHospital();
                                        DoctorDepart doctorDep = customModel.getUserInfo().getDoctorDepartment();
                                        if (!ObjectUtils.isEmpty(hospital) && !ObjectUtils.isEmpty(doctorDep)) {
                                            putInfo.setCivilLocalName(hospital.getName() + "\t\t" + doctorDep.getName());
                                        } else if (!ObjectUtils.isEmpty(hospital)) {
                                            putInfo.setCivilLocalName(hospital.getName());
                                        }
                                    } else {
                                        // 患者位置
                                        Area area = customModel.getUserInfo().getArea();
                                        // Otherwise the area's full name is used, falling back to
                                        // its short name, and the caller's age is copied.
                                        if (!ObjectUtils.isEmpty(area)) {
                                            if (!TextUtils.isEmpty(area.getFullName())) {
                                                putInfo.setCivilLocalName(area.getFullName());
                                            } else {
                                                putInfo.setCivilLocalName(area.getName());
                                            }
                                        }
                                        putInfo.setAge(doctor.getAge());
                                    }
                                    // In the foreground the call screen opens at once. In the
                                    // background the call is saved under "doctorIM" for onResume,
                                    // a notification is shown, and the ring timer starts.
                                    if (AppUtils.isAppForeground()) {
                                        TRTCActivity.EnterTRTC(MainActivity.this, 0, putInfo, customModel);
                                    } else {
                                        DoctorIMPut doctorIMPut = new DoctorIMPut();
                                        doctorIMPut.setPutInfo(putInfo);
                                        doctorIMPut.setCustomModel(customModel);
                                        SPUtils.getInstance().put("doctorIM", XGson.toJson(doctorIMPut));
                                        PushUtil.getInstance().pushNotify(message.getMessage());
                                        // An earlier call still ringing gives way: its timer and receiver stop here.
                                        if (audioDispos != null && !audioDispos.isDisposed()) {
                                            audioDispos.dispose();
                                        }
                                        ringBroadcast = new RingBroadcast();
                                        IntentFilter intentFilter = new IntentFilter();
                                        intentFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
                                        // The receiver listens for ringer mode changes while the
                                        // call is ringing.
                                        registerReceiver(ringBroadcast, intentFilter);
                                        runTime();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                        } else if (Integer.valueOf(customModel.getHandshakeState()) == 2) {
                            // State 2 shows a notification only in the background. It always
                            // deletes the peer's C2C conversation, drops the saved call, stops any
                            // ring timer and posts TRTC_NOTICE with 2.
                            if (!AppUtils.isAppForeground()) {
                                PushUtil.getInstance().pushNotify(message.getMessage());
                            }
                            TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, message.getMessage().getConversation().getPeer());
                            SPUtils.getInstance().remove("doctorIM");
                            if (audioDispos != null && !audioDispos.isDisposed()) {
                                audioDispos.dispose();
                            }
                            EventUtils.onPost(new XMessageEvent<>(TRTCActivity.TRTC_NOTICE, 2));
                        } else if (Integer.valueOf(customModel.getHandshakeState()) == 3) {
                            // A start event is posted when isHuiZhen is empty or anything other
                            // than "1"; for "1" nothing is posted.
                            if (TextUtils.isEmpty(customModel.getIsHuiZhen())) {
                                EventUtils.onPost(new XMessageEvent<>(TRTCActivity.TRTC_START, 3));
                            } else if (!customModel.getIsHuiZhen().equals("1")) {
                                EventUtils.onPost(new XMessageEvent<>(TRTCActivity.TRTC_START, 3));
                            }
                        } else if (Integer.valueOf(customModel.getHandshakeState()) == 4) {
                            //直接跳转挂断的页面
                            TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, message.getMessage().getConversation().getPeer());
                            // After deleting the peer's conversation, TRTC_NOTICE with 4 is posted
                            // and a toast is shown.
                            EventUtils.onPost(new XMessageEvent<>(TRTCActivity.TRTC_NOTICE, 4));
                            XToast.showToast("对方已挂断视频通话！");
                        }
                    }
                }
            }
            return false;
        });
    }

    /**
     * 退出
     */
    private void loginout() {
        // Both logout callbacks are empty, and the local cleanup below runs at once without
        // waiting for the result.
        LoginBusiness.logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
        // The cached doctor record is deleted after the io-thread read, so the next launch finds
        // no IM credentials.
        DoctorDatabase.getInstance(this).getDoctorJsonDao().getDoctorJson().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new MaybeObserver<DoctorJson>() {
            @Override
            public void onSubscribe(Disposable d) {
                getListCompositeDisposable().add(d);
            }

            @Override
            public void onSuccess(DoctorJson j) {
                DoctorDatabase.getInstance(MainActivity.this).getDoctorJsonDao().deleteDoctorJson(j);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        // Clears the session keys, including any pending call. "AppUpdate" is kept, so a skipped
        // optional update stays skipped after logging in again.
        SPUtils.getInstance().remove("EUId");
        SPUtils.getInstance().remove("DoctorType");
        SPUtils.getInstance().remove("WorkTime");
        SPUtils.getInstance().remove("IsCheck");
        SPUtils.getInstance().remove("isTimeWork");
        SPUtils.getInstance().remove("IsNotiCheck");
        SPUtils.getInstance().remove("Area");
        SPUtils.getInstance().remove("doctorIM");
        // startActivity only queues the launch, so the login screen is created after
        // finishAllActivities has closed the existing activities, this one included.
        startActivity(new Intent(this, LoginActivity.class));
        ActivityUtils.finishAllActivities();
    }

    /**
     * 切换fragment
     */
    public void changeFragments(BaseFragment target) {
        if (target == null) {
            // A null target falls back to the first fragment.
            target = fragments[0];
        }
        // Switching to the fragment already shown would hide and then show it again in one
        // transaction, so it returns early.
        if (target.equals(lastFragment)) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (lastFragment != null) {
            transaction.hide(lastFragment);
        }

        // A fragment is added the first time it is picked. Later it is shown and onResume is
        // called by hand, because show and hide do not run lifecycle callbacks.
        if (!target.isAdded()) {
            transaction.add(R.id.container_fl, target);
        } else {
            transaction.show(target);
            target.onResume();
        }

        // State loss is allowed so a tab switch still commits after the activity state has been
        // saved.
        transaction.commitAllowingStateLoss();

        lastFragment = target;
    }

    /***
     * 延迟执行所有
     */
    private void checkUpdateLater() {
        // intervalRange(0, 2, 0, 1, SECONDS) emits at 0 s and 1 s and then completes, so
        // getAppUpdate runs about one second after the tabs are built. It is held in the composite
        // with the other subscriptions.
        getListCompositeDisposable().add(
                Flowable.intervalRange(0, 2, 0, 1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(n -> {
                        })
                        .doOnComplete(MainActivity.this::getAppUpdate)
                        .doOnCancel(() -> {
                        })
                        .subscribe());
    }

    /**
     * 判断是否需要进行更新
     */
    private void getAppUpdate() {
        HttpRequest.getInstance().getApiService().getVersionInfo().compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<AppUpdate>>() {
                    @Override
                    protected void onSuccess(BaseModel<AppUpdate> model) throws Exception {
                        // An optional update (isForce 0) is offered only when the stored
                        // "AppUpdate" value is below the server's deviceVersion. A forced update
                        // skips that check. In both cases, a missing or unreadable APK at
                        // Config.PATH, or one with an older versionCode, leads to the download
                        // popup; otherwise the install popup is shown. Example: stored value 5,
                        // server version 6 and a saved APK of version 6 gives the install popup.
                        if (!ObjectUtils.isEmpty(model.getData())) {
                            if (model.getData().getIsForce() == 0) {
                                // 非强制更新执行的逻辑,判断是否已经显示过
                                if ((SPUtils.getInstance().getInt("AppUpdate") < model.getData().getDeviceVersion())) {
                                    if (!FileUtils.isFileExists(Config.PATH) || AppUtils.getApkInfo(Config.PATH) == null) {
                                        update(model.getData());
                                    } else if (AppUtils.getApkInfo(Config.PATH).getVersionCode() < model.getData().getDeviceVersion()) {
                                        update(model.getData());
                                    } else {
                                        install(model.getData().getIsForce(), model.getData().getDeviceVersion());
                                    }
                                }
                            } else {
                                // 强制更新
                                if (!FileUtils.isFileExists(Config.PATH) || AppUtils.getApkInfo(Config.PATH) == null) {
                                    update(model.getData());
                                } else if (AppUtils.getApkInfo(Config.PATH).getVersionCode() < model.getData().getDeviceVersion()) {
                                    update(model.getData());
                                } else {
                                    install(model.getData().getIsForce(), model.getData().getDeviceVersion());
                                }
                            }
                        }
                    }

                    @Override
                    protected boolean isShowMessage() {
                        return false;
                    }

                    @Override
                    protected void onDisposable(Disposable d) {
                        getListCompositeDisposable().add(d);
                    }
                });
    }

    private void update(AppUpdate appUpdate) {
        UpdatePop updatePop = new UpdatePop(this);
        updatePop.setContent(appUpdate).showPopupWindow();
        updatePop.setOnAppUpdateListener(new UpdatePop.OnAppUpdateListener() {
            @Override
            public void onUpdate(int isForce) {
                // The download to Config.PATH starts only after the save-file permission callback.
                // It passes both the server's isForce and the value the popup hands back.
                PermissionUtil.with(MainActivity.this).saveFile().setCallback(() ->
                        DownloadNotify.with(MainActivity.this).download(appUpdate.getDownloadUrl(), Config.PATH, appUpdate.getIsForce(), isForce))
                        .build();
            }

            @Override
            public void onNext(int isForce) {
                // Stores the value the popup passes under "AppUpdate". The optional-update check
                // compares it with deviceVersion, so a value at or above the version suppresses
                // later prompts.
                SPUtils.getInstance().put("AppUpdate", isForce);
            }
        });
    }

    private void install(int isForce, int deviceVersion) {
        InstallApkPop installApkPop = new InstallApkPop(this);
        // The install popup gets the force flag, the APK path and the expected version.
        installApkPop.setInstall(isForce, Config.PATH, deviceVersion)
                .showPopupWindow();
    }

    /***
     * 来电计时，结束或取消时停止铃声并注销广播
     */
    final void runTime() {
        // intervalRange(0, 31, 0, 1, SECONDS) ticks at 0 through 30 s and then completes, about 30
        // seconds after a background call arrives. On completion it stops playback when
        // backgrounded, drops the saved call so onResume no longer opens it, and unregisters the
        // receiver. Cancelling does the same except that "doctorIM" is left in place.
        audioDispos = Flowable.intervalRange(0, 31, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(n -> {

                })
                .doOnComplete(() -> {
                            if (!AppUtils.isAppForeground()) {
                                CallIMAudio.stopPlayFromRawFile();
                            }
                            SPUtils.getInstance().remove("doctorIM");
                            if (!ObjectUtils.isEmpty(ringBroadcast)) {
                                unregisterReceiver(ringBroadcast);
                                ringBroadcast = null;
                            }
                        }
                )
                .doOnCancel(() -> {
                    if (!AppUtils.isAppForeground()) {
                        CallIMAudio.stopPlayFromRawFile();
                    }
                    if (!ObjectUtils.isEmpty(ringBroadcast)) {
                        unregisterReceiver(ringBroadcast);
                        ringBroadcast = null;
                    }
                })
                .subscribe();
        // Held in the composite with the other subscriptions, while audioDispos keeps its own
        // handle so a new call or a state 2 message can stop just this timer.
        getListCompositeDisposable().add(audioDispos);
    }
}
