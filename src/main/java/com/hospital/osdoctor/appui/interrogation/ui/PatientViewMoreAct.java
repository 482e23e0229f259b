/*
 * Shows a doctor's consultation or follow-up records in vertical tabs, one tab per area, with a
 * search box that filters only the all-areas tab. initAct reads the record type from the launch
 * extras, then getAreaList asks the record endpoint for one row just to learn the area list.
 * getFragments puts a synthetic "全部" area with id 0 in front and builds one PvmFragment per area;
 * initFragment then attaches them to the tab layout, and listener adds the search behaviour.
 * Search text reaches the fragments only as PVM_CODE events on the event bus, and only the id-0
 * fragment acts on them. A PATIENT_CODE event opens a popup that either opens the message screen
 * or records a missed-call message.
 */
package com.hospital.osdoctor.appui.interrogation.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.interrogation.bean.AreaList;
import com.hospital.osdoctor.appui.interrogation.bean.WzFollow;
import com.hospital.osdoctor.base.BaseActivity;
import com.hospital.osdoctor.event.EventUtils;
import com.hospital.osdoctor.event.XMessageEvent;
import com.hospital.osdoctor.https.BaseModel;
import com.hospital.osdoctor.https.BaseObserver;
import com.hospital.osdoctor.https.HttpRequest;
import com.hospital.osdoctor.https.SchedulerProvider;
import com.hospital.osdoctor.utils.IntentUtil;
import com.hospital.osdoctor.widget.CancelCallPop;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;
import q.rorbin.verticaltablayout.widget.TabView;

/**
 * 问诊记录随访记录
 */
public class PatientViewMoreAct extends BaseActivity {

    /**
     * 1为咨询记录 其他为随访记录
     */
    private int type;
    /**
     * Parameters for the area-list request. getAreaList overwrites the same keys on each call, so
     * they never pile up.
     */
    private Map<String, String> recodMap  = new HashMap<>();
    /**
     * One PvmFragment per area, in the same order as the area list used for tab titles; index 0 is
     * the all-areas page.
     */
    private List<Fragment>      fragments = new ArrayList<>();

    //留言消息
    public static final int               PATIENT_CODE =1040;
    /**
     * Parameters for addLeaveMessage; each call overwrites userId, doctorId and messageType.
     */
    private              Map<String,String> leaveMap = new HashMap<>();

    @SuppressLint("UseSparseArrays")
    @BindView(R.id.come_back)
    ImageView         come_back;
    @BindView(R.id.title_ap)
    TextView          title_ap;
    @BindView(R.id.pvm_et)
    EditText          pvm_et;
    @BindView(R.id.pvm_tab)
    VerticalTabLayout pvm_tab;
    @BindView(R.id.pvm_iv)
    ImageView         pvm_iv;

    /**
     * Synthetic first entry of the area list, built in initAct; its id 0 makes the first fragment
     * query all areas and accept searches.
     */
    private AreaList area;

    /**
     * Starts the screen with the record type in the "type" extra. 1 gives the consultation title
     * and any other value gives the follow-up title; the same value goes to every fragment and
     * request.
     */
    public static void newInstance (Context context, int type){
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        IntentUtil.toActivity(context, bundle, PatientViewMoreAct.class);
    }

    @Override
    protected int getLayoutId () {
        return R.layout.act_patient_layout;
    }

    @Override
    protected void initAct (Bundle savedInstanceState) {
        EventUtils.register(this);

        come_back.setVisibility(View.VISIBLE);
        // Without extras, type keeps its default 0, which takes the follow-up title branch below.
        if (getIntent().getExtras() != null){
            type = getIntent().getExtras().getInt("type");
        }

        if (type == 1)
            title_ap.setText("咨询记录");
        else
            title_ap.setText("随访管理");

        // Built before the request starts, so it already exists when getFragments runs in the
        // response handler.
        area = new AreaList();
        area.setId(0);
        area.setPid(-1);
        area.setName("全部");
        area.setFullName("");

        getAreaList();
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        EventUtils.unRegister(this);
    }

    //网络请求区域列表
    private void getAreaList () {
        // A page size of 1 keeps the response small, since only the areaList part of the WzFollow
        // payload is used here.
        recodMap.put("doctorId", SPUtils.getInstance().getString("EUId"));
        recodMap.put("type", String.valueOf(type));
        recodMap.put("page", "1");
        recodMap.put("size", "1");

        HttpRequest.getInstance().getApiService().getDoctorRecord(recodMap).compose(SchedulerProvider.getInstance()
                .applySchedulers()).subscribe(new BaseObserver<BaseModel<WzFollow>>() {
            @Override
            protected void onSuccess (BaseModel<WzFollow> value) throws Exception {
                // Tabs and fragments are created only here; no other code calls getFragments.
                getFragments(value.getData().getAreaList());
            }

            @Override
            protected void onDisposable (Disposable d) {
                getListCompositeDisposable().add(d);
            }
        });
    }

    @SuppressLint("UseSparseArrays")
    private void getFragments (List<AreaList> areaList) {
        // Inserts into the response list itself, so tab position i matches both fragments index i
        // and areaList index i. Example: server areas [A, B] become [全部, A, B], giving three
        // fragments with area ids 0, A's id and B's id.
        areaList.add(0, area);
        for (int i = 0; i < areaList.size(); i++) {
            //每个区域对应一个列表页
            fragments.add(PvmFragment.newsInstance(type, areaList.get(i).getId()));
        }
        //初始化区域适配器
        initFragment(areaList);
    }

    //初始化区域适配器
    private void initFragment (List<AreaList> areaList) {
        // The fragments are shown inside R.id.pvm_fl. The adapter reads areaList by position, so
        // fragments and areaList must keep the same length and order.
        pvm_tab.setupWithFragment(this.getSupportFragmentManager(), R.id.pvm_fl, fragments, new TabAdapter() {
            @Override
            public int getCount () {
                return fragments.size();
            }

            @Override
            public ITabView.TabTitle getTitle (int position) {
                return new ITabView.TabTitle.Builder().setContent(areaList.get(position).getName())
                        .setTextColor(getResources().getColor(R.color.white_color), getResources()
                                .getColor(R.color.branch_tx)).build();
            }

            @Override
            public int getBackground (int position) {
                return -1;
            }

            @Override
            public ITabView.TabBadge getBadge (int position) {
                return null;
            }

            @Override
            public ITabView.TabIcon getIcon (int position) {
                return null;
            }
        });

        // Listeners are attached only after the tabs exist, so touching the search box before the
        // area response arrives does not switch tabs.
        listener();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void listener () {
        pvm_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch (View v, MotionEvent event) {
                // Touching the search box jumps back to the all-areas tab, because only that
                // fragment reacts to searches. Returning false leaves the touch unconsumed, so the
                // EditText still takes focus.
                if (pvm_tab.getSelectedTabPosition() != 0){
                    pvm_tab.setTabSelected(0);
                }
                return false;
            }
        });
        pvm_tab.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected (TabView tab, int position) {
                // A tab change with text in the box clears it first, so the posted event carries
                // the now-empty string and the all-areas fragment reloads without a filter.
                // Example: after searching "li", tapping tab 2 empties the box and tab 0 returns
                // to its unfiltered first page.
                if (!TextUtils.isEmpty(pvm_et.getText().toString().trim())){
                    pvm_et.getText().clear();
                    EventUtils.onPost(new XMessageEvent<String>(PvmFragment.PVM_CODE, pvm_et.getText()
                            .toString().trim()));
                }
            }

            @Override
            public void onTabReselected (TabView tab, int position) {
                // Same reset as onTabSelected, for a tap on the tab that is already selected.
                if (!TextUtils.isEmpty(pvm_et.getText().toString().trim())){
                    pvm_et.getText().clear();
                    EventUtils.onPost(new XMessageEvent<String>(PvmFragment.PVM_CODE, pvm_et.getText()
                            .toString().trim()));
                }
            }
        });
    }

    @OnClick({R.id.come_back, R.id.pvm_iv })
    public void clicks (View view) {
        switch (view.getId()){
            case R.id.come_back: //返回
                finish();
                break;
            case R.id.pvm_iv: //搜索
                // The keyboard is hidden before the search so the list is not covered.
                if (KeyboardUtils.isSoftInputVisible(PatientViewMoreAct.this)){
                    KeyboardUtils.hideSoftInput(PatientViewMoreAct.this);
                }
                // On the all-areas tab even an empty search is posted, which clears an earlier
                // filter. On other tabs only non-empty text is posted, and fragments for single
                // areas ignore PVM_CODE.
                if (pvm_tab.getSelectedTabPosition() == 0){
                    //全部
                    EventUtils.onPost(new XMessageEvent<String>(PvmFragment.PVM_CODE, pvm_et.getText().toString().trim
                            ()));
                }else {
                    if (!TextUtils.isEmpty(pvm_et.getText().toString().trim())){
                        EventUtils.onPost(new XMessageEvent<String>(PvmFragment.PVM_CODE, pvm_et.getText().toString()
                                .trim
                                        ()));
                    }
                }
                break;
        }
    }

    //接受留言消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeaveMsg(XMessageEvent event){
        // The payload must be a String, or the cast below throws ClassCastException.
        if (event.getCode()==PATIENT_CODE) {
            // A new popup is built for each PATIENT_CODE event. Its two callbacks either open
            // LeaveMessageAct for that user or send a missed-call leave message.
            CancelCallPop pop = new CancelCallPop(PatientViewMoreAct.this);
            pop.setOnData((String)event.getData() ).showPopupWindow();
            pop.setOnGoMessageListener(new CancelCallPop.OnGoMessageListener() {
                @Override
                public void action (String userId) { //进入留言
                    Bundle bundle= new Bundle();
                    bundle.putString("userId",userId);
                    IntentUtil.toActivity(PatientViewMoreAct.this,bundle,LeaveMessageAct.class);
                }

                @Override
                public void cancel (String userId) { //取消通话
                    leaveMsg(userId);
                }
            });
        }
    }

    //网络请求（留言）
    private void leaveMsg(String userId){
        // messageType is sent as "2". The response body is ignored, so success shows nothing on
        // this screen.
        leaveMap.put("userId",userId);
        leaveMap.put("doctorId", SPUtils.getInstance().getString("EUId"));
        leaveMap.put("messageType","2");
        HttpRequest.getInstance().getApiService().addLeaveMessage(leaveMap).compose(SchedulerProvider.getInstance
                ().applySchedulers()).subscribe(new BaseObserver<BaseModel<Integer>>() {
            @Override
            protected void onSuccess (BaseModel<Integer> value) throws Exception {

            }
            @Override
            protected void onDisposable (Disposable d) {
                getListCompositeDisposable().add(d);
            }
        });
    }
}
