/*
 * Lets the doctor write and submit diagnosis advice after a consultation, with editable advice
 * templates shown as tags. getLayoutId reads the extras; initAct then tells the backend that
 * writing has started and loads the templates. Tapping a template inserts its text at the cursor,
 * while adding or removing a template goes through the backend and then updates the shared
 * modelList. A successful submit checks the patient's queue status, may end the inquiry, closes
 * the call screens and this one, and posts REF_CODE. The back key is swallowed.
 */
package com.hospital.osdoctor.appui.interrogation.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.interrogation.adapter.AdviceFlowAdapter;
import com.hospital.osdoctor.appui.interrogation.bean.AdviceModel;
import com.hospital.osdoctor.appui.message.ui.BranchDoctorAct;
import com.hospital.osdoctor.appui.message.ui.GroupDoctorAct;
import com.hospital.osdoctor.appui.message.ui.TRTCActivity;
import com.hospital.osdoctor.base.BaseActivity;
import com.hospital.osdoctor.event.EventUtils;
import com.hospital.osdoctor.event.XMessageEvent;
import com.hospital.osdoctor.https.BaseModel;
import com.hospital.osdoctor.https.BaseObserver;
import com.hospital.osdoctor.https.HttpRequest;
import com.hospital.osdoctor.https.SchedulerProvider;
import com.hospital.osdoctor.utils.IntentUtil;
import com.hospital.osdoctor.utils.TimeTools;
import com.hospital.osdoctor.utils.XToast;
import com.hospital.osdoctor.widget.EditTxtPop;
import com.jakewharton.rxbinding2.view.RxView;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotyox.widget.XRoundEditText;
import kotyox.widget.XRoundTextView;

/**
 * 诊疗意见
 */
public class DiagnosisReplyAct extends BaseActivity {

    @BindView(R.id.app_title)
    TextView app_title;

    @BindView(R.id.reply_txt)
    XRoundEditText reply_txt;

    @BindView(R.id.reply_flow)
    TagFlowLayout reply_flow;



    @BindView(R.id.reply_btv)
    XRoundTextView reply_btv;

    /**
     * Request body for addMedicalRecordDoctor. It is kept as a field and refilled on every submit,
     * and all six keys are overwritten each time, so no value carries over between attempts.
     */
    private Map<String,String> map=new HashMap<>();
    /**
     * The same instance is handed to AdviceFlowAdapter, so every change here must be followed by
     * notifyDataChanged before it shows.
     */
    private List<AdviceModel> modelList=new ArrayList<>();

    /**
     * Consultation time from the extras; TimeTools formats it as chatTime on submit.
     */
    private Long time;
    private String userId;
    private int medType;
    private String videoType;

    private AdviceFlowAdapter adviceFlowAdapter;

    @Override
    protected int getLayoutId() {

        if (getIntent()!=null&&getIntent().getExtras()!=null){
            // Bundle getters return 0 or null for missing keys, so a launch without these extras
            // gives time 0, medType 0 and null strings.
            time=getIntent().getExtras().getLong("time");
            userId=getIntent().getExtras().getString("userId");
            medType=getIntent().getExtras().getInt("medType");
            videoType=getIntent().getExtras().getString("videoType");
        }
        return R.layout.act_diagnosis_reply;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initAct(Bundle savedInstanceState) {

        app_title.setVisibility(View.VISIBLE);
        app_title.setText("咨询记录");

        // Sends the patient id and the stored EUId to mark that record writing has begun; the
        // response is ignored.
        startWriteRecord();

        // Loads the templates; addAdvice calls this again after each successful add.
        getAdviceTemplateList();

        // Taps within 2 seconds of an accepted tap are dropped, so a quick double tap sends only
        // one submission.
        RxView.clicks(reply_btv).throttleFirst(2,TimeUnit.SECONDS).subscribe(o -> {
            // Blank or whitespace-only text shows a toast instead of submitting; otherwise the
            // trimmed text is sent.
            if (!TextUtils.isEmpty(Objects.requireNonNull(reply_txt.getText()).toString().trim())){
                advice(reply_txt.getText().toString().trim());
            }else {
                XToast.showToast("请填写诊疗建议！");
            }
        });


    }

    /**
     * Launches this screen with the four extras that getLayoutId reads. putLong unboxes time, so
     * time must not be null.
     */
    public static void gotoReply(Context context,Long time,String userId,int medType,String videoType) {
        Bundle bundle = new Bundle();
        bundle.putLong("time", time);
        bundle.putString("userId", userId);
        bundle.putInt("medType",medType);
        bundle.putString("videoType",videoType);
        IntentUtil.toActivity(context, bundle, DiagnosisReplyAct.class);
    }



    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes both the down and up events of the back key, so the system back action never
        // reaches the activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //屏蔽返回键
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    private void startWriteRecord() {
        HttpRequest.getInstance().getApiService().startWriteRecord(userId,SPUtils.getInstance().getString("EUId"))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<Boolean>>() {
                    @Override
                    protected void onSuccess(BaseModel<Boolean> model) throws Exception {

                    }

                    @Override
                    protected void onDisposable(Disposable disposable) {
                        getListCompositeDisposable().add(disposable);
                    }
                });
    }

    private void getAdviceTemplateList(){
        HttpRequest.getInstance().getApiService().getAdviceTemplateList(SPUtils.getInstance().getString("EUId"))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<List<AdviceModel>>>() {
                    @Override
                    protected void onSuccess(BaseModel<List<AdviceModel>> model) throws Exception {

                        // Refills the list in place instead of assigning a new one, because the
                        // adapter holds this same instance. The server list is stored as received,
                        // and adviceChange then decides whether to append the -6 entry.
                        modelList.clear();
                        modelList.addAll(model.getData());
                        adviceChange();
                    }

                    @Override
                    protected void onDisposable(Disposable disposable) {
                        getListCompositeDisposable().add(disposable);
                    }
                });
    }

    /**
     * Appends an entry with id -6 when there are fewer than 8 templates: 5 templates give 6 tags,
     * while 8 give 8 with nothing added. It then creates the adapter on the first call, or
     * refreshes it on later calls, and sets the listener again each time.
     */
    private void adviceChange(){
        if (modelList.size()<8){
            AdviceModel model=new AdviceModel();
            model.setId(-6);
            modelList.add(model);
        }

        if (adviceFlowAdapter==null){
            adviceFlowAdapter=new AdviceFlowAdapter(modelList);
            reply_flow.setAdapter(adviceFlowAdapter);
        }else {
            adviceFlowAdapter.notifyDataChanged();
        }
        adviceFlowAdapter.setOnChangeListener(new AdviceFlowAdapter.OnChangeListener() {
            @Override
            public void remove(int position,int id) {
                removeAdvice(position,id);
            }

            @Override
            public void add() {
                // Asks for new template text in a popup; empty input is ignored and any other text
                // is saved through addAdvice.
                EditTxtPop pop = new EditTxtPop(DiagnosisReplyAct.this);
                pop.showPopupWindow();
                pop.setOnEditPop(s -> {
                    if (!TextUtils.isEmpty(s)){
                        addAdvice(s);
                    }
                });
            }

            @Override
            public void adviceContent(int position, String content) {
                // Inserts the tapped template at the cursor. Past the start, two tabs are placed
                // before it as a separator: "Rest." with the cursor at 5 becomes "Rest.\t\t"
                // followed by the template.
                int index=reply_txt.getSelectionStart();
                Editable editables = reply_txt.getText();
                if (index!=0){
                    Objects.requireNonNull(editables).insert(index, "\t\t"+content);
                }else {
                    Objects.requireNonNull(editables).insert(index, content);
                }
            }
        });


    }

    /**
     * Deletes template id on the backend and, on success, removes the entry at position from
     * modelList, so position must index the list as it stands at that moment.
     */
    final void removeAdvice(int position,int id){

        HttpRequest.getInstance().getApiService().deleteAdviceTemplate(id)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel>() {
                    @Override
                    protected void onSuccess(BaseModel model) throws Exception {

                        modelList.remove(position);
                        // Restores the -6 entry when the list falls below 8 without one: 8
                        // templates with no marker become 7 and get it back. The last-entry check
                        // keeps a second marker out, and a list emptied by the removal gets none.
                        if (modelList.size()>0&&modelList.size()<8){
                            if (modelList.get(modelList.size()-1).getId()!=-6){
                                AdviceModel adviceModel=new AdviceModel();
                                adviceModel.setId(-6);
                                modelList.add(adviceModel);
                            }
                        }

                        adviceFlowAdapter.notifyDataChanged();
                    }

                    @Override
                    protected void onDisposable(Disposable disposable) {
                        getListCompositeDisposable().add(disposable);
                    }
                });
    }

    /**
     * Saves the new text under the stored EUId, then reloads the whole list from the server
     * instead of adding the entry locally.
     */
    final void addAdvice(String content){

        HttpRequest.getInstance().getApiService().addAdviceTemplate(SPUtils.getInstance().getString("EUId"),content)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel>() {
                    @Override
                    protected void onSuccess(BaseModel model) throws Exception {

                        getAdviceTemplateList();
                    }

                    @Override
                    protected void onDisposable(Disposable disposable) {
                        getListCompositeDisposable().add(disposable);
                    }
                });
    }

    /**
     * Builds the record from the stored EUId as doctorId, the patient id, the trimmed advice, the
     * formatted consultation time, medType as text, and videoType.
     */
    private void advice(String treatAdvice){
        map.put("doctorId",SPUtils.getInstance().getString("EUId"));
        map.put("civilUserId",userId);
        map.put("treatAdvice",treatAdvice);
        map.put("chatTime", TimeTools.getFormatTime(time));
        map.put("medicalType",String.valueOf(medType));
        map.put("videoType",videoType);

        HttpRequest.getInstance().getApiService().addMedicalRecordDoctor(map)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel>() {
                    // On success, the steps run in this order: the queue status check is sent, the
                    // earlier call screens are closed, this screen finishes, and then REF_CODE
                    // is posted.
                    @Override
                    protected void onSuccess(BaseModel model) throws Exception {
                        XToast.showToast("提交成功！");

                        getUserStatus();


                        ActivityUtils.finishActivity(GroupDoctorAct.class);
                        ActivityUtils.finishActivity(BranchDoctorAct.class);
                        ActivityUtils.finishActivity(TRTCActivity.class);
                        finish();
                        EventUtils.onPost(new XMessageEvent<>(InterDoctFragment.REF_CODE));
                    }

                    @Override
                    protected void onDisposable(Disposable disposable) {
                        getListCompositeDisposable().add(disposable);
                    }
                });


    }


    /**
     * 查询用户排队状态，非0时结束问诊
     */
    private void getUserStatus() {
        HttpRequest.getInstance().getApiService().getUserStatusInQueue(userId,SPUtils.getInstance().getString("EUId"))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<Integer>>() {
                    @Override
                    protected void onSuccess(BaseModel<Integer> model) throws Exception {
                        // A null status is treated like 0, so endInquiry runs only when the status
                        // is present and non-zero.
                        if (model.getData()!=null&&model.getData()!=0){
                            endInquiry();
                        }
                    }

                    @Override
                    protected void onDisposable(Disposable disposable) {
                        // Not tied to this screen, which finishes at once: the backend must still hear it.
                    }
                });


    }

    /**
     * Ends the inquiry for this patient and doctor on the backend; the response is not read.
     */
    private void endInquiry(){
        HttpRequest.getInstance().getApiService().endInquiry(userId,SPUtils.getInstance().getString("EUId"))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<Boolean>>() {
                    @Override
                    protected void onDisposable(Disposable disposable) {
                        // Not tied to this screen, which finishes at once: the backend must still hear it.
                    }

                    @Override
                    protected void onSuccess(BaseModel<Boolean> model) throws Exception {

                    }
                });
    }


}
