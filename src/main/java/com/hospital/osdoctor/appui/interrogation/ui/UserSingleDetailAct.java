/*
 * Shows one user's records with a single doctor as a paged list, under a header with user and
 * doctor details. initAct reads userId and doctorId from the extras, attaches a SingleUserAdapter
 * and the refresh listener, then loads page 1. Each response refreshes the header and appends its
 * records to the adapter. Pull-to-refresh clears the adapter and restarts at page 1, while
 * load-more asks for the next page.
 */
package com.hospital.osdoctor.appui.interrogation.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.interrogation.adapter.SingleUserAdapter;
import com.hospital.osdoctor.appui.interrogation.bean.RecordDoctorModel;
import com.hospital.osdoctor.base.BaseActivity;
import com.hospital.osdoctor.https.BaseModel;
import com.hospital.osdoctor.https.BaseObserver;
import com.hospital.osdoctor.https.HttpRequest;
import com.hospital.osdoctor.https.SchedulerProvider;
import com.hospital.osdoctor.utils.IntentUtil;
import com.hospital.osdoctor.utils.MultiSpanUtil;
import com.hospital.osdoctor.utils.glide.XGlide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.disposables.Disposable;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.raphets.roundimageview.RoundImageView;

public class UserSingleDetailAct extends BaseActivity {

    @BindView(R.id.come_back)
    ImageView come_back;
    @BindView(R.id.title_ap)
    TextView title_ap;

    @BindView(R.id.su_ivh)
    RoundImageView su_ivh;
    @BindView(R.id.su_name)
    TextView su_name;
    @BindView(R.id.su_area)
    TextView su_area;
    @BindView(R.id.su_dh)
    RoundImageView su_dh;
    @BindView(R.id.su_dname)
    TextView su_dname;
    @BindView(R.id.su_darea)
    TextView su_darea;
    @BindView(R.id.su_count)
    TextView su_count;
    @BindView(R.id.su_refresh)
    SmartRefreshLayout su_refresh;
    @BindView(R.id.su_rv)
    RecyclerView su_rv;

    /**
     * Both ids come from the extras and stay null if the activity is started without any.
     */
    private String userId;
    private String doctorId;
    /**
     * Reused for every request; each call overwrites the same four keys.
     */
    private Map<String, String> map = new HashMap<>();
    private SingleUserAdapter singleUserAdapter;
    private int page=1;

    /**
     * The two ids travel under the keys "userId" and "doctorId", which initAct reads back.
     */
    public static void newsInstance(Context context,String userId,String doctorId) {
        Bundle bundle = new Bundle();
        bundle.putString("userId",userId);
        bundle.putString("doctorId",doctorId);
        IntentUtil.toActivity(context, bundle, UserSingleDetailAct.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_usersingle_detail;
    }

    @Override
    protected void initAct(Bundle savedInstanceState) {
        come_back.setVisibility(View.VISIBLE);
        title_ap.setText("用户详情");
        if (getIntent().getExtras() != null) {
            userId = getIntent().getExtras().getString("userId");
            doctorId=getIntent().getExtras().getString("doctorId");
        }
        initRv();
        getRecordInfos();
    }

    private void initRv() {
        singleUserAdapter=new SingleUserAdapter(this);
        su_rv.setAdapter(singleUserAdapter);
        su_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: after page 1, one load-more asks for page 2, and its 15 records go
                // after the first 15.
                page++;
                getRecordInfos();
                su_refresh.finishLoadMore(1000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is emptied as the refresh starts, before the page 1 response arrives,
                // because responses only append.
                singleUserAdapter.getList().clear();
                page=1;
                getRecordInfos();
                // Both finish calls close the animation after 1000 ms, whenever the response
                // comes.
                su_refresh.finishRefresh(1000);
            }
        });
    }

    private void getRecordInfos() {
        map.put("userId", userId);
        map.put("doctorId",doctorId);
        map.put("page", String.valueOf(page));
        // Pages here hold 15 records.
        map.put("size", "15");
        HttpRequest.getInstance().getApiService().getUserMedicalRecordDetailForMore(map)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<RecordDoctorModel>>() {
                    @Override
                    protected void onSuccess(BaseModel<RecordDoctorModel> baseModel) throws Exception {
                        // The header is filled again from every page's response, not only the
                        // first.
                        getDinfo(baseModel.getData());
                        singleUserAdapter.addDatas(baseModel.getData().getMedicalRecordList());
                    }

                    @Override
                    protected void onDisposable(Disposable disposable) {

                    }
                });
    }

    /**
     * The user half repeats UserDetailAct's header: sex 1 gets "(女)" and other values "(男)", the
     * name is drawn at 16 and the suffix at 11, and the area's short name is used when its full
     * name is empty.
     */
    private void getDinfo(RecordDoctorModel data) {
        XGlide.loadImageByUrl(su_ivh, data.getUser().getHeadImage());
        String nameWithSex;
        if (data.getUser().getSex() == 1) {
            nameWithSex = data.getUser().getName() + "(女)";
        } else {
            nameWithSex = data.getUser().getName() + "(男)";
        }
        MultiSpanUtil.create(nameWithSex).append(data.getUser().getName()).setTextSize(16)
                .append(nameWithSex.substring(data.getUser().getName().length()))
                .setTextSize(11)
                .into(su_name);
        if (!TextUtils.isEmpty(data.getUser().getAreaInfo().getFullName())) {
            su_area.setText(MessageFormat.format("{0}\t\t{1}岁", data.getUser().getAreaInfo().getFullName(), data.getUser().getAge()));
        } else {
            su_area.setText(MessageFormat.format("{0}\t\t{1}岁", data.getUser().getAreaInfo().getName(), data.getUser().getAge()));
        }

        // The doctor half shows the doctor's avatar, real name and hospital, then puts the record
        // total into the count label.
        XGlide.loadImageByUrl(su_dh, data.getDoctorVo().getHeadImage());
        su_dname.setText(data.getDoctorVo().getRealName());
        su_darea.setText(data.getDoctorVo().getHospitalName());
        su_count.setText(MessageFormat.format("（共{0}次）",data.getTotalNumber()));

    }

    /**
     * Only come_back is handled; it closes the activity.
     */
    @OnClick({R.id.come_back})
    public void clicks(View view) {
        switch (view.getId()) {
            case R.id.come_back:
                finish();
                break;
            default:
                break;
        }
    }

}
