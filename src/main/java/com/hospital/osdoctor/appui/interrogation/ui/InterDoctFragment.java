/*
 * Drives a doctor's consultation home screen. It fills the greeting from the locally stored doctor
 * record, loads a banner list, may show a one-time area prompt, and keeps an availability badge in
 * step with the server. compareCalen decides the badge: it either forces status 3, or after about
 * a second reads the server status and, unless that is 2, picks 1 or 3 from the stored working
 * hours and sends it back. A pager holds one or two tab fragments. Pull to refresh and load more
 * reach those fragments only through EventBus messages carrying page numbers, routed by the
 * selected tab.
 */
package com.hospital.osdoctor.appui.interrogation.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.banner.BannerList;
import com.hospital.osdoctor.appui.interrogation.adapter.BannerAdapter;
import com.hospital.osdoctor.appui.login.bean.DoctorAr;
import com.hospital.osdoctor.appui.login.dao.DoctorDatabase;
import com.hospital.osdoctor.appui.login.dao.DoctorFactory;
import com.hospital.osdoctor.appui.login.dao.DoctorJson;
import com.hospital.osdoctor.appui.me.ui.DoctMeFragment;
import com.hospital.osdoctor.appui.service.DoUrlFactory;
import com.hospital.osdoctor.base.BaseFragment;
import com.hospital.osdoctor.event.EventUtils;
import com.hospital.osdoctor.event.XMessageEvent;
import com.hospital.osdoctor.https.BaseModel;
import com.hospital.osdoctor.https.BaseObserver;
import com.hospital.osdoctor.https.HttpRequest;
import com.hospital.osdoctor.https.SchedulerProvider;
import com.hospital.osdoctor.utils.IntentUtil;
import com.hospital.osdoctor.utils.glide.XGlide;
import com.hospital.osdoctor.widget.AreaPop;
import com.hospital.osdoctor.widget.CancelCallPop;
import com.hospital.osdoctor.widget.NoScrollPager;
import com.hospital.osdoctor.widget.tab.IndicatorAdapter;
import com.hospital.osdoctor.widget.tab.TabFragmentAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Flowable;
import io.reactivex.MaybeObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotyox.widget.XRoundLinearLayout;
import kotyox.widget.state.XRoundLinearLayoutState;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.raphets.roundimageview.RoundImageView;

public class InterDoctFragment extends BaseFragment {
    /**
     * Event codes compared with XMessageEvent.getCode() in SwitchStatus.
     */
    public static final int SWITCH_STATUS = 1951;
    public static final int REF_CODE = 1712;
    public static final int LEAVE_MSG = 1910;
    @BindView(R.id.ibanner)
    BGABanner ibanner;
    @BindView(R.id.ihead)
    RoundImageView ihead;
    @BindView(R.id.iname)
    TextView iname;
    @BindView(R.id.istatus_xl)
    XRoundLinearLayout istatus_xl;
    @BindView(R.id.istatus_tv)
    TextView istatus_tv;
    @BindView(R.id.istatus_iv)
    ImageView istatus_iv;
    @BindView(R.id.irefresh)
    SmartRefreshLayout irefresh;
    @BindView(R.id.title_ap)
    TextView title_ap;
    @BindView(R.id.magic_tab)
    MagicIndicator magic_tab;
    @BindView(R.id.no_scroll)
    NoScrollPager no_scroll;
    @BindView(R.id.tab_mtx)
    TextView tab_mtx;
    @BindView(R.id.tab_morell)
    LinearLayout tab_morell;
    @BindView(R.id.tab_miv)
    ImageView tab_miv;

    /**
     * Tab titles, matched by index to fragments; both lists are filled in managerTab.
     */
    private List<String> mDataList = new ArrayList<>();
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Page counters for the consultation tab (iPage) and the follow-up tab (fPage). Refresh resets
     * a counter to 1, load more adds 1, and the value travels in the event posted to that tab.
     */
    private int iPage = 1;
    /**
     * Index of the selected pager page: 0 for consultation, 1 for follow-up. It stays 0 until
     * onPageSelected runs.
     */
    private int changeType;
    private int fPage = 1;
    /**
     * Read once from preferences in initThing; the value 3 gives a single consultation tab.
     */
    private int doctorType;

    /**
     * Reused across calls to leaveMsg; each call overwrites the same three keys.
     */
    private Map<String, String> leaveMap = new HashMap<>();

    public static InterDoctFragment newInstance() {
        return new InterDoctFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_inter_doct;
    }

    @Override
    protected void initThing(Bundle savedInstanceState) {

        title_ap.setText("咨询");
        // Paired with the unregister in onDestroy; between the two, SwitchStatus receives events
        // on the main thread.
        EventUtils.register(this);

        doctorType = SPUtils.getInstance().getInt("DoctorType");

        initRv();
        getArea();
        banner();
        init();
        managerTab();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen recomputes the availability status and sends it again.
        compareCalen();
    }

    @Override
    public void onStop() {
        super.onStop();
        // When the stop happens because the whole app went to the background, the status is
        // recomputed; stopping for another screen inside the app does not trigger it.
        if (!AppUtils.isAppForeground()) {
            compareCalen();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtils.unRegister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SwitchStatus(XMessageEvent event) {
        if (event.getCode() == SWITCH_STATUS) {
            compareCalen();
        } else if (event.getCode() == REF_CODE) {
            // Only the consultation counter is reset; fPage keeps its value. Page 1 is forwarded
            // to that tab under its ROF_CODE.
            iPage = 1;
            EventUtils.onPost(new XMessageEvent<>(TabInquiryFragment.ROF_CODE, iPage));
        } else if (event.getCode() == DoctMeFragment.UPDOCT_CODE) {
            init();
        } else if (event.getCode() == LEAVE_MSG) {
            CancelCallPop pop = new CancelCallPop(getActivity());
            // The event's data must be a String, or this cast throws ClassCastException.
            pop.setOnData((String) event.getData()).showPopupWindow();
            pop.setOnGoMessageListener(new CancelCallPop.OnGoMessageListener() {
                @Override
                public void action(String userId) {
                    // Both choices first ask the consultation tab to reload page 1. action then
                    // opens the leave-message screen for that user, while cancel records a leave
                    // message on the server through leaveMsg.
                    EventUtils.onPost(new XMessageEvent<>(TabInquiryFragment.ROF_CODE, 1));
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", userId);
                    IntentUtil.toActivity(getActivity(), bundle, LeaveMessageAct.class);
                }

                @Override
                public void cancel(String userId) {
                    EventUtils.onPost(new XMessageEvent<>(TabInquiryFragment.ROF_CODE, 1));
                    leaveMsg(userId);
                }
            });
        }
    }


    private void getArea() {
        HttpRequest.getInstance().getApiService().getDoctorAllotStatus(SPUtils.getInstance().getString("EUId"))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<Integer>>() {

                    @Override
                    protected void onSuccess(BaseModel<Integer> data) throws Exception {
                        // Unboxing fails on a null data value, so laterShow is not reached in that
                        // case.
                        int areaStatus = data.getData();

                        laterShow(areaStatus);
                    }

                    @Override
                    protected void onDisposable(Disposable disposable) {
                        getListCompositeDisposable().add(disposable);
                    }
                });
    }

    private void laterShow(int areaStatus) {
        // intervalRange(0, 2, 0, 1, SECONDS) emits 0 at once and 1 after one second, then
        // completes, so the completion action runs about one second later on the main thread. The
        // empty doOnNext and doOnCancel do nothing.
        Disposable disposable = Flowable.intervalRange(0, 2, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(n -> {

                })
                .doOnComplete(() -> {
                    // The prompt shows only when the area status is 0 and the emptyArea flag is
                    // set. Clearing the flag afterwards keeps later calls from showing it again
                    // while it stays false.
                    if (areaStatus == 0 && SPUtils.getInstance().getBoolean("emptyArea")) {
                        new AreaPop(getActivity())
                                .showPopupWindow();
                        SPUtils.getInstance().put("emptyArea", false);
                    }

                })
                .doOnCancel(() -> {

                })
                .subscribe();

        getListCompositeDisposable().add(disposable);
    }


    private void compareCalen() {

        // With IsCheck set, status 3 is sent at once with no server read; otherwise tuic decides
        // after a delay.
        if (SPUtils.getInstance().getBoolean("IsCheck", false)) {
            changeStatus(3);
            SPUtils.getInstance().put("isTimeWork", false);

        } else {
            tuic();
        }
    }


    private void tuic() {
        // The same one-second delay as laterShow, here placed before reading the server status.
        Disposable disposable = Flowable.intervalRange(0, 2, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(n -> {

                })
                .doOnComplete(() -> {
                    getDoctorStatus();
                })
                .doOnCancel(() -> {

                })
                .subscribe();

        getListCompositeDisposable().add(disposable);
    }

    private void getDoctorStatus() {
        HttpRequest.getInstance().getApiService().getDoctorStatus(SPUtils.getInstance().getString("EUId"))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<Integer>>() {

                    @Override
                    protected void onSuccess(BaseModel<Integer> data) throws Exception {

                        // A null status leaves the badge as it is.
                        if (data.getData() != null) {
                            changeSta(data.getData());
                        }

                    }

                    @Override
                    protected void onDisposable(Disposable disposable) {
                        getListCompositeDisposable().add(disposable);
                    }
                });
    }

    /**
     * A server status of 2 is sent back unchanged. Any other value is replaced by 1 inside working
     * hours or 3 outside, and isTimeWork records which case applied.
     */
    private void changeSta(int data) {
        if (data == 2) {
            changeStatus(2);
            SPUtils.getInstance().put("isTimeWork", false);
        } else {
            // Expects the shape "HH:mm - HH:mm". With the default "08:30 - 17:30" (13 chars), the
            // code reads start hour "08" from 0–2, start minute "30" from 3–5, end hour "17" from
            // 8–10 and end minute "30" from 11. A string of another shape can make parseInt throw.
            String wTime = SPUtils.getInstance().getString("WorkTime", "08:30 - 17:30");
            int beHour;
            int beMinth;
            int ovHour;
            int ovMinth;
            beHour = Integer.parseInt(wTime.substring(0, 2));

            beMinth = Integer.parseInt(wTime.substring(3, 5));
            ovHour = Integer.parseInt(wTime.substring(wTime.length() - 5, wTime.length() - 3));
            ovMinth = Integer.parseInt(wTime.substring(wTime.length() - 2));

            // getNowString formats as "yyyy-MM-dd HH:mm:ss" by default, so the last eight
            // characters are HH:mm:ss. For a time ending "14:05:33", nowHour is 14 and nowMinth is
            // 5.
            String curTime = TimeUtils.getNowString();
            int nowHour = Integer.parseInt(curTime.substring(curTime.length() - 8, curTime.length() - 6));
            int nowMinth = Integer.parseInt(curTime.substring(curTime.length() - 5, curTime.length() - 3));

            // Both boundary minutes count as working time. With 08:30 - 17:30: 08:29 gives 3,
            // 08:30 gives 1, 17:30 gives 1, 17:31 gives 3, and 12:00 gives 1 through the final
            // branch.
            if (nowHour < beHour || nowHour > ovHour) {
                changeStatus(3);
                SPUtils.getInstance().put("isTimeWork", false);
            } else {
                if (nowHour == beHour) {
                    if (nowMinth < beMinth) {
                        changeStatus(3);
                        SPUtils.getInstance().put("isTimeWork", false);
                    } else {
                        changeStatus(1);
                        SPUtils.getInstance().put("isTimeWork", true);
                    }
                } else if (nowHour == ovHour) {
                    if (nowMinth > ovMinth) {
                        changeStatus(3);
                        SPUtils.getInstance().put("isTimeWork", false);
                    } else {
                        changeStatus(1);
                        SPUtils.getInstance().put("isTimeWork", true);
                    }
                } else {
                    changeStatus(1);
                    SPUtils.getInstance().put("isTimeWork", true);
                }
            }
        }
    }

    private void initRv() {

        // A pull to refresh reloads the header, banner and status. It also reloads page 1 of the
        // visible tab: INQUIRY is the consultation tab and FOLLOWUP is the follow-up tab.
        irefresh.setOnRefreshListener(refreshLayout -> {
            init();
            banner();
            compareCalen();

            if (changeType == 0) {
                iPage = 1;
                EventUtils.onPost(new XMessageEvent<>(TabInquiryFragment.INQUIRY, iPage));
            } else if (changeType == 1) {
                fPage = 1;
                EventUtils.onPost(new XMessageEvent<>(TabFollowUpFragment.FOLLOWUP, fPage));
            }
            // The spinner stops after 1000 ms whether or not the tab has finished loading.
            irefresh.finishRefresh(1000);
        });

        irefresh.setOnLoadMoreListener(refreshLayout -> {
            if (changeType == 0) {
                // Load more advances only the visible tab's counter and posts the new page number
                // to that tab.
                ++iPage;
                EventUtils.onPost(new XMessageEvent<>(TabInquiryFragment.INQUIRY, iPage));
            } else if (changeType == 1) {
                ++fPage;
                EventUtils.onPost(new XMessageEvent<>(TabFollowUpFragment.FOLLOWUP, fPage));
            }
            // Like refresh, the load-more spinner ends on a fixed 1000 ms delay.
            irefresh.finishLoadMore(1000);
        });

    }

    private void banner() {
        HttpRequest.getInstance().getApiService().getBannerList("2",
                SPUtils.getInstance().getInt("systemHospitalId"))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<List<BannerList>>>() {
                    @Override
                    protected void onSuccess(BaseModel<List<BannerList>> data) throws Exception {
                        setBanner(data.getData());

                    }

                    @Override
                    protected void onDisposable(Disposable disposable) {
                        getListCompositeDisposable().add(disposable);
                    }
                });
    }

    private void setBanner(List<BannerList> models) {
        // Autoplay runs only with two or more items; a null or one-item list stays still.
        if (models != null && models.size() > 1) {
            ibanner.setAutoPlayAble(true);
        } else {
            ibanner.setAutoPlayAble(false);
        }
        BannerAdapter adapter = new BannerAdapter();
        ibanner.setAdapter(adapter);
        ibanner.setData(R.layout.banner_item, models, null);
        //点击事件
        ibanner.setDelegate((BGABanner.Delegate<RelativeLayout, BannerList>) (banner, itemView, model, position) -> {
            // A null model passes a null url on to gotoWebNow.
            String url = null;
            if (model != null) {
                url = model.getImageDoUrl();
            }
            DoUrlFactory.gotoWebNow(getActivity(), url);
        });

    }


    /**
     * Also runs on event UPDOCT_CODE and on every pull to refresh.
     */
    @SuppressLint("CheckResult")
    private void init() {

        // Reads the stored doctor record once. An empty store ends in onComplete and a failure in
        // onError; both leave the header unchanged.
        DoctorDatabase.getInstance(getActivity()).getDoctorJsonDao()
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
                        DoctorAr doctorAr = DoctorFactory.getDoctor(doctorJson.getJson());
                        // requireNonNull throws NullPointerException when the stored JSON does not
                        // yield a doctor.
                        XGlide.loadImageByUrl(ihead, Objects.requireNonNull(doctorAr).getHeadImage());
                        iname.setText(String.format("%s医生\t\t您好！", doctorAr.getName()));

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // throttleFirst passes the first click and drops the others for one second. The selected
        // page decides whether the more screen opens with 1 (consultation) or 2 (follow-up).
        RxView.clicks(tab_morell).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(n -> {
                    if (changeType == 0)
                        PatientViewMoreAct.newInstance(getActivity(), 1);
                    else if (changeType == 1)
                        PatientViewMoreAct.newInstance(getActivity(), 2);

                });

    }

    private void changeStatus(int type) {
        // The badge is redrawn only in onSuccess, so it shows a status the server accepted and
        // keeps the old one otherwise.
        HttpRequest.getInstance().getApiService().getChangeStatus(SPUtils.getInstance().getString("EUId"), type)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel>() {
                    @Override
                    protected void onSuccess(BaseModel data) throws Exception {

                        // 1 shows the idle label, 2 the busy label, and every other value the
                        // not-accepting label, each with its own icon and background colour.
                        if (type == 1) {
                            istatus_tv.setText("空闲");
                            XGlide.loadImageById(istatus_iv, R.mipmap.kongx_icon);
                            new XRoundLinearLayoutState(istatus_xl).setIsRadiusAdjustBounds(true)
                                    .setBg(R.color.appColor)
                                    .build();

                        } else if (type == 2) {
                            istatus_tv.setText("占线");
                            XGlide.loadImageById(istatus_iv, R.mipmap.zhanx_icon);
                            new XRoundLinearLayoutState(istatus_xl).setIsRadiusAdjustBounds(true)
                                    .setBg(R.color.tin_stars_color)
                                    .build();
                        } else {
                            istatus_tv.setText("暂不接诊");
                            XGlide.loadImageById(istatus_iv, R.mipmap.zant_icon);
                            new XRoundLinearLayoutState(istatus_xl).setIsRadiusAdjustBounds(true)
                                    .setBg(R.color.june_zant)
                                    .build();
                        }

                    }

                    @Override
                    protected void onDisposable(Disposable disposable) {
                        getListCompositeDisposable().add(disposable);
                    }
                });
    }


    private void managerTab() {

        // With a single tab, changeType stays 0, so refresh and load-more only ever post INQUIRY.
        if (doctorType == 3) {
            mDataList.clear();
            mDataList.add("咨询记录");
            // The single-tab branch builds only the consultation tab, which matches the one title
            // in mDataList.
            fragments.add(TabInquiryFragment.newInstance());

        } else {
            mDataList.clear();
            mDataList.add("咨询记录");
            mDataList.add("随访管理");

            fragments.add(TabInquiryFragment.newInstance());
            fragments.add(TabFollowUpFragment.newInstance());
        }

        no_scroll.setScroll(true);
        // Using the child fragment manager ties the tab fragments to this fragment's lifecycle.
        TabFragmentAdapter<BaseFragment> adapter = new TabFragmentAdapter<>(getChildFragmentManager(), fragments);
        no_scroll.setAdapter(adapter);

        CommonNavigator navigator = new CommonNavigator(getActivity());
        navigator.setScrollPivotX(0.65f);
        navigator.setAdapter(new IndicatorAdapter(no_scroll, mDataList)
                .setXTextSize(14)
                .setNorColor(getResources().getColor(R.color.tab_color))
                .setSelectColor(getResources().getColor(R.color.app_txcolor))
                .setIndicMode(2)
                .setIndicLineHeight(2)
                .setIndicLineWidth(50)
                .setIndicRadius(1)
                .setIndicColor(getResources().getColor(R.color.app_txcolor)));

        magic_tab.setNavigator(navigator);
        // Binding makes the indicator follow the pager's scrolls and page selections.
        ViewPagerHelper.bind(magic_tab, no_scroll);

        no_scroll.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Only positions 0 and 1 change changeType. The more button's text colour and icon
                // follow the selected tab.
                if (position == 0) {
                    changeType = 0;
                    tab_mtx.setTextColor(getResources().getColor(R.color.tab_color));
                    tab_miv.setImageResource(R.mipmap.over_more);
                }
                if (position == 1) {
                    changeType = 1;
                    tab_mtx.setTextColor(getResources().getColor(R.color.app_txcolor));
                    tab_miv.setImageResource(R.mipmap.over_more_2);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    //************************************** 离开提醒  ****************************************************
    private void leaveMsg(String userId) {
        // doctorId comes from the stored EUId and messageType is fixed at "2". The reply's content
        // is ignored.
        leaveMap.put("userId", userId);
        leaveMap.put("doctorId", SPUtils.getInstance().getString("EUId"));
        leaveMap.put("messageType", "2");
        HttpRequest.getInstance().getApiService().addLeaveMessage(leaveMap)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<Integer>>() {
                    @Override
                    protected void onDisposable(Disposable disposable) {
                        getListCompositeDisposable().add(disposable);
                    }

                    @Override
                    protected void onSuccess(BaseModel<Integer> model) throws Exception {

                    }
                });
    }


}
