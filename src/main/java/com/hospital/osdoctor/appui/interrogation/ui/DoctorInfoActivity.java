/*
 * Shows a doctor's profile and comments. It reads the doctor id from the extras and starts the
 * profile request and the first comment request without waiting for either. The profile fills the
 * header, the specialty tags and the introduction. Comments are appended page by page: each
 * load-more raises page before requesting, and the failure handler lowers it again. Both requests
 * reuse field maps whose keys are overwritten on every call.
 */
package com.hospital.osdoctor.appui.interrogation.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.interrogation.adapter.CommAdapter;
import com.hospital.osdoctor.appui.interrogation.adapter.TagFlowAdapter;
import com.hospital.osdoctor.appui.interrogation.bean.CommentBean;
import com.hospital.osdoctor.appui.login.bean.DoctorInfo;
import com.hospital.osdoctor.base.BaseActivity;
import com.hospital.osdoctor.https.BaseModel;
import com.hospital.osdoctor.https.BaseObserver;
import com.hospital.osdoctor.https.HttpRequest;
import com.hospital.osdoctor.https.SchedulerProvider;
import com.hospital.osdoctor.utils.JSON;
import com.hospital.osdoctor.utils.glide.XGlide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.raphets.roundimageview.RoundImageView;

/**
 * 医生详情界面
 */
public class DoctorInfoActivity extends BaseActivity {


    /**
     * 标题头部控件
     */
    @BindView(R.id.app_back)
    ImageView app_back;

    @BindView(R.id.doct_refsh)
    SmartRefreshLayout doct_refsh;

    @BindView(R.id.doct_head)
    RoundImageView doct_head;

    @BindView(R.id.doct_name)
    TextView doct_name;

    @BindView(R.id.doct_hos)
    TextView doct_hos;

    @BindView(R.id.flowlayout)
    TagFlowLayout flowlayout;

    @BindView(R.id.info_agotv)
    TextView info_agotv;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    private Map<String, String> infoMap = new HashMap<>();
    private Map<String, String> commMap = new HashMap<>();

    private CommAdapter commAdapter;
    private TagFlowAdapter tagFlowAdapter;

    /**
     * Stays 0 when the intent has no doctId extra, and is then sent as 0.
     */
    private int doctId;
    /**
     * Next comment page to request, counting from 1; initAct requests page 1.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.act_doctor_info;
    }

    @Override
    protected void initAct(Bundle savedInstanceState) {

        app_back.setVisibility(View.VISIBLE);
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("doctId")) {
            doctId = getIntent().getExtras().getInt("doctId");
        }

        initRv();
        getInfo();
        getComm();

    }

    private void initRv(){
        commAdapter=new CommAdapter(this);
        recycler.setAdapter(commAdapter);

        // A pull-up requests the next page: page goes from 1 to 2 before getComm reads it.
        doct_refsh.setOnLoadMoreListener(refreshLayout -> {
            page++;
            getComm();
            // Ends the load-more indicator after 1000 ms whatever the request's outcome, because
            // the request is not awaited here.
            doct_refsh.finishLoadMore(1000);
        });
    }

    private void getInfo() {

        infoMap.put("userId", SPUtils.getInstance().getString("EUId"));
        infoMap.put("doctorId", String.valueOf(doctId));

        HttpRequest.getInstance().getApiService().getDoctDetail(infoMap)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<DoctorInfo>>() {
                    @Override
                    protected void onSuccess(BaseModel<DoctorInfo> model) throws Exception {

                        setInfo(model.getData());
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                    }

                    @Override
                    protected void onDisposable(Disposable disposable) {
                        getListCompositeDisposable().add(disposable);
                    }
                });


    }

    /**
     * Every nested object read here must be non-null, or this throws.
     */
    private void setInfo(DoctorInfo info) {
        doct_name.setText(info.getDoctor().getName());
        // Puts department and title on one line separated by two tabs and the hospital on the next
        // line, for example "A\t\tB\nC".
        doct_hos.setText(String.format("%s\t\t%s\n%s", info.getDoctorDepartment().getName(), info.getDoctorClassify().getName(), info.getHospital().getName()));
        XGlide.loadImageByUrl(doct_head, info.getDoctor().getHeadImage());

        // JSON.getList turns the goodAt text into the tag list, and the tag adapter is rebuilt on
        // every call.
        tagFlowAdapter = new TagFlowAdapter(JSON.getList(info.getDoctorDetail().getGoodAt()));
        flowlayout.setAdapter(tagFlowAdapter);

        info_agotv.setText(info.getDoctorDetail().getPersonalDetail());
    }

    private void getComm() {

        commMap.put("userId", SPUtils.getInstance().getString("EUId"));
        commMap.put("doctorId", String.valueOf(doctId));
        commMap.put("page", String.valueOf(page));
        // Fixed page size of 10 comments.
        commMap.put("size", "10");
        HttpRequest.getInstance().getApiService().getCommList(commMap)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<List<CommentBean>>>() {
                    @Override
                    protected void onSuccess(BaseModel<List<CommentBean>> model) throws Exception {

                        // Appends instead of replacing, so pages build up in the order their
                        // responses arrive.
                        commAdapter.addDatas(model.getData());
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        // The page was not loaded, so the next load-more asks for it again.
                        page--;
                    }

                    @Override
                    protected void onDisposable(Disposable disposable) {
                        getListCompositeDisposable().add(disposable);

                    }
                });
    }


    @OnClick({R.id.app_back})
    public void click(View v) {
        // Only the back arrow is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.app_back:
                finish();
                break;
        }


    }


}
