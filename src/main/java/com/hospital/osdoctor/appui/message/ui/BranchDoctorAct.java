/*
 * Screen for picking a department and doctor at one partner hospital while a video-call invitation
 * is pending. It reads the hospital and the invitation payload from the intent, loads the
 * departments from the server, and shows one tab with its TabFragment per department. Separately,
 * it loads the signed-in doctor's name from the local database. When an HZ_CODE event arrives, it
 * sends the payload as a custom IM message to the peer id carried by the event, with the doctor's
 * name in the push text, and then closes.
 */
package com.hospital.osdoctor.appui.message.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.login.bean.DoctorAr;
import com.hospital.osdoctor.appui.login.dao.DoctorDatabase;
import com.hospital.osdoctor.appui.login.dao.DoctorFactory;
import com.hospital.osdoctor.appui.login.dao.DoctorJson;
import com.hospital.osdoctor.appui.message.bean.Depart;
import com.hospital.osdoctor.appui.message.bean.MultiHospital;
import com.hospital.osdoctor.appui.message.im.factory.ChatPresenter;
import com.hospital.osdoctor.appui.message.im.factory.ChatView;
import com.hospital.osdoctor.appui.message.im.factory.CustomMessage;
import com.hospital.osdoctor.appui.message.im.factory.CustomModel;
import com.hospital.osdoctor.appui.message.im.factory.Message;
import com.hospital.osdoctor.base.BaseActivity;
import com.hospital.osdoctor.event.EventUtils;
import com.hospital.osdoctor.event.XMessageEvent;
import com.hospital.osdoctor.https.BaseModel;
import com.hospital.osdoctor.https.BaseObserver;
import com.hospital.osdoctor.https.HttpRequest;
import com.hospital.osdoctor.https.SchedulerProvider;
import com.hospital.osdoctor.utils.IntentUtil;
import com.hospital.osdoctor.utils.XGson;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;

import io.reactivex.MaybeObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;

//协约会诊
public class BranchDoctorAct extends BaseActivity implements ChatView {

    @BindView(R.id.come_back)
    ImageView come_back;

    @BindView(R.id.title_ap)
    TextView title_ap;

    @BindView(R.id.branch_tab)
    VerticalTabLayout branch_tab;

    /**
     * Holds one fragment per department in the server's order, so tab i shows list.get(i).
     */
    private List<Fragment> fragments = new ArrayList<>();

    private MultiHospital multiHospital;

    /**
     * Invitation payload forwarded from the previous screen; stays null when the intent has no
     * CUSTOM extra.
     */
    private CustomModel customModel;

    /**
     * Filled asynchronously by the database query in getLayoutId and read when the invitation is
     * sent.
     */
    private String doctName;

    /**
     * The keys "hospital" and "CUSTOM" must match the ones read back in initAct.
     */
    public static void togoBranch(Context context, CustomModel customModel, MultiHospital model) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("hospital", model);
        bundle.putSerializable("CUSTOM", customModel);
        IntentUtil.toActivity(context, bundle, BranchDoctorAct.class);
    }

    @Override
    protected int getLayoutId() {

        // The doctor query starts when the layout id is requested. It runs on an io thread,
        // delivers on the main thread, and its subscription joins the activity's composite
        // disposable.
        DoctorDatabase.getInstance(this).getDoctorJsonDao().getDoctorJson()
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
                        // requireNonNull throws a NullPointerException if DoctorFactory returns
                        // null, instead of quietly storing a null name.
                        doctName = Objects.requireNonNull(doctor).getName();
                    }

                    // On an error, and on an empty result that ends in onComplete, doctName keeps
                    // its previous value.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        return R.layout.branch_doctor_act;
    }

    @Override
    protected void initAct(Bundle savedInstanceState) {

        // Pairs with unRegister in onDestroy; without this call onFinishThis would never receive
        // events.
        EventUtils.register(this);

        come_back.setVisibility(View.VISIBLE);

        title_ap.setVisibility(View.VISIBLE);

        // multiHospital comes from the hospital extra, and getDoctorList dereferences it, so this
        // screen expects that extra.
        if (getIntent().getExtras() != null) {
            multiHospital = (MultiHospital) getIntent().getExtras().getSerializable("hospital");
            if (getIntent().getExtras().containsKey("CUSTOM")) {
                customModel = (CustomModel) getIntent().getExtras().getSerializable("CUSTOM");
            }
        }

        if (multiHospital != null)
            title_ap.setText(multiHospital.getCoopHospitalName());

        getDoctorList();
    }

    @OnClick(R.id.come_back)
    public void clicks() {
        finish();
    }

    //获取科室医生列表
    private void getDoctorList() {
        // The partner hospital id is sent as a string, and on success the returned department list
        // builds the fragments and tabs.
        HttpRequest.getInstance().getApiService().getDepartAndDoctorList(String.valueOf(multiHospital.getCoopHospitalId()))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<List<Depart>>>() {
                    @Override
                    protected void onSuccess(BaseModel<List<Depart>> listBaseModel) throws Exception {
                        getFragments(listBaseModel.getData());
                    }

                    @Override
                    protected void onDisposable(Disposable disposable) {
                        getListCompositeDisposable().add(disposable);
                    }
                });
    }

    private void init(List<Depart> list) {
        // Attaches the fragments to the branch_fl container and builds one tab per fragment;
        // titles come from the same list, so the counts and order line up.
        branch_tab.setupWithFragment(getSupportFragmentManager(), R.id.branch_fl, fragments, new TabAdapter() {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public ITabView.TabTitle getTitle(int i) {
                return new ITabView.TabTitle.Builder()
                        .setContent(list.get(i).getDepartName())
                        .setTextColor(BranchDoctorAct.this.getResources().getColor(R.color.white_color), BranchDoctorAct.this.getResources().getColor(R.color.branch_tx))
                        .build();
            }

            @Override
            public int getBackground(int i) {
                return -1;
            }

            @Override
            public ITabView.TabIcon getIcon(int position) {
                return null;
            }

            @Override
            public ITabView.TabBadge getBadge(int position) {
                return null;
            }
        });
    }

    private void getFragments(List<Depart> list) {
        // Fragments are appended here, so they must be filled before init builds the tabs.
        for (int i = 0; i < list.size(); i++) {
            fragments.add(TabFragment.newInstance(list.get(i)));
        }
        init(list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishThis(XMessageEvent event) {
        // Code HZ_CODE also finishes GroupDoctorAct. Here it first sends the invitation to the peer
        // id carried as the event data.
        if (event.getCode() == TRTCActivity.HZ_CODE) {
            // The event data must be the peer's user id as a String; the message goes to a
            // one-to-one conversation.
            ChatPresenter presenter = new ChatPresenter(this, (String) event.getData(), TIMConversationType.C2C);
            // pushMode 1 attaches offline push settings. The receiver's PushUtil shows this
            // description as the notification text, and the JSON payload travels in the element
            // data.
            Message message = new CustomMessage(XGson.toJson(customModel), doctName + "邀请你视频通话", 1);
            presenter.sendMessage(message.getMessage());
            //结束
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtils.unRegister(this);
    }

    /**
     * Send failures reported by the presenter land here and are ignored, since the screen has
     * already finished.
     */
    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage timMessage) {

    }
}
