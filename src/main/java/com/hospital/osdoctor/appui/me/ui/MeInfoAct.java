/*
 * Shows and edits the signed-in doctor's profile. setInfo reads the cached doctor JSON from the
 * local database and fills the avatar, sex, area or hospital, village room or department, and rank
 * labels, with the wording chosen by doctor type. The rank list, and for doctors whose type is not
 * 1 also the hospital and department lists, are fetched from the API into fields that the click
 * popups read later. Each edit goes through upInfo to the update endpoint, whether it comes from a
 * popup or from an avatar picked with Matisse and uploaded to BOS on a new thread. upDBUser then
 * replaces the cached JSON, shows toasts and posts an event for DoctMeFragment.
 */
package com.hospital.osdoctor.appui.me.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.model.PutObjectRequest;
import com.blankj.utilcode.util.SPUtils;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.login.bean.Area;
import com.hospital.osdoctor.appui.login.bean.DoctorAr;
import com.hospital.osdoctor.appui.login.bean.DoctorDepart;
import com.hospital.osdoctor.appui.login.bean.DoctorHospitalV;
import com.hospital.osdoctor.appui.login.bean.DoctorInfo;
import com.hospital.osdoctor.appui.login.bean.DoctorRankV;
import com.hospital.osdoctor.appui.login.bean.HospitalListV;
import com.hospital.osdoctor.appui.login.dao.DoctorDatabase;
import com.hospital.osdoctor.appui.login.dao.DoctorFactory;
import com.hospital.osdoctor.appui.login.dao.DoctorJson;
import com.hospital.osdoctor.base.BaseActivity;
import com.hospital.osdoctor.event.EventUtils;
import com.hospital.osdoctor.event.XMessageEvent;
import com.hospital.osdoctor.https.BaseModel;
import com.hospital.osdoctor.https.BaseObserver;
import com.hospital.osdoctor.https.HttpRequest;
import com.hospital.osdoctor.https.SchedulerProvider;
import com.hospital.osdoctor.utils.PermissionUtil;
import com.hospital.osdoctor.utils.RandomUtils;
import com.hospital.osdoctor.utils.XGson;
import com.hospital.osdoctor.utils.XToast;
import com.hospital.osdoctor.utils.bos.BosFactory;
import com.hospital.osdoctor.utils.bos.OnBosCallback;
import com.hospital.osdoctor.utils.glide.XGlide;
import com.hospital.osdoctor.utils.matisseutil.GifFilter;
import com.hospital.osdoctor.utils.matisseutil.Glide4Engine;
import com.hospital.osdoctor.widget.HospitalPop;
import com.hospital.osdoctor.widget.SexPop;
import com.jakewharton.rxbinding2.view.RxView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.MaybeObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.raphets.roundimageview.RoundImageView;

/**
 * 说明：个人信息
 */

public class MeInfoAct extends BaseActivity {
    @BindView(R.id.app_back)
    ImageView app_back;
    @BindView(R.id.app_title)
    TextView app_title;
    @BindView(R.id.set_iv)
    RoundImageView set_iv;
    @BindView(R.id.sex_tv)
    TextView sex_tv;
    @BindView(R.id.address_tv)
    TextView address_tv;
    @BindView(R.id.me_yvs)
    TextView me_yvs;
    @BindView(R.id.ks_tv)
    TextView ks_tv;
    @BindView(R.id.me_cis)
    TextView me_cis;
    @BindView(R.id.zw_tv)
    TextView zw_tv;
    @BindView(R.id.set_iv_rl)
    RelativeLayout set_iv_rl;
    /**
     * Obtained once in initAct and passed to every avatar upload; it is null until initAct has
     * run.
     */
    private BosClient client;
    /**
     * Request code given to Matisse.forResult and matched in onActivityResult; results with any
     * other request code are ignored there.
     */
    public static final int HEAD_CODE = 3180;
    /**
     * Form fields for the update request. upInfo puts userId on every call and puts the other keys
     * only when their argument is non-zero or non-empty.
     */
    private Map<String, String> upMap = new HashMap<>();
    /**
     * Filled by getDepartList; it stays empty until that request succeeds, and addAll appends each
     * successful response.
     */
    private List<DoctorDepart> departmentList = new ArrayList<>();
    /**
     * Filled by getRankList, which initAct starts for every doctor type, so the rank picker does
     * not wait for the cached profile.
     */
    private List<DoctorRankV> rankList = new ArrayList<>();
    /**
     * Filled by getHospList, which setinfo starts only when the cached doctor type is not 1.
     */
    private List<DoctorHospitalV> hospitalList = new ArrayList<>();
    /**
     * Set from the cached profile in setinfo and 0 until then, so a department tap before the
     * database read finishes is not stopped by the type-1 check.
     */
    private int doctorType;

    /**
     * The rank request does not need the cached profile, so it starts at once. The hospital and
     * department requests start later in setinfo, once the type is known. The requests and the
     * database read are asynchronous, so their callbacks may finish in any order.
     */
    @Override
    protected void initAct(Bundle savedInstanceState) {
        app_back.setVisibility(View.VISIBLE);
        app_title.setVisibility(View.VISIBLE);
        app_title.setText("个人信息");
        client = BosFactory.getClient();
        getRankList();
        setInfo();
        clicks();
    }

    /**
     * throttleFirst keeps only the first tap in each one-second window, so a double tap neither
     * finishes twice nor opens two pickers. selectImg is handed to PermissionUtil as its callback
     * rather than being called directly.
     */
    @SuppressLint("CheckResult")
    private void clicks() {
        RxView.clicks(app_back)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> finish());
        //更换头像
        RxView.clicks(set_iv_rl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> PermissionUtil.with(this).cameraRoll().setCallback(this::selectImg).build());
    }

    /**
     * Appends the response's hospital DTO list to hospitalList. The subscription joins the
     * activity's composite disposable, the same as for the other requests here.
     */
    private void getHospList() {
        HttpRequest.getInstance().getApiService().getAreaHospitalInfo()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<HospitalListV>>() {
                    @Override
                    protected void onSuccess(BaseModel<HospitalListV> hospitalListVBaseModel) throws Exception {
                        hospitalList.addAll(hospitalListVBaseModel.getData().getHospitalDtos());
                    }

                    @Override
                    protected void onDisposable(Disposable d) {
                        getListCompositeDisposable().add(d);
                    }
                });
    }

    /**
     * Appends the response data to departmentList, which the department popup in clk is given.
     */
    private void getDepartList() {
        HttpRequest.getInstance().getApiService().getDepartList()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<List<DoctorDepart>>>() {
                    @Override
                    protected void onSuccess(BaseModel<List<DoctorDepart>> departListBaseModel) throws Exception {
                        departmentList.addAll(departListBaseModel.getData());
                    }

                    @Override
                    protected void onDisposable(Disposable d) {
                        getListCompositeDisposable().add(d);
                    }
                });
    }

    /**
     * Appends the response data to rankList, which the rank popup in clk is given.
     */
    private void getRankList() {
        HttpRequest.getInstance().getApiService().getRankList()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<List<DoctorRankV>>>() {
                    @Override
                    protected void onSuccess(BaseModel<List<DoctorRankV>> rankListBaseModel) throws Exception {
                        rankList.addAll(rankListBaseModel.getData());
                    }

                    @Override
                    protected void onDisposable(Disposable d) {
                        getListCompositeDisposable().add(d);
                    }
                });
    }

    /**
     * 点击性别、地址、科室、职务----监听
     *
     * @param view 被点击的视图
     */
    @OnClick({R.id.set_sex_rl, R.id.set_address_rl, R.id.set_ks_rl, R.id.set_zw_rl})
    public void clk(View view) {
        switch (view.getId()) {
            case R.id.set_sex_rl://性别
                SexPop sexPop = new SexPop(this);
                sexPop.showPopupWindow();
                // upInfo sends sex only when sex is non-zero. With sex 0, only the label changes
                // locally.
                sexPop.setOnSexListener((result, sex) -> {
                    sex_tv.setText(result);
                    upInfo("", 0, 0, 0, sex);
                });
                break;
            case R.id.set_address_rl://地址
                break;
            case R.id.set_ks_rl://科室
                if (doctorType == 1) {//村医不用选科室
                    return;
                }
                // The id from the popup callback becomes upInfo's department argument. For
                // example, id 7 puts doctorDepartmentId "7" into the request next to userId.
                HospitalPop hospitalPop = new HospitalPop(this);
                hospitalPop.setDepart(departmentList).showPopupWindow();
                hospitalPop.setOnHospAddress((result, id) -> {
                    ks_tv.setText(result);
                    upInfo("", 0, id, 0, 0);
                });
                break;
            case R.id.set_zw_rl:
                // The same popup class serves the rank picker. Its id goes into upInfo's fourth
                // argument and is sent as doctorRankId.
                HospitalPop pop = new HospitalPop(this);
                pop.setRank(rankList).showPopupWindow();
                pop.setOnHospAddress((result, id) -> {
                    zw_tv.setText(result);
                    upInfo("", 0, 0, id, 0);
                });
                break;
        }
    }

    /**
     * Reads on an io thread and fills the views on the main thread. If the Maybe completes empty
     * or fails, setinfo is never called and the views keep their layout text.
     */
    private void setInfo() {
        DoctorDatabase.getInstance(this).getDoctorJsonDao()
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
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Parses the JSON through DoctorFactory. A null doctor skips every label except rank, which is
     * read from the same JSON on its own below.
     */
    private void setinfo(String json) {
        DoctorAr doctor = DoctorFactory.getDoctor(json);
        if (doctor != null) {
            doctorType = doctor.getDoctorType();//1-村医
            if (doctor.getDoctorType() != 1) {//不是村医加载 医院科室信息
                getHospList();
                getDepartList();
            }
            XGlide.loadImageByUrl(set_iv, doctor.getHeadImage());
            // Any sex value other than 1, including 0 or an unknown code, is shown as 男.
            if (doctor.getSex() == 1) {
                sex_tv.setText("女");
            } else {
                sex_tv.setText("男");
            }
            if (doctor.getDoctorType() == 1) {//村医
                me_yvs.setText("所在区域");
                me_cis.setText("所在村室");
                // Example for type 1: an area with an empty full name falls back to its name for
                // the address, and an area named X shows "X村室" as the room.
                Area area = DoctorFactory.getArea(json);
                if (area != null) {
                    if (!TextUtils.isEmpty(area.getFullName())) {
                        address_tv.setText(area.getFullName());
                    } else {
                        address_tv.setText(area.getName());
                    }
                    ks_tv.setText(String.format("%s村室", area.getName()));
                }
            } else {
                me_yvs.setText("所在医院");
                me_cis.setText("所在科室");
                DoctorHospitalV hospital = DoctorFactory.getHospital(json);
                if (hospital != null) {
                    address_tv.setText(hospital.getName());
                }

                // Hospital and department are parsed separately, so either label can be set while
                // the other keeps its layout text.
                DoctorDepart department = DoctorFactory.getDoctorDepartment(json);
                if (department != null) {
                    ks_tv.setText(department.getName());
                }
            }
        }
        DoctorRankV rank = DoctorFactory.getDoctorClassify(json);
        if(rank !=null){
            zw_tv.setText(rank.getName());
        }
    }

    /**
     * 头像选择
     */
    private void selectImg() {
        // Opens a picker for a single image that also allows camera capture through the app's file
        // provider, with GifFilter given 320, 320 and 5 × 1024 × 1024 = 5,242,880. The chosen path
        // comes back to onActivityResult under HEAD_CODE.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.hospital.osdoctor.fileprovider"))
                .maxSelectable(1)
                .addFilter(new GifFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .forResult(HEAD_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes fall through without any upload.
        if (resultCode == RESULT_OK) {
            if (requestCode == HEAD_CODE) {
                // maxSelectable(1) limits this loop to at most one pass. The local file is shown
                // in the avatar before the upload starts; a failed upload is told in a toast.
                for (int i = 0; i < Matisse.obtainPathResult(data).size(); i++) {
                    String path = Matisse.obtainPathResult(data).get(i);
                    XGlide.loadImageByUrl(set_iv, path);
                    File file = new File(path);
                    final String bosPath;
                    // The object name comes from the stored EUId, the random helper with argument
                    // 5, and ".jpg". Only this name, without the headImage/ prefix, is later sent
                    // to upInfo.
                    final String imgRand = RandomUtils.getRandName(SPUtils.getInstance().getString("EUId"), 5) + ".jpg";
                    // The BOS key puts every avatar under the headImage/ prefix.
                    bosPath = "headImage/" + imgRand;
                    //上传图片 BOS
                    new Thread(() -> BosFactory.getRequest(client, bosPath, file, new OnBosCallback() {
                        @Override
                        public void onFailure() {
                            XToast.showToast("头像上传失败！请稍后重试！");
                        }

                        @Override
                        public void onProgress(PutObjectRequest request, long progress, long total) {
                            // The profile update fires only when progress reaches total, so a failed
                            // upload leaves the server record unchanged.
                            if (progress == total)//上传完毕
                            {

                                upInfo(imgRand, 0, 0, 0, 0);
                            }
                        }
                    })).start();
                }
            }
        }
    }

    /**
     * 修改个人资料
     */
    final void upInfo(String headImgName, int hospitalId, int ks, int zyId, int sex) {//sex：0-不修改，1-女
        // userId is put on every call, so a call whose other arguments are all empty or zero still
        // sends a request. Example: upInfo("", 0, 7, 0, 0) puts userId and doctorDepartmentId "7".
        upMap.put("userId", SPUtils.getInstance().getString("EUId"));
        if (!TextUtils.isEmpty(headImgName)) {
            upMap.put("headImage", headImgName);
        }
        if (sex != 0) {
            upMap.put("sex", String.valueOf(sex));
        }
        if (hospitalId != 0) {
            upMap.put("hospitalId", String.valueOf(hospitalId));
        }
        if (ks != 0) {
            upMap.put("doctorDepartmentId", String.valueOf(ks));
        }
        if (zyId != 0) {
            upMap.put("doctorRankId", String.valueOf(zyId));
        }

        // On success, the profile the server returns becomes the new cache rather than the local
        // arguments. The arguments are forwarded only to choose which toasts to show.
        HttpRequest.getInstance().getApiService().getupdateDoct(upMap)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<DoctorInfo>>() {
                    @Override
                    protected void onSuccess(BaseModel<DoctorInfo> doctorInfoBaseModel) throws Exception {
                        upDBUser(doctorInfoBaseModel.getData(), headImgName, hospitalId, ks, zyId, sex);
                    }

                    @Override
                    protected void onDisposable(Disposable d) {
                        getListCompositeDisposable().add(d);
                    }
                });
    }

    /**
     * 更新个人信息
     */
    private void upDBUser(DoctorInfo data, String headImgName, int hospitalId, int ks, int zyId, int sex) {
        // Replaces the cached JSON with the server's response, so the next setInfo reads the
        // updated profile. Event UPDOCT_CODE is posted after every successful update, whichever field
        // changed.
        DoctorJson doctorJson = new DoctorJson();
        doctorJson.setJson(XGson.toJson(data));
        DoctorDatabase.getInstance(this).getDoctorJsonDao().updateDoctorJson(doctorJson);
        // Every true check here shows its own toast. Each caller in this class sets only one
        // argument, so one toast appears per update.
        if (!TextUtils.isEmpty(headImgName)) {
            XToast.showToast("头像更换成功！");
        }
        if (sex != 0) {
            XToast.showToast("性别更换成功！");
        }
        if (hospitalId != 0) {
            XToast.showToast("所在医院更换成功！");
        }
        if (ks != 0) {
            XToast.showToast("科室更换成功！");
        }
        if (zyId != 0) {
            XToast.showToast("职位更换成功！");
        }
        EventUtils.onPost(new XMessageEvent<>(DoctMeFragment.UPDOCT_CODE));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_meinfo_layout;
    }
}
