/*
 * Lets a doctor edit their resume text and, when opened with type 2, a set of skill tags, then
 * saves them to the server. init reads the cached doctor JSON from DoctorDatabase on an IO thread,
 * fills shcList and the text box on the main thread, and wires the save button. shcList is shared
 * by the tag adapter, addTag and commit, and ends with a "kt↟" entry while fewer than four tags
 * exist. commit sends commitMap through the API; on success update rewrites the cached JSON, posts
 * an event and closes the screen.
 */
package com.hospital.osdoctor.appui.me.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.login.bean.DoctorDetail;
import com.hospital.osdoctor.appui.login.bean.DoctorInfo;
import com.hospital.osdoctor.appui.login.dao.DoctorDatabase;
import com.hospital.osdoctor.appui.login.dao.DoctorFactory;
import com.hospital.osdoctor.appui.login.dao.DoctorJson;
import com.hospital.osdoctor.appui.me.adapter.GoodAtAdapter;
import com.hospital.osdoctor.base.BaseActivity;
import com.hospital.osdoctor.event.EventUtils;
import com.hospital.osdoctor.event.XMessageEvent;
import com.hospital.osdoctor.https.BaseModel;
import com.hospital.osdoctor.https.BaseObserver;
import com.hospital.osdoctor.https.HttpRequest;
import com.hospital.osdoctor.https.SchedulerProvider;
import com.hospital.osdoctor.utils.JSON;
import com.hospital.osdoctor.utils.XGson;
import com.hospital.osdoctor.utils.XToast;
import com.hospital.osdoctor.widget.EditTxtPop;
import com.jakewharton.rxbinding2.view.RxView;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotyox.widget.XRoundEditText;
import kotyox.widget.XRoundTextView;

public class ResumeGoodAct extends BaseActivity {
    @BindView(R.id.come_back)
    ImageView come_back;
    @BindView(R.id.title_ap)
    TextView title_ap;
    @BindView(R.id.rg_llgood)
    LinearLayout rg_llgood;
    @BindView(R.id.rg_flow)
    TagFlowLayout rg_flow;
    @BindView(R.id.rg_rumtx)
    XRoundEditText rg_rumtx;
    @BindView(R.id.rg_btn)
    XRoundTextView rg_btn;

    /**
     * Tag texts shown by rg_flow; whenever it has fewer than four entries, its last entry is the
     * "kt↟" placeholder.
     */
    private List<String> shcList = new ArrayList<>();
    private GoodAtAdapter goodAtAdapter;
    /**
     * Request fields; the same map is reused across save attempts, so keys put by an earlier
     * attempt remain in it.
     */
    private Map<String, String> commitMap = new HashMap<>();

    /**
     * Mode read from the intent extras: 2 shows and submits the tag editor, and any other value (0
     * when there are no extras) edits only the resume text.
     */
    private int type;

    @Override
    protected void initAct(Bundle savedInstanceState) {
        come_back.setVisibility(View.VISIBLE);
        title_ap.setText("个人资料");
        if (getIntent().getExtras() != null) type = getIntent().getExtras().getInt("type");
        init();
    }

    @SuppressLint("CheckResult")
    private void init() {
        // A Maybe either emits the cached DoctorJson once or completes empty; in the empty case
        // onComplete does nothing and the views stay blank.
        DoctorDatabase.getInstance(ResumeGoodAct.this).getDoctorJsonDao().getDoctorJson().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MaybeObserver<DoctorJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getListCompositeDisposable().add(d);
                    }

                    @Override
                    public void onSuccess(DoctorJson doctorJson) {
                        // requireNonNull below turns a null parse result into a
                        // NullPointerException.
                        DoctorDetail doctorDetail = DoctorFactory.getDoctorDetail(doctorJson.getJson());

                        if (type == 2) {
                            // goodAt holds a JSON list of tags; for example two stored tags give
                            // ["a", "b", "kt↟"] after the next line.
                            shcList.addAll(JSON.getList(Objects.requireNonNull(doctorDetail).getGoodAt()));
                            // "kt↟" marks the trailing "add tag" entry, shown while fewer than 4 tags exist
                            if (shcList.size() < 4) shcList.add("kt↟");
                            rg_llgood.setVisibility(View.VISIBLE);
                            goodAtAdapter = new GoodAtAdapter(shcList);
                            rg_flow.setAdapter(goodAtAdapter);
                            goodAtAdapter.setOnChangeListener(new GoodAtAdapter.OnChangeListener() {
                                @Override
                                public void remove(int pos) {
                                    // After a removal the placeholder is appended again if the
                                    // list had been full; for example [a, b, c, d] minus index 1
                                    // gives [a, c, d, "kt↟"].
                                    shcList.remove(pos);
                                    if (!shcList.get(shcList.size() - 1).equals("kt↟"))
                                        shcList.add(shcList.size(), "kt↟");
                                    goodAtAdapter.notifyDataChanged();
                                }

                                @Override
                                public void add() {
                                    // Opens the text popup that appends a tag.
                                    addTag();
                                }
                            });
                        } else {
                            rg_llgood.setVisibility(View.GONE);
                        }
                        // The resume text is filled in both modes.
                        rg_rumtx.setText(Objects.requireNonNull(doctorDetail).getPersonalDetail());
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Clicks within one second of an accepted click are dropped, so a double tap sends one
        // request.
        RxView.clicks(rg_btn).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> commit());
    }

    /**
     * Opens an EditTxtPop; a non-empty entry replaces the last item, which is the placeholder, and
     * a new placeholder is appended while fewer than four remain. For example [a, b, "kt↟"] plus
     * "c" gives [a, b, c, "kt↟"], and adding "d" then gives [a, b, c, d] with no add tile. Empty
     * input changes nothing.
     */
    private void addTag() {
        EditTxtPop pop = new EditTxtPop(this);
        pop.showPopupWindow();
        pop.setOnEditPop(s -> {
            if (!TextUtils.isEmpty(s)) {
                shcList.remove(shcList.size() - 1);
                shcList.add(s);
                if (shcList.size() < 4) shcList.add(shcList.size(), "kt↟");
                goodAtAdapter.notifyDataChanged();
            }
        });
    }

    /**
     * Puts the user id saved under "EUId", the tags (type 2 only) and the resume text into
     * commitMap, and sends it only when the text is not blank.
     */
    private void commit() {
        commitMap.put("userId", SPUtils.getInstance().getString("EUId"));
        if (type == 2 && shcList != null && shcList.size() > 0) {
            // The placeholder is dropped from a copy before encoding, so only real tags reach the
            // server and shcList keeps it for the next add after a refused save.
            List<String> tags = new ArrayList<>(shcList);
            if (tags.get(tags.size() - 1).equals("kt↟"))
                tags.remove(tags.size() - 1);
            // When only the placeholder was left, a toast asks for a tag and nothing is sent.
            if (ObjectUtils.isEmpty(tags) || tags.size() <= 0) {
                XToast.showToast("请添加你的擅长标签！");
                return;
            }
            // Tags go out as Base64 of their JSON array, e.g. ["a","b"], whose bytes come from
            // getBytes() in the platform default charset.
            commitMap.put("goodAt", EncodeUtils.base64Encode2String(XGson.toJson(tags).getBytes()));
        }
        // The blank check trims the text, but the untrimmed text is what gets sent.
        if (!TextUtils.isEmpty(Objects.requireNonNull(rg_rumtx.getText()).toString().trim())) {
            commitMap.put("personalDetail", rg_rumtx.getText().toString());
            HttpRequest.getInstance().getApiService()
                    .getupdateDoct(commitMap).compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(new BaseObserver<BaseModel<DoctorInfo>>() {
                        @Override
                        protected void onSuccess(BaseModel<DoctorInfo> baseModel) throws Exception {
                            // The DoctorInfo returned by the server becomes the new cached copy.
                            update(baseModel.getData());
                        }

                        @Override
                        protected void onDisposable(Disposable d) {
                            getListCompositeDisposable().add(d);
                        }
                    });
        } else XToast.showToast("履历不能为空！");
    }

    @SuppressLint("CheckResult")
    private void update(DoctorInfo doctorInfo) {
        // Serialises the returned DoctorInfo into a new DoctorJson and passes it to
        // updateDoctorJson.
        DoctorJson doctorJson = new DoctorJson();
        doctorJson.setJson(XGson.toJson(doctorInfo));
        DoctorDatabase.getInstance(ResumeGoodAct.this).getDoctorJsonDao().updateDoctorJson(doctorJson);
        XToast.showToast("信息更新成功");
        // The 200 ms delay lets the toast show before the screen closes. Event UPDOCT_CODE is posted
        // before finish(). The timer sits in the composite disposable, so it is cancelled along
        // with it.
        getListCompositeDisposable().add(Observable.timer(200L, TimeUnit.MILLISECONDS).subscribe(along -> {
            EventUtils.onPost(new XMessageEvent<>(DoctMeFragment.UPDOCT_CODE));
            finish();
        }));

    }

    @Override
    protected int getLayoutId() {
        // Layout holding every view bound by ResumeGoodAct_ViewBinding.
        return R.layout.act_resume_good;
    }

    /**
     * The back arrow closes the screen without saving, so unsaved edits are lost.
     */
    @OnClick({R.id.come_back})
    public void click(View v) {
        finish();
    }
}
