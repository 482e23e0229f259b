/*
 * Shows a paged list of follow-up records for the logged-in doctor and lets the doctor start a
 * video call from a row. initThing sets up the adapter and loads page 1. Later loads arrive as an
 * XMessageEvent with code FOLLOWUP, and the event's data becomes the page number. A call request
 * passes in order through the local busy and on-duty flags, a permission request, a server check
 * that the patient is not already queued, a read of the stored doctor JSON, a room-id request and
 * a second permission request, and then TRTCActivity opens. Each subscription's Disposable goes
 * into the composite supplied by BaseFragment.
 */
package com.hospital.osdoctor.appui.interrogation.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.interrogation.adapter.FollowUpAdapter;
import com.hospital.osdoctor.appui.interrogation.bean.RecordList;
import com.hospital.osdoctor.appui.interrogation.bean.WzFollow;
import com.hospital.osdoctor.appui.login.bean.DoctorAr;
import com.hospital.osdoctor.appui.login.bean.DoctorDepart;
import com.hospital.osdoctor.appui.login.bean.DoctorHospitalV;
import com.hospital.osdoctor.appui.login.bean.DoctorInfo;
import com.hospital.osdoctor.appui.login.dao.DoctorDatabase;
import com.hospital.osdoctor.appui.login.dao.DoctorFactory;
import com.hospital.osdoctor.appui.login.dao.DoctorJson;
import com.hospital.osdoctor.appui.message.bean.PutInfo;
import com.hospital.osdoctor.appui.message.im.factory.CustomModel;
import com.hospital.osdoctor.appui.message.ui.TRTCActivity;
import com.hospital.osdoctor.base.BaseFragment;
import com.hospital.osdoctor.event.EventUtils;
import com.hospital.osdoctor.event.XMessageEvent;
import com.hospital.osdoctor.https.BaseModel;
import com.hospital.osdoctor.https.BaseObserver;
import com.hospital.osdoctor.https.HttpRequest;
import com.hospital.osdoctor.https.SchedulerProvider;
import com.hospital.osdoctor.utils.PermissionUtil;
import com.hospital.osdoctor.utils.XToast;

import io.reactivex.MaybeObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabFollowUpFragment extends BaseFragment {

    @BindView(R.id.trecy)
    RecyclerView trecy;
    private FollowUpAdapter followUpAdapter;
    @BindView(R.id.empty_iv)
    ImageView empty_iv;
    /**
     * Page sent by the next follow call, starting at 1 and overwritten by refresh events. The
     * success handler also reads it to decide whether the empty image is updated.
     */
    private int page = 1;
    /**
     * Query parameters reused across requests. Each follow call rewrites all four keys, so no
     * value from an earlier page survives.
     */
    private Map<String, String> recodMap = new HashMap<>();
    /**
     * Event code that routes an XMessageEvent to this list. The event's data is cast to int and
     * used as the page to load.
     */
    public static final int FOLLOWUP = 1110;

    public static TabFollowUpFragment newInstance() {
        return new TabFollowUpFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_fragment;
    }

    @Override
    protected void initThing(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so refresh events reach the fragment
        // between setup and destruction.
        EventUtils.register(this);
        // initRv must run before follow, because follow's success handler adds rows to
        // followUpAdapter.
        initRv();
        follow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtils.unRegister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDatas(XMessageEvent xEvent) {//刷新
        // This fragment handles only FOLLOWUP events and ignores every other code.
        if (xEvent.getCode() == FOLLOWUP) {
            page = (int) xEvent.getData();
            // Page 1 clears the current rows, so the response replaces the list. Any other page
            // keeps the rows and appends the response. For example, data 3 keeps the 30 rows
            // already shown and, with size 15, requests rows 31 to 45.
            if (page == 1) {
                followUpAdapter.getList().clear();
                follow();
            } else {
                follow();
            }
        }
    }

    private void initRv() {
        // The adapter takes getActivity() as its context, so initRv needs the fragment attached.
        followUpAdapter = new FollowUpAdapter(getActivity());
        trecy.setAdapter(followUpAdapter);
        followUpAdapter.setOnItemCallVideo(list -> {
            // When IsCheck is true (it defaults to false), the call is blocked with the
            // busy-or-resting toast before any permission or network work.
            if (SPUtils.getInstance().getBoolean("IsCheck", false)) {
                XToast.showToast("在占线或休息的时候无法随诊哟！");
            } else {
                // The video-call permission is requested only when isTimeWork is true. getIsQueue
                // runs from the permission callback.
                if (SPUtils.getInstance().getBoolean("isTimeWork")) {//值班
                    PermissionUtil.with(this)
                            .videoCall()
                            .setCallback(() -> getIsQueue(list))
                            .build();
                } else {
                    XToast.showToast("在占线或休息的时候无法随诊哟！");
                }
            }
        });
    }

    /**
     * Asks the server whether the patient is already queued. A false result continues to
     * getDbMessage. A true result shows a toast saying the user can't take a video call now.
     */
    private void getIsQueue(RecordList data) {
        HttpRequest.getInstance().getApiService()
                .getIsInQueue(data.getUserId())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<Boolean>>() {
                    @Override
                    protected void onSuccess(BaseModel<Boolean> t) throws Exception {
                        if (!t.getData()) {//false就是没有
                            getDbMessage(data);
                        } else {
                            XToast.showToast("该用户暂时无法接受视频通话！");
                        }
                    }

                    @Override
                    protected void onDisposable(Disposable d) {
                        getListCompositeDisposable().add(d);
                    }
                });
    }

    /**
     * Reads the stored doctor JSON on an io thread and delivers it on the main thread, where
     * getRoom continues the call flow.
     */
    private void getDbMessage(RecordList data) {
        DoctorDatabase.getInstance(getActivity()).getDoctorJsonDao().getDoctorJson()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MaybeObserver<DoctorJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getListCompositeDisposable().add(d);
                    }

                    @Override
                    public void onSuccess(DoctorJson doctorJson) {
                        getRoom(data, doctorJson);
                    }

                    // An error and an empty result (onComplete) both have empty bodies, so in
                    // those cases the call flow ends here with no toast.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Requests a room id for the doctor id stored under EUId. The same key supplies doctorId in
     * follow.
     */
    private void getRoom(RecordList data, DoctorJson doctorJson) {
        HttpRequest.getInstance().getApiService()
                .getRoomId(SPUtils.getInstance().getString("EUId"))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<String>>() {
                    @Override
                    protected void onSuccess(BaseModel<String> t) throws Exception {
                        // The room id arrives as a string. parseInt turns it into the int that
                        // PutInfo and CustomModel use, and it throws if the text is not numeric.
                        inGo(Integer.parseInt(t.getData()), data, doctorJson);
                    }

                    @Override
                    protected void onDisposable(Disposable d) {
                        getListCompositeDisposable().add(d);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void inGo(int roomId, RecordList list, DoctorJson doctorJson) {//进入视频通话
        // The video-call permission is requested again here, and the call is built only inside
        // this callback.
        PermissionUtil.with(this).videoCall().setCallback(() -> {
            // The same stored JSON is parsed three times, once each for the doctor, the hospital
            // and the department.
            DoctorAr doctorAr = DoctorFactory.getDoctor(doctorJson.getJson());
            DoctorHospitalV doctorHospital = DoctorFactory.getHospital(doctorJson.getJson());
            DoctorDepart departmentBean = DoctorFactory.getDoctorDepartment(doctorJson.getJson());
            // The doctor object is required: if it is empty, nothing is launched. The hospital and
            // department are attached only when they are present.
            if (!ObjectUtils.isEmpty(doctorAr)) {
                PutInfo putInfo = new PutInfo();
                // PutInfo pairs the doctor's id, name and video signature with the room id and
                // with the patient's id, name, avatar, location and age.
                putInfo.setUserId(doctorAr.getId());
                putInfo.setMyName(doctorAr.getName());
                putInfo.setVideoSig(doctorAr.getUserSignVideo());
                putInfo.setRoomId(roomId);
                putInfo.setCivilId(list.getUserId());
                putInfo.setCivilName(list.getRealName());
                putInfo.setCivilImgUrl(list.getHeadImage());
                // The full area name is preferred. When it is null or empty, the shorter area name
                // is used instead.
                if (!TextUtils.isEmpty(list.getAreaFullName())) {
                    putInfo.setCivilLocalName(list.getAreaFullName());
                } else {
                    putInfo.setCivilLocalName(list.getAreaName());
                }
                putInfo.setAge(list.getAge());
                CustomModel customModel = new CustomModel();
                // CustomModel carries handshake state "1", the room id and the patient's area id
                // as strings, plus the doctor, hospital and department wrapped in one DoctorInfo.
                customModel.setHandshakeState(String.valueOf(1));
                customModel.setRoomId(String.valueOf(roomId));
                customModel.setCivilAreaId(String.valueOf(list.getAreaId()));//居民地区ID
                DoctorInfo userInfo = new DoctorInfo();
                userInfo.setDoctor(doctorAr);
                if (!ObjectUtils.isEmpty(doctorHospital)) {
                    userInfo.setHospital(doctorHospital);
                }
                if (!ObjectUtils.isEmpty(departmentBean)) {
                    userInfo.setDoctorDepartment(departmentBean);
                }
                customModel.setUserInfo(userInfo);
                TRTCActivity.EnterTRTC(getActivity(), 1, putInfo, customModel);
            }
        }).build();
    }

    private void follow() {
        // type "2" separates this list from the inquiry tab, which sends "1" to the same record
        // endpoint. Pages hold 15 rows.
        recodMap.put("doctorId", SPUtils.getInstance().getString("EUId"));
        recodMap.put("type", "2");
        recodMap.put("page", String.valueOf(page));
        recodMap.put("size", "15");
        HttpRequest.getInstance().getApiService()
                .getDoctorRecord(recodMap)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<WzFollow>>() {
                    @Override
                    protected void onSuccess(BaseModel<WzFollow> t) throws Exception {
                        // Rows are appended here. When a list reload is needed, onRefreshDatas
                        // clears the rows before the request is made.
                        followUpAdapter.addDatas(t.getData().getPageDto().getData());
                        // The empty image is updated only on page 1, so a later page that returns
                        // no rows leaves the image as it was.
                        if (page == 1) {
                            if (followUpAdapter.getItemCount() == 0) {
                                empty_iv.setVisibility(View.VISIBLE);
                            } else {
                                empty_iv.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    protected void onDisposable(Disposable d) {
                        getListCompositeDisposable().add(d);
                    }
                });
    }
}
