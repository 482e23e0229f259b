/*
 * Shows a doctor's consultation or follow-up records page by page, limited to one area unless its
 * area id is 0, and starts video calls from list items. initThing reads type and areaId from the
 * arguments, sets up the adapter and refresh listeners, and loads page 1. getListDatas appends
 * each response page to the adapter and shows the server's total count. Refresh, a PVM_CODE search
 * event and a successful missed-call reply all clear the list and reload from page 1, while
 * load-more advances page. A call tap runs availability checks, then getIsQueue, the stored doctor
 * record, getRoom and inGo in turn before entering the call screen.
 */
package com.hospital.osdoctor.appui.interrogation.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.interrogation.adapter.PvmAdapter;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.MaybeObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PvmFragment extends BaseFragment {

    /**
     * 1为咨询记录 2为随访记录
     */
    private int type;
    /**
     * 0 means all areas. No areaId parameter is sent, and this is the only kind of instance that
     * reacts to search events.
     */
    private int areaId;
    private PvmAdapter              pvmAdapter;
    /**
     * Reused for every list request. areaId, once put, stays for the fragment's life, and each
     * call overwrites page and searchString.
     */
    private Map<String, String> recodMap = new HashMap<>();
    /**
     * 1-based page number sent with each request, with 15 rows per page.
     */
    private int       page    = 1;
    /**
     * Sent as searchString. It starts empty and changes only through PVM_CODE events on the area-0
     * fragment.
     */
    private String keyword = "";

    /**
     * Posted by PatientViewMoreAct with the trimmed search text as a String payload.
     */
    public static final int PVM_CODE = 1616;

    /**
     * type and area id travel in the arguments, so initThing can read them back.
     */
    public static PvmFragment newsInstance (int type, int id) {
        PvmFragment fragment = new PvmFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("areaId", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId () {
        return R.layout.pvm_fragment;
    }

    @Override
    protected void initThing (Bundle savedInstanceState) {
        EventUtils.register(this);

        if (getArguments() != null){
            type = getArguments().getInt("type");
            areaId = getArguments().getInt("areaId");
        }
        // initRv must run before getListDatas, because the response handler writes to pvmAdapter
        // and pvm_count.
        initRv();
        getListDatas();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDatas (XMessageEvent event) {
        if (event.getCode() == PVM_CODE){
            // Searches apply only to the all-areas list; fragments for single areas keep their
            // results.
            if (areaId == 0 ){
                keyword = (String) event.getData();
                // The list is cleared before the reload because getListDatas only appends; without
                // this, old rows would mix with the filtered first page.
                pvmAdapter.getList().clear();
                page = 1;
                getListDatas();
            }
        }
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        EventUtils.unRegister(this);
    }

    @BindView(R.id.pvm_count)
    TextView              pvm_count;
    @BindView(R.id.pvm_recycler)
    RecyclerView          pvm_recycler;
    @BindView(R.id.pvm_refresh)
    SmartRefreshLayout pvm_refresh;

    private void initRv () {
        pvmAdapter = new PvmAdapter(getActivity(),type);
        pvm_recycler.setAdapter(pvmAdapter);

        // A tap is refused with a toast while IsCheck is true or isTimeWork is false; for a type
        // other than 1 or 2 the refusal shows no toast. The call flow starts only when IsCheck is
        // false and isTimeWork is true.
        pvmAdapter.setOnItemCallVideo(list -> {
            if(SPUtils.getInstance().getBoolean("IsCheck", false)){
                if (type == 1){
                    XToast.showToast("在占线或休息的时候无法回诊哟！");
                } else if (type == 2){
                    XToast.showToast("在占线或休息的时候无法随诊哟！");
                }

            }else if (SPUtils.getInstance().getBoolean("isTimeWork")) {
                getIsQueue(list);
            } else if (type == 1){
                //休息时间无法接诊
                XToast.showToast("在占线或休息的时候无法回诊哟！");
            } else if (type == 2){
                //休息时间无法接诊
                XToast.showToast("在占线或休息的时候无法随诊哟！");
            }

        });

        pvm_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore (@NonNull RefreshLayout refreshLayout) {
                // page is advanced before the request. finishLoadMore(1000) closes the footer
                // after one second, whether or not the response has arrived.
                page++;
                getListDatas();
                pvm_refresh.finishLoadMore(1000);
            }

            @Override
            public void onRefresh (@NonNull RefreshLayout refreshLayout) {
                // Refresh empties the adapter and restarts at page 1. Without the clear, page 1
                // would be appended after the rows already shown.
                pvmAdapter.getList().clear();
                page = 1;
                getListDatas();
                pvm_refresh.finishRefresh(1000);
            }
        });
    }

    //询问/随访数据
    private void getListDatas () {
        recodMap.put("doctorId", SPUtils.getInstance().getString("EUId"));
        recodMap.put("type", String.valueOf(type));
        recodMap.put("page", String.valueOf(page));
        recodMap.put("size", "15");
        // Area 0 leaves out areaId, so the request carries no area filter.
        if (areaId != 0)
            recodMap.put("areaId", String.valueOf(areaId));
        // searchString is always sent; it is the empty string when no search is active.
        recodMap.put("searchString",keyword);

        HttpRequest.getInstance().getApiService().getDoctorRecord(recodMap).compose(SchedulerProvider.getInstance()
                .applySchedulers()).subscribe(new BaseObserver<BaseModel<WzFollow>>() {
            @Override
            protected void onSuccess (BaseModel<WzFollow> value) throws Exception {
                // The count is the server's total, not the number of rows loaded. Each page is
                // appended, so rows build up across load-more calls; example: after pages 1 and 2
                // up to 30 rows are shown.
                pvm_count.setText(MessageFormat.format("用户总数：{0}", value.getData().getPageDto().getTotalNumber()));
                pvmAdapter.addDatas(value.getData().getPageDto().getData());
            }

            @Override
            protected void onDisposable (Disposable d) {
                getListCompositeDisposable().add(d);
            }
        });
    }

    //检查用户是否已经被呼叫
    private void getIsQueue(RecordList data) {
        HttpRequest.getInstance().getApiService()
                .getIsInQueue(data.getUserId())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<Boolean>>() {


                    @Override
                    protected void onSuccess(BaseModel<Boolean> value) throws Exception {
                        // A false result lets the call go ahead; true shows a toast instead.
                        if (!value.getData()) {
                            //如果是未接来电进行反馈
                            if (type == 1&&data.getIsHandle()==1){
                                reply(data.getUserId());
                            }

                            // The doctor's stored record is read from the local database on the io
                            // scheduler. If no row exists, onComplete runs and no call starts;
                            // read errors are ignored.
                            DoctorDatabase.getInstance(getActivity()).getDoctorJsonDao()
                                    .getDoctorJson().subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new MaybeObserver<DoctorJson>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            getListCompositeDisposable().add(d);
                                        }

                                        @Override
                                        public void onSuccess(DoctorJson doctorJson) {
                                            getRoom(data,doctorJson);
                                        }

                                        @Override
                                        public void onComplete() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }
                                    });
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

    //请求获取RoomId
    private void getRoom(RecordList data,DoctorJson json){
        HttpRequest.getInstance().getApiService()
                .getRoomId(SPUtils.getInstance().getString("EUId"))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<String>>() {


                    @Override
                    protected void onSuccess(BaseModel<String> value) throws Exception {
                        // The room id arrives as a String and must be a decimal int; otherwise
                        // Integer.parseInt throws NumberFormatException inside onSuccess and no
                        // call starts.
                        inGo(Integer.parseInt(value.getData()),data,json);
                    }

                    @Override
                    protected void onDisposable(Disposable d) {
                        getListCompositeDisposable().add(d);
                    }
                });
    }

    //权限
    @SuppressLint("CheckResult")
    private void inGo (int roomid,RecordList list, DoctorJson json) {
        // The call data is built only inside the video-call permission callback. If the stored
        // JSON yields an empty doctor, nothing happens.
        PermissionUtil.with(this)
                .videoCall().setCallback(() -> {
            DoctorAr doctor =   DoctorFactory.getDoctor(json.getJson());
            DoctorHospitalV hospitalV = DoctorFactory.getHospital(json.getJson());
            DoctorDepart department = DoctorFactory.getDoctorDepartment(json.getJson());
            if (!ObjectUtils.isEmpty(doctor)){
                PutInfo info = new PutInfo();
                info.setUserId(doctor.getId());
                info.setMyName(doctor.getName());
                info.setVideoSig(doctor.getUserSignVideo());
                info.setRoomId(roomid);
                info.setCivilId(list.getUserId());
                info.setCivilName(list.getRealName());
                info.setCivilImgUrl(list.getHeadImage());
                // The full area name is used when present; the short area name is used when it is
                // null or empty.
                if (!TextUtils.isEmpty(list.getAreaFullName())){
                    info.setCivilLocalName(list.getAreaFullName());
                } else {
                    info.setCivilLocalName(list.getAreaName());
                }

                info.setAge(list.getAge());

                CustomModel customModel = new CustomModel();
                customModel.setHandshakeState(String.valueOf(1));
                customModel.setRoomId(String.valueOf(roomid));
                customModel.setCivilAreaId(String.valueOf(list.getAreaId()));


                DoctorInfo userInfo = new DoctorInfo();
                userInfo.setDoctor(doctor);
                // Hospital and department are optional; an empty value is left unset on DoctorInfo
                // instead of being stored.
                if (!ObjectUtils.isEmpty(hospitalV)){
                    userInfo.setHospital(hospitalV);
                }
                if (!ObjectUtils.isEmpty(department)){
                    userInfo.setDoctorDepartment(department);
                }

                customModel.setUserInfo(userInfo);

                // Opens the call screen with 1 as the first argument, the PutInfo describing both
                // sides, and the CustomModel carrying room and area data.
                TRTCActivity.EnterTRTC(getActivity(), 1, info,customModel);
            }
        })
                .build();
    }

    //回复漏过来电
    private void reply(String userId){
        HttpRequest.getInstance().getApiService()
                .replyMissedCall(userId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel>() {


                    @Override
                    protected void onSuccess(BaseModel value) throws Exception {
                        // After a successful reply the list reloads from page 1, and ROF_CODE with
                        // value 1 is posted to listeners registered for TabInquiryFragment's code.
                        pvmAdapter.getList().clear();
                        page = 1;
                        getListDatas();
                        EventUtils.onPost(new XMessageEvent<Integer>(TabInquiryFragment.ROF_CODE, 1));
                    }


                    @Override
                    protected void onDisposable(Disposable d) {
                        getListCompositeDisposable().add(d);
                    }
                });
    }

}
