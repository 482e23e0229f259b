/*
 * Shows the signed-in doctor's own profile and, for most accounts, a paged list of comments about
 * that doctor. The profile is a JSON string. It is first read from the local DoctorDatabase cache
 * and refreshed from the server on pull-to-refresh; in both cases setDoctInfo renders it after
 * DoctorFactory parses its parts. getComm fetches comments ten per page, and the page counter and
 * request map are fields shared by refresh, load-more and the event handler. EventBus events
 * reload either the profile or the comment list; the subscriber is registered in initThing and
 * unregistered in onDestroy. When the stored EUId equals one fixed value, the comment section is
 * hidden and no comment adapter is ever created.
 */
package com.hospital.osdoctor.appui.me.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.interrogation.adapter.CommAdapter;
import com.hospital.osdoctor.appui.interrogation.adapter.MeTagAdapter;
import com.hospital.osdoctor.appui.interrogation.bean.CommentBean;
import com.hospital.osdoctor.appui.interrogation.ui.InterDoctFragment;
import com.hospital.osdoctor.appui.login.bean.Area;
import com.hospital.osdoctor.appui.login.bean.DoctorAr;
import com.hospital.osdoctor.appui.login.bean.DoctorDepart;
import com.hospital.osdoctor.appui.login.bean.DoctorDetail;
import com.hospital.osdoctor.appui.login.bean.DoctorHospitalV;
import com.hospital.osdoctor.appui.login.bean.DoctorInfo;
import com.hospital.osdoctor.appui.login.bean.DoctorRankV;
import com.hospital.osdoctor.appui.login.dao.DoctorDatabase;
import com.hospital.osdoctor.appui.login.dao.DoctorFactory;
import com.hospital.osdoctor.appui.login.dao.DoctorJson;
import com.hospital.osdoctor.base.BaseFragment;
import com.hospital.osdoctor.event.EventUtils;
import com.hospital.osdoctor.event.XMessageEvent;
import com.hospital.osdoctor.https.BaseModel;
import com.hospital.osdoctor.https.BaseObserver;
import com.hospital.osdoctor.https.HttpRequest;
import com.hospital.osdoctor.https.SchedulerProvider;
import com.hospital.osdoctor.utils.IntentUtil;
import com.hospital.osdoctor.utils.JSON;
import com.hospital.osdoctor.utils.XGson;
import com.hospital.osdoctor.utils.glide.XGlide;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.MaybeObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.raphets.roundimageview.RoundImageView;

public class DoctMeFragment extends BaseFragment {

    /**
     * Takes no arguments, so the fragment needs no Bundle; all its data comes from shared
     * preferences, the local database and the server at runtime.
     */
    public static DoctMeFragment newInstance() {
        return new DoctMeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_doctme_layout;
    }

    /**
     * The view fields below are filled by DoctMeFragment_ViewBinding, so they stay package-visible
     * for that class to assign them.
     */
    @BindView(R.id.title_ap)
    TextView title_ap;
    @BindView(R.id.title_right)
    ImageView title_right;

    @BindView(R.id.mrefresh)
    SmartRefreshLayout mrefresh;
    @BindView(R.id.miv)
    RoundImageView miv;
    @BindView(R.id.mname)
    TextView mname;
    @BindView(R.id.msex)
    ImageView msex;
    @BindView(R.id.mlocal)
    TextView mlocal;
    @BindView(R.id.mflowlayout)
    TagFlowLayout mflowlayout;
    @BindView(R.id.agotv)
    TextView agotv;
    @BindView(R.id.mrecycler)
    RecyclerView mrecycler;
    @BindView(R.id.mchange_iv)
    ImageView mchange_iv;
    @BindView(R.id.mchange_iv2)
    ImageView mchange_iv2;
    @BindView(R.id.kes_name)
    TextView kes_name;
    @BindView(R.id.me_empty_iv)
    ImageView me_empty_iv;
    @BindView(R.id.fei_cun_scl)
    LinearLayout fei_cun_scl;
    @BindView(R.id.dm_lt)
    LinearLayout dm_lt;
    @BindView(R.id.dm_rlt)
    RelativeLayout dm_rlt;


    /**
     * Created only in initRv's normal branch and stays null for the fixed EUId, which is why
     * upDateInfo checks it before use.
     */
    private CommAdapter commAdapter;

    /**
     * Order matters: initRv must create commAdapter before getComm runs, because getComm's success
     * path writes into that adapter.
     */
    @Override
    protected void initThing(Bundle savedInstanceState) {
        title_ap.setText("我的");
        title_ap.setVisibility(View.VISIBLE);
        title_right.setVisibility(View.VISIBLE);
        EventUtils.register(this);
        initRv();
        getDoctInfo();
        // Same fixed-EUId test as in initRv; with that id commAdapter is never created, so
        // comments are not requested.
        if(!SPUtils.getInstance().getString("EUId").equals("71a7e301efda4df9b05a120138a4fcbd")){
            getComm();
        }
    }

    @SuppressLint("CheckResult")
    private void initRv() {
        // For the fixed EUId the comment area is hidden and both pull gestures are turned off, so
        // neither listener below is installed.
        if(SPUtils.getInstance().getString("EUId").equals("71a7e301efda4df9b05a120138a4fcbd")){
            dm_lt.setVisibility(View.GONE);
            dm_rlt.setVisibility(View.GONE);
            mrefresh.setEnableRefresh(false);
            mrefresh.setEnableLoadMore(false);
        }else{
            commAdapter = new CommAdapter(getActivity());
            mrecycler.setAdapter(commAdapter);
            // Pull-to-refresh reloads the profile from the server and restarts the comment list at
            // page 1. The spinner closes after a 1000 ms delay rather than when the requests
            // finish.
            mrefresh.setOnRefreshListener(refreshLayout -> {
                updateDoctor();
                commAdapter.getList().clear();
                page = 1;
                getComm();
                mrefresh.finishRefresh(1000);
            });
            // Load-more raises page before the request, so getComm sends the new page number and
            // the adapter appends what comes back.
            mrefresh.setOnLoadMoreListener(refreshLayout -> {
                page++;
                getComm();
                mrefresh.finishLoadMore(1000);
            });
        }

        // throttleFirst passes only the first click in each one-second window, so a double tap
        // opens the settings screen once.
        RxView.clicks(title_right)
                //不能连续点击
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> IntentUtil.toActivity(getActivity(), null, SetActivity.class));

        // Both edit buttons open ResumeGoodAct and differ only in the type extra: 2 here and 1 for
        // mchange_iv2, which setDoctInfo shows only for doctorType 1.
        RxView.clicks(mchange_iv)
                //不能连续点击
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    IntentUtil.toActivity(getActivity(), bundle, ResumeGoodAct.class);
                });

        RxView.clicks(mchange_iv2)
                //不能连续点击
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    IntentUtil.toActivity(getActivity(), bundle, ResumeGoodAct.class);
                });
    }

    /**
     * Fetches the profile for the stored EUId from the server. The data is handled only when both
     * the doctor and its detail are present. It is turned back into a JSON string, shown at once
     * through setDoctInfo, and written over the cached row, so the next getDoctInfo reads the same
     * JSON. A partial response leaves both the screen and the cache unchanged.
     */
    private void updateDoctor() {
        HttpRequest
                .getInstance()
                .getApiService()
                .getDoctorInfo(SPUtils.getInstance().getString("EUId"))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<DoctorInfo>>() {
                    @Override
                    protected void onSuccess(BaseModel<DoctorInfo> doctorInfoBaseModel) throws Exception {
                        if (!ObjectUtils.isEmpty(doctorInfoBaseModel.getData().getDoctor()) && !ObjectUtils.isEmpty(doctorInfoBaseModel.getData().getDoctorDetail())) {
                            DoctorJson doctorJson = new DoctorJson();
                            doctorJson.setJson(XGson.toJson(doctorInfoBaseModel.getData()));
                            setDoctInfo(doctorJson.getJson());
                            DoctorDatabase.getInstance(getActivity()).getDoctorJsonDao().updateDoctorJson(doctorJson);
                        }
                    }

                    // Each request in this class registers its Disposable in the same list
                    // composite obtained from BaseFragment.
                    @Override
                    protected void onDisposable(Disposable d) {
                        getListCompositeDisposable().add(d);
                    }
                });
    }

    /**
     * Reads the cached profile JSON from the local database on an io thread and renders it on the
     * main thread. Because the source is a Maybe, an empty cache reaches onComplete and a failure
     * reaches onError. Both handlers are empty, so the views keep whatever they showed before.
     */
    private void getDoctInfo() {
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
                        setDoctInfo(doctorJson.getJson());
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
     * Parses each part of docJson separately through DoctorFactory and fills the header.
     * doctorType 1 hides fei_cun_scl, shows mchange_iv2, shows only the classify name and takes
     * the location from the area. Any other type shows the department and classify names, the
     * hospital name and the goodAt tags. A part that parses to null leaves its view as it was.
     */
    private void setDoctInfo(String docJson) {
        DoctorAr doctor = DoctorFactory.getDoctor(docJson);
        if (doctor != null) {
            XGlide.loadImageByUrl(miv, doctor.getHeadImage());
            mname.setText(doctor.getName());
            // Only sex 1 gets the girl icon; 0 or any other value falls through to the boy icon.
            if (doctor.getSex() == 1) {
                msex.setImageResource(R.mipmap.girl_white);
            } else {
                msex.setImageResource(R.mipmap.boy_white);
            }
            if (doctor.getDoctorType() == 1) {
                fei_cun_scl.setVisibility(View.GONE);
                mchange_iv2.setVisibility(View.VISIBLE);
            } else {
                fei_cun_scl.setVisibility(View.VISIBLE);
                mchange_iv2.setVisibility(View.GONE);
            }
            DoctorDepart doctorDepartment = DoctorFactory.getDoctorDepartment(docJson);
            DoctorRankV doctorClassify = DoctorFactory.getDoctorClassify(docJson);
            if (doctor.getDoctorType() == 1) {
                if (doctorClassify != null) {
                    kes_name.setText(doctorClassify.getName());
                }
            } else {
                if (doctorDepartment != null && doctorClassify != null) {
                    // Two tab characters separate the names: department A and classify B show as
                    // A, two tabs, then B. If either part is null, nothing is written.
                    kes_name.setText(String.format("%s\t\t%s", doctorDepartment.getName(), doctorClassify.getName()));
                }
            }
            DoctorHospitalV hospital = DoctorFactory.getHospital(docJson);
            Area area = DoctorFactory.getArea(docJson);
            if (doctor.getDoctorType() == 1) {
                if (area != null) {
                    // Prefers the area's full name and falls back to its short name when the full
                    // name is null or empty.
                    if (!TextUtils.isEmpty(area.getFullName())) {
                        mlocal.setText(area.getFullName());
                    } else {
                        mlocal.setText(area.getName());
                    }
                }
            } else {
                if (hospital != null) {
                    mlocal.setText(hospital.getName());
                }
            }
            DoctorDetail doctorDetail = DoctorFactory.getDoctorDetail(docJson);
            if (doctorDetail != null) {
                // The tag flow is filled only for doctors whose type is not 1, from the goodAt
                // JSON list string. The personal detail below is set for every type.
                if (doctor.getDoctorType() != 1) {
                    MeTagAdapter tagAdapter = new MeTagAdapter(JSON.getList(doctorDetail.getGoodAt()));
                    mflowlayout.setAdapter(tagAdapter);
                }
                agotv.setText(doctorDetail.getPersonalDetail());
            }
        }
    }

    /**
     * Reused across requests; getComm overwrites the same three keys each time, so no earlier page
     * value survives into a new call.
     */
    private Map<String, String> commMap = new HashMap<>();
    /**
     * Current comment page, counted from 1. Refresh and REF_CODE events reset it to 1, load-more
     * raises it, and a failed request lowers it.
     */
    private int page = 1;

    /**
     * Requests one page of ten comments for the doctor id stored under EUId, using the current
     * page value, and appends the result to commAdapter. Callers must set page first, and must
     * clear the list themselves when starting over.
     */
    private void getComm() {
        commMap.put("doctorId", SPUtils.getInstance().getString("EUId"));
        commMap.put("page", String.valueOf(page));
        commMap.put("size", "10");
        HttpRequest
                .getInstance()
                .getApiService()
                .getCommList(commMap)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<List<CommentBean>>>() {
                    @Override
                    protected void onSuccess(BaseModel<List<CommentBean>> listBaseModel) throws Exception {
                        commAdapter.addDatas(listBaseModel.getData());
                        // The empty placeholder is decided only on page 1. Page 1 with zero items
                        // shows it, while an empty page 3 keeps the existing list and leaves the
                        // placeholder as it was.
                        if (page == 1) {
                            if (commAdapter.getItemCount() == 0) {
                                me_empty_iv.setVisibility(View.VISIBLE);
                            } else {
                                me_empty_iv.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    protected void onDisposable(Disposable d) {
                        getListCompositeDisposable().add(d);
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        // The page was not loaded, so the next load-more asks for it again.
                        page--;
                    }
                });
    }

    /**
     * Public so senders can post an XMessageEvent with this code, which makes upDateInfo reload
     * the profile from the local cache.
     */
    public static final int UPDOCT_CODE = 0xBD3;

    /**
     * Runs on the main thread for each XMessageEvent. UPDOCT_CODE reloads the profile from the
     * local database, not the server. InterDoctFragment.REF_CODE clears and notifies the adapter,
     * then restarts the comment list at page 1. That code is ignored for the fixed EUId, where no
     * adapter exists, and any other code is ignored too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateInfo(XMessageEvent event) {
        if (event.getCode() == UPDOCT_CODE) {
            getDoctInfo();
        } else if (event.getCode() == InterDoctFragment.REF_CODE && commAdapter != null) {
            commAdapter.getList().clear();
            commAdapter.notifyDataSetChanged();
            page = 1;
            getComm();
        }
    }

    /**
     * Unregisters from EventUtils to balance the register call in initThing, so events stop
     * reaching a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtils.unRegister(this);
    }

}
