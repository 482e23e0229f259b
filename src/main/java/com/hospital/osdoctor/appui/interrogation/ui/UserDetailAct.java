/*
 * Shows one user's profile with two switchable lists, treatment records and missed calls, and
 * fetches pages of each from the API. initAct reads userId from the extras, sets up both fragments
 * and the refresh listener, then requests the first page of each list. Treatment responses fill
 * the header and go to TreatmentFragment as TREAT_MSG events. Missed-call responses set their
 * count label and go to MissCallFragment as MISS_CALL events. isTreat, set by the tab clicks,
 * picks which page counter a refresh or load-more changes and which request it repeats.
 */
package com.hospital.osdoctor.appui.interrogation.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.interrogation.bean.MissCallModel;
import com.hospital.osdoctor.appui.interrogation.bean.MissModel;
import com.hospital.osdoctor.appui.interrogation.bean.TreatModel;
import com.hospital.osdoctor.appui.interrogation.bean.UsersDetailModel;
import com.hospital.osdoctor.base.BaseActivity;
import com.hospital.osdoctor.base.BaseFragment;
import com.hospital.osdoctor.event.EventUtils;
import com.hospital.osdoctor.event.XMessageEvent;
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

public class UserDetailAct extends BaseActivity {

    @BindView(R.id.come_back)
    ImageView come_back;
    @BindView(R.id.title_ap)
    TextView title_ap;

    @BindView(R.id.me_refresh)
    SmartRefreshLayout me_refresh;

    @BindView(R.id.ud_ivh)
    RoundImageView ud_ivh;
    @BindView(R.id.ud_tvname)
    TextView ud_tvname;
    @BindView(R.id.ud_tvarea)
    TextView ud_tvarea;

    @BindView(R.id.ud_treat_tv)
    TextView ud_treat_tv;
    @BindView(R.id.ud_treat_ll)
    LinearLayout ud_treat_ll;
    @BindView(R.id.ud_miss_ll)
    LinearLayout ud_miss_ll;
    @BindView(R.id.ud_miss_tv)
    TextView ud_miss_tv;


    /**
     * Set from the "userId" extra; it stays null when the activity is started without extras.
     */
    private String userId;
    /**
     * Both query maps are reused across requests, and each call overwrites the same keys with
     * current values.
     */
    private Map<String, String> map = new HashMap<>();
    private Map<String,String> missMap=new HashMap<>();
    /**
     * Index 0 is the treatment list and index 1 the missed-call list; changeFragments records the
     * one on screen in lastFragment.
     */
    private BaseFragment[] fragments;
    private BaseFragment lastFragment;
    /**
     * page counts treatment pages and mPage missed-call pages; both start at 1 and go back to 1 on
     * refresh.
     */
    private int page = 1;
    private int mPage=1;

    /**
     * userId travels in a Bundle under the key "userId", which initAct reads back.
     */
    public static void newsInstance(Context context, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        IntentUtil.toActivity(context, bundle, UserDetailAct.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_user_detail;
    }

    @Override
    protected void initAct(Bundle savedInstanceState) {
        come_back.setVisibility(View.VISIBLE);
        title_ap.setText("用户详情");
        if (getIntent().getExtras() != null) {
            userId = getIntent().getExtras().getString("userId");
        }
        // The fragments are set up before the first requests go out, and both lists are requested
        // at once, whichever tab is showing.
        initFragment();
        getRecordInfos();
        missCall();
    }

    private void initFragment() {
        fragments = new BaseFragment[]{
                TreatmentFragment.newInstance(),
                MissCallFragment.newInstance()
        };
        // The treatment tab is shown first, matching isTreat's initial true.
        changeFragments(fragments[0]);
        ud_treat_ll.setOnClickListener(view -> {
            isTreat=true;
            changeFragments(fragments[0]);
        });
        ud_miss_ll.setOnClickListener(view -> {
            isTreat=false;
            changeFragments(fragments[1]);
        });

        me_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: on the treatment tab with page at 2, load-more requests page 3, and
                // mPage stays where it is.
                if(isTreat){
                    page++;
                    getRecordInfos();
                }else{
                    mPage++;
                    missCall();
                }
                // The footer and header animations close after a fixed 1000 ms delay, not when the
                // response arrives.
                me_refresh.finishLoadMore(1000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if(isTreat){
                    page=1;
                    getRecordInfos();
                }else{
                    mPage=1;
                    missCall();
                }
                me_refresh.finishRefresh(1000);
            }
        });

    }

    /**
     * Sends userId, page and a fixed size of 10, and on success fills the header from the same
     * response before posting the records.
     */
    private void getRecordInfos() {
        final int requestedPage = page;
        map.put("userId", userId);
        map.put("page", String.valueOf(page));
        map.put("size", "10");
        HttpRequest.getInstance().getApiService().getUserMedicalRecordDetail(map)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<UsersDetailModel>>() {
                    @Override
                    protected void onSuccess(BaseModel<UsersDetailModel> baseModel) throws Exception {
                        getUserInfo(baseModel.getData());
                        //到下级
                        TreatModel treatModel=new TreatModel();
                        // The page this request asked for, whatever page is by now.
                        // TreatmentFragment clears its list only when this value is 1.
                        treatModel.setPage(requestedPage);
                        treatModel.setRecordList(baseModel.getData().getMedicalRecordDoctorVoList());
                        EventUtils.onPost(new XMessageEvent(TreatmentFragment.TREAT_MSG,treatModel));
                    }

                    @Override
                    protected void onDisposable(Disposable disposable) {
                        getListCompositeDisposable().add(disposable);
                    }
                });
    }

    /**
     * Fills the header from data.getUser(): avatar, name with a sex suffix, area with age, and the
     * consultation count label.
     */
    private void getUserInfo(UsersDetailModel data) {
        XGlide.loadImageByUrl(ud_ivh, data.getUser().getHeadImage());
        String nameWithSex;
        // Sex 1 gets the "(女)" suffix; any other value gets "(男)".
        if (data.getUser().getSex() == 1) {
            nameWithSex = data.getUser().getName() + "(女)";
        } else {
            nameWithSex = data.getUser().getName() + "(男)";
        }
        // The name is drawn at size 16 and the suffix at 11; the suffix is cut off at the name's
        // length, e.g. name "Li" gives "Li(女)" and substring(2) yields "(女)".
        MultiSpanUtil.create(nameWithSex).append(data.getUser().getName()).setTextSize(16)
                .append(nameWithSex.substring(data.getUser().getName().length()))
                .setTextSize(11)
                .into(ud_tvname);
        // Falls back to the area's short name when its full name is empty or null.
        if (!TextUtils.isEmpty(data.getUser().getAreaInfo().getFullName())) {
            ud_tvarea.setText(MessageFormat.format("{0}\t\t{1}岁", data.getUser().getAreaInfo().getFullName(), data.getUser().getAge()));
        } else {
            ud_tvarea.setText(MessageFormat.format("{0}\t\t{1}岁", data.getUser().getAreaInfo().getName(), data.getUser().getAge()));
        }
        // The title span is drawn at size 12 and the count span at 10, each in its own color.
        MultiSpanUtil.create("咨询记录（共"+data.getTotalNumber()+"次）")
                .append("咨询记录").setTextColor(getResources().getColor(R.color.tx_color)).setTextSize(12)
                .append("（共"+data.getTotalNumber()+"次）").setTextColor(getResources().getColor(R.color.shening_color)).setTextSize(10)
                .into(ud_treat_tv);
    }

    /**
     * Requests 10 left messages per page for this user and for the doctor id stored under "EUId".
     */
    private void missCall(){
        missMap.put("userId", userId);
        missMap.put("doctorId", SPUtils.getInstance().getString("EUId"));
        missMap.put("page", String.valueOf(mPage));
        missMap.put("size", "10");
        HttpRequest.getInstance().getApiService().getLeaveMessageList(missMap)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<MissCallModel>>() {
                    @Override
                    protected void onSuccess(BaseModel<MissCallModel> baseModel) throws Exception {
                        setMcData(baseModel.getData());
                    }

                    @Override
                    protected void onDisposable(Disposable disposable) {
                        getListCompositeDisposable().add(disposable);
                    }
                });
    }

    /**
     * missModel's page is mPage as it stands when the response is handled.
     */
    private void setMcData(MissCallModel data) {
        MultiSpanUtil.create("未接记录（共"+data.getTotalNumber()+"次）")
                .append("未接记录").setTextColor(getResources().getColor(R.color.tx_color)).setTextSize(12)
                .append("（共"+data.getTotalNumber()+"次）").setTextColor(getResources().getColor(R.color.shening_color)).setTextSize(10)
                .into(ud_miss_tv);
        MissModel missModel=new MissModel();
        missModel.setPage(mPage);
        missModel.setCallList(data.getLeaveMessageVoList());
        // The missed-call page goes out as a sticky post under MISS_CALL, while the treatment page
        // uses a plain post.
        EventUtils.onStickyPost(new XMessageEvent(MissCallFragment.MISS_CALL,missModel));
    }

    /**
     * Only come_back is bound here; it closes the screen.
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

    /**
     * Used by initFragment's listeners; true means the treatment tab is active.
     */
    private boolean isTreat = true;

    /**
     * 选择Fragment
     *
     * @param fragment 所选择的fragment
     */
    private void changeFragments(BaseFragment fragment) {
        //默认选中的fragment
        if (fragment == null) {
            // A null argument falls back to the treatment fragment.
            fragment = fragments[0];
        }
        //判断是否为同一个fragment
        if (fragment.equals(lastFragment)) {
            // Fragment equality is identity, so selecting the current tab again does nothing; a
            // null lastFragment never matches.
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        //如果不为空，就先隐藏起来
        if (lastFragment != null) {
            fragmentTransaction.hide(lastFragment);
        }
        //没添加进入，就添加进来
        if (!fragment.isAdded()) {
            // The first selection adds the fragment to the ud_fl container; later ones only show
            // it, and onResume is called directly.
            fragmentTransaction.add(R.id.ud_fl, fragment);
        } else {

            fragmentTransaction.show(fragment);
            fragment.onResume();
        }
        // commitAllowingStateLoss does not throw if the activity state is already saved, but such
        // a change can be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
        lastFragment = fragment;

    }
}
