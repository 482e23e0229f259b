/*
 * Lets the doctor leave a message for a patient, with text and up to five images, or send one with
 * neither. Picked image paths collect in list through the picker result and the adapter. On
 * confirm, each image is uploaded on its own thread to object storage under a generated key. The
 * message is sent only when the count of finished uploads equals the number of images, and it
 * carries those keys. The upload callbacks, the submit handlers and the click handlers share list,
 * imgNameList, totalCount and loadingDialog; every end of a type 1 submit and any upload failure
 * reset the batch, so a retry starts from zero.
 */
package com.hospital.osdoctor.appui.interrogation.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.model.PutObjectRequest;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.SPUtils;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.interrogation.GridItemDecoration;
import com.hospital.osdoctor.appui.interrogation.adapter.LeaveAdapter;
import com.hospital.osdoctor.base.BaseActivity;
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
import com.hospital.osdoctor.utils.matisseutil.GifFilter;
import com.hospital.osdoctor.utils.matisseutil.Glide4Engine;
import com.hospital.osdoctor.widget.LoadingDialog;
import com.jakewharton.rxbinding2.view.RxView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotyox.widget.XRoundTextView;

/**
 * 留言
 */
public class LeaveMessageAct extends BaseActivity {

    @BindView(R.id.title_ap)
    TextView title_ap;

    @BindView(R.id.leave_et)
    EditText leave_et;

    @BindView(R.id.leave_rv)
    RecyclerView leave_rv;

    @BindView(R.id.leave_drop)
    XRoundTextView leave_drop;

    @BindView(R.id.leave_ok)
    XRoundTextView leave_ok;

    LeaveAdapter leaveAdapter;

    /**
     * Local paths of the picked images, in picking order; the adapter shows them and upLoadImg
     * uploads them.
     */
    List<String> list = new ArrayList<>();

    /**
     * Storage keys of the current upload batch, in the same order as list; upload callbacks ignore
     * any key not in it.
     */
    List<String> imgNameList = new ArrayList<>();

    LoadingDialog loadingDialog;

    private BosClient client;

    public static final int LEAVE_CODE = 1033;
    /**
     * Count of finished uploads in the current batch, compared with list.size() to decide when to
     * submit.
     */
    int totalCount = 0;

    /**
     * Reused by every submit, which clears it first, so no key of an earlier call is sent again.
     */
    private Map<String,String> map = new HashMap<>();

    private String userId; //患者id

    /**
     * Consumes every back key event so the back button cannot leave the screen; within this class
     * only a successful submit calls finish.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //        不做任何事
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void initAct(Bundle savedInstanceState) {
        title_ap.setText("留言");
        client = BosFactory.getClient();
        // Without extras, userId stays null and is put into the request map as null.
        if (getIntent().getExtras() != null) {
            userId = getIntent().getExtras().getString("userId");

        }
        init();
    }

    @SuppressLint("CheckResult")
    private void init() {
        // Spacing of 10 dp between grid cells, converted to pixels.
        leave_rv.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(10)));
        leaveAdapter = new LeaveAdapter(this, list);
        leave_rv.setAdapter(leaveAdapter);
        leaveAdapter.setOnDealwithListener(new LeaveAdapter.OnDealwithListener() {

            @Override
            public void addImg() {
//       申请存储权限
                PermissionUtil.with(LeaveMessageAct.this).cameraRoll()
                        .setCallback(() -> add())
                        .build();
            }

            @Override
            public void deleteImg(int position) {
                // Removes the path and refreshes the grid; the full refresh after the removal
                // notice also rebinds the later items, whose positions moved down by one.
                list.remove(position);
                leaveAdapter.notifyItemRemoved(position);
                leaveAdapter.notifyDataSetChanged();
            }
        });


        // throttleFirst passes the first click and drops any others within one second, so a double
        // tap sends one request; submit(0) carries no text or images.
        RxView.clicks(leave_drop).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            submit(0);
        });
        RxView.clicks(leave_ok).throttleFirst(1,TimeUnit.SECONDS).subscribe(o -> {
            // Text is required, and images alone are not enough.
            if (TextUtils.isEmpty(leave_et.getText().toString().trim())) {
                XToast.showToast("请描述您的具体情况！");
            } else {
                loading();
                // With images, submit(1) runs from the last finished upload callback instead of
                // here.
                if (list.size() > 0) {
                    upLoadImg();
                }else {
                    submit(1);
                }
            }
        });
    }

    private void loading() {
        loadingDialog = new LoadingDialog.Builder(this)
                .setMessage("正在上传...")
                .setCancelable(false)
                .setCancelOutside(false)
                .create();
        loadingDialog.show();
    }


    /**
     * 多图分批次上传
     */
    private void upLoadImg() {
        // Each key is added on this thread before its upload starts, so a callback finds its own
        // key unless a failure has cleared the batch.
        for (int i = 0; i < list.size(); i++) {
            File file = new File(list.get(i));
            // The key is a random name built from the stored EUId value and 5, plus ".jpg"; the
            // bare key goes into imgNameList, and the key with the "messageImage/" prefix is the
            // upload path.
            String bosKey = RandomUtils.getRandName(SPUtils.getInstance().getString("EUId"), 5) + ".jpg";
            imgNameList.add(bosKey);
            // Each image gets its own thread, so uploads run at once and may finish in any order.
            new Thread(() -> BosFactory.getRequest(client, "messageImage/" + bosKey, file, new OnBosCallback() {
                @Override
                public void onProgress(PutObjectRequest request, long bytesWritten, long totalSize) {
                    // An upload counts as done when bytesWritten reaches totalSize. With 3 images,
                    // the third completed upload triggers submit(1). Uploads of a batch that
                    // failed no longer count, as their keys were cleared.
                    if (bytesWritten == totalSize && imgNameList.contains(bosKey)) {
                        totalCount++;
//                    当总数和设置的成功数相等时主动回调一次
                        if (totalCount == list.size()) {
                            submit(1);
                        }
                    }
                }

                @Override
                public void onFailure() {
                    // After the first failure clears imgNameList, later failures of the same batch
                    // return here, so the user sees one toast.
                    if (!imgNameList.contains(bosKey)) {
                        return;
                    }
                    // Dismissed so the user can press confirm again.
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // Reset so the next confirm starts a new batch at zero; list keeps the picked
                    // paths for the retry.
                    totalCount = 0;
                    imgNameList.clear();
                    XToast.showToast("图片上传失败！请稍后重试！");
                }
            })).start();
        }
    }

    /**
     * 提交咨询信息
     */
    final void submit(int type) {
        map.clear();
        map.put("userId",userId);
        // doctorId is the stored EUId value, the same value used to build image keys.
        map.put("doctorId", SPUtils.getInstance().getString("EUId"));
        map.put("messageType", "2");

        // Type 0 sends only the three values above; type 1 adds the text and, if images were
        // picked, their keys.
        if (type == 1){
            map.put("message", leave_et.getText().toString().trim());
            if (list.size() > 0) {
                // The keys become a JSON array in picking order, and its bytes are then Base64
                // encoded into imageUrl.
                String json = XGson.toJson(imgNameList);
                byte[] bytes = json.getBytes();
                String base64 = EncodeUtils.base64Encode2String(bytes);
                map.put("imageUrl", base64);
            }
        }
        // The subscription is handed to onDisposable below.
        HttpRequest.getInstance().getApiService().addLeaveMessage(map)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<Integer>>() {
                    @Override
                    protected void onSuccess(BaseModel<Integer> t) throws Exception {
                        // Only type 1 shows the loading dialog, so only it is dismissed and reset;
                        // both types close the screen on success.
                        if (type == 1) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            totalCount = 0;
                            imgNameList.clear();
                            XToast.showToast("留言成功！");
                        }
                        finish();
                    }

                    @Override
                    protected void onCodeError(BaseModel<Integer> t) throws Exception {
                        super.onCodeError(t);
                        // On an error code the screen stays open and, for type 1, the batch is
                        // reset so the user can confirm again with the same images.
                        if (type == 1) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            totalCount = 0;
                            imgNameList.clear();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean netWork) throws Exception {
                        super.onFailure(e, netWork);
                        // Same reset as for an error code, after the base class has handled the
                        // failed request.
                        if (type == 1) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            totalCount = 0;
                            imgNameList.clear();
                        }
                    }

                    @Override
                    protected void onDisposable(Disposable d) {
                        // Registers the subscription with the activity's composite disposable.
                        getListCompositeDisposable().add(d);
                    }
                });
    }

    //    打开相册选择图片
    final void add() {
        // The picker returns to onActivityResult with LEAVE_CODE. maxSelectable keeps the total at
        // five: with 2 images already in list, 3 more can be picked. The size passed to GifFilter
        // is 5 * 1024 * 1024 = 5242880 bytes.
        Matisse.from(this)//选择器
                .choose(MimeType.ofImage())//类型（包括单类型或组合多类型）
                //单类型选择
                .showSingleMediaType(true)
                //数量
                .countable(true)
                //启用拍照
                .capture(true)
                //      相机存储策略
                .captureStrategy(
                        new CaptureStrategy(true, "com.hospital.osdoctor.fileprovider"))
                //数量上限
                .maxSelectable(5 - list.size())
                .addFilter(new GifFilter(320, 320, 5 * 1024 * 1024))
                //图片大小
                .gridExpectedSize(
                        getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                //缩略图比例
                .thumbnailScale(0.85f)
                //引擎
                .imageEngine(new Glide4Engine())
                .forResult(LEAVE_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case LEAVE_CODE:
                    // requireNonNull throws if a successful result carries no data; new paths are
                    // appended after those already picked.
                    for (int i = 0; i < Matisse.obtainPathResult(Objects.requireNonNull(data)).size(); i++) {
                        String path = Matisse.obtainPathResult(data).get(i);
                        list.add(path);
                    }
                    leaveAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_leave_message;
    }
}
