/*
 * Screen listing hospitals for expert consultation. It reads an invitation payload and a hospital
 * id from the intent, fetches the hospital list for that id into a RecyclerView adapter, and opens
 * BranchDoctorAct with the chosen hospital and the same payload. It finishes itself on an HZ_CODE
 * event, together with BranchDoctorAct.
 */
package com.hospital.osdoctor.appui.message.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.message.adapter.GroupRAdapter;
import com.hospital.osdoctor.appui.message.bean.MultiHospital;
import com.hospital.osdoctor.appui.message.im.factory.CustomModel;
import com.hospital.osdoctor.base.BaseActivity;
import com.hospital.osdoctor.event.EventUtils;
import com.hospital.osdoctor.event.XMessageEvent;
import com.hospital.osdoctor.https.BaseModel;
import com.hospital.osdoctor.https.BaseObserver;
import com.hospital.osdoctor.https.HttpRequest;
import com.hospital.osdoctor.https.SchedulerProvider;
import com.hospital.osdoctor.utils.IntentUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//专家咨询
public class GroupDoctorAct extends BaseActivity {

    @BindView(R.id.come_back)
    ImageView come_back;

    @BindView(R.id.title_ap)
    TextView title_ap;

    @BindView(R.id.gda_refresh)
    SmartRefreshLayout gda_refresh;

    @BindView(R.id.gda_rv)
    RecyclerView gda_rv;

    private CustomModel customModel;

    private GroupRAdapter groupRAdapter;

    private String hospitalId;

    /**
     * The extras use the keys CUSTOM and hospitalId, which are read back in initAct.
     */
    public static void togoGroupThis(Context context, CustomModel customModel,String id) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("CUSTOM", customModel);
        bundle.putString("hospitalId",id);
        IntentUtil.toActivity(context, bundle, GroupDoctorAct.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.group_doctor_act;
    }

    @Override
    protected void initAct(Bundle savedInstanceState) {

        // Registered before any request starts; unregistered again in onDestroy.
        EventUtils.register(this);

        if (getIntent().getExtras() != null) {
            // CUSTOM is optional, so customModel can stay null and is passed on as it is;
            // hospitalId is null when its extra is missing.
            if (getIntent().getExtras().containsKey("CUSTOM"))
                customModel = (CustomModel) getIntent().getExtras().getSerializable("CUSTOM");
            hospitalId = getIntent().getExtras().getString("hospitalId");
        }

        come_back.setVisibility(View.VISIBLE);

        title_ap.setVisibility(View.VISIBLE);

        title_ap.setText("专家咨询");

        // The adapter must exist before getHospitals runs, because the response is added straight
        // to it.
        init();

        getHospitals();

    }

    private void init() {
        groupRAdapter = new GroupRAdapter(this);
        gda_rv.setAdapter(groupRAdapter);
        // Each tapped hospital opens the department screen with the current payload; the lambda
        // reads customModel at tap time, not when the listener is set.
        groupRAdapter.setOnAwayListener(hospital -> BranchDoctorAct.togoBranch(GroupDoctorAct.this, customModel, hospital));
    }

    //获取医院列表
    private void getHospitals() {
        // On success the whole returned list is appended to the adapter, and the subscription
        // joins the activity's composite disposable.
        HttpRequest.getInstance().getApiService().getHospitalList(hospitalId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<List<MultiHospital>>>() {
                    @Override
                    protected void onSuccess(BaseModel<List<MultiHospital>> listBaseModel) throws Exception {
                        groupRAdapter.addDatas(listBaseModel.getData());
                    }

                    @Override
                    protected void onDisposable(Disposable disposable) {
                        getListCompositeDisposable().add(disposable);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishThis(XMessageEvent event) {
        // Code HZ_CODE closes this screen as well, so both screens finish once BranchDoctorAct sends
        // the invitation.
        if (event.getCode() == TRTCActivity.HZ_CODE) finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the event bus from holding on to this destroyed activity.
        EventUtils.unRegister(this);
    }

    @OnClick(R.id.come_back)
    public void clicks(){
        finish();
    }
}
