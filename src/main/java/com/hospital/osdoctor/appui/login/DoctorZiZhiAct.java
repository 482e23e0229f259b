/*
 * Lets a doctor pick a qualification image from the gallery or take one with the camera, preview
 * it, and then confirm. Both buttons first go through permissionImg, which asks for camera and
 * storage access and then routes by request code to selectImg or cameraOn. Each of these starts an
 * activity for a result. onActivityResult stores the returned path in filePath and shows it in
 * zhi_map. The confirm button refuses until filePath is set. On Huawei devices it then asks the
 * server through qualiCheck before choosing the login or main screen; on other devices it goes
 * straight to the main screen.
 */
package com.hospital.osdoctor.appui.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.hospital.osdoctor.MainActivity;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.base.BaseActivity;
import com.hospital.osdoctor.https.BaseModel;
import com.hospital.osdoctor.https.BaseObserver;
import com.hospital.osdoctor.https.HttpRequest;
import com.hospital.osdoctor.https.SchedulerProvider;
import com.hospital.osdoctor.utils.FileUtil;
import com.hospital.osdoctor.utils.IntentUtil;
import com.hospital.osdoctor.utils.XToast;
import com.hospital.osdoctor.utils.glide.XGlide;
import com.hospital.osdoctor.utils.matisseutil.GifFilter;
import com.hospital.osdoctor.utils.matisseutil.Glide4Engine;
import com.jakewharton.rxbinding2.view.RxView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DoctorZiZhiAct extends BaseActivity {

    @BindView(R.id.come_back)
    ImageView come_back;
    @BindView(R.id.title_ap)
    TextView title_ap;
    @BindView(R.id.zhi_map)
    ImageView zhi_map;
    @BindView(R.id.zhi_local)
    TextView zhi_local;
    @BindView(R.id.zhi_camera)
    TextView zhi_camera;
    @BindView(R.id.zhi_ok)
    TextView zhi_ok;
    /**
     * Request code for the gallery picker; passing it to permissionImg also selects the gallery
     * branch.
     */
    public static final int ZIZHI_CODE = 621;
    /**
     * Request code for camera capture; permissionImg opens the camera for any code other than
     * ZIZHI_CODE.
     */
    public static final int ZZI_CAMERA = 432;

    /**
     * Path of the image currently previewed; it stays null until a picker or camera result comes
     * back with RESULT_OK.
     */
    private String filePath;
    /** The file the camera was asked to write; it becomes filePath only once a photo is taken. */
    private String cameraPath;
    @Override
    protected int getLayoutId() {
        return R.layout.act_doctzhi;
    }

    @Override
    protected void initAct(Bundle savedInstanceState) {
        come_back.setVisibility(View.VISIBLE);
        title_ap.setVisibility(View.VISIBLE);
        title_ap.setText("医生资质上传");
        init();
    }

    @SuppressLint("CheckResult")
    private void init() {
        // throttleFirst keeps only the first tap in each one-second window, so a double tap cannot
        // start two permission requests.
        RxView.clicks(zhi_local)
                .throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> permissionImg(ZIZHI_CODE));
        RxView.clicks(zhi_camera)
                .throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> permissionImg(ZZI_CAMERA));

        RxView.clicks(zhi_ok).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            // An empty or null filePath means no image was chosen yet, so the screen only shows a
            // toast.
            if (!TextUtils.isEmpty(filePath)){
                // Only Huawei devices consult the server here; every other device finishes into
                // MainActivity without a request.
                if (RomUtils.isHuawei()){
                    checkInfo();
                }else {
                    IntentUtil.toActivity(DoctorZiZhiAct.this,null, MainActivity.class);
                    finish();
                }

            }else {
                XToast.showToast("请上传图片！");
            }
        });
    }

    private void checkInfo() {
        // Sends the doctor id that LoginActivity stored under "EUId", together with the fixed
        // value 4.
        HttpRequest.getInstance().getApiService().qualiCheck(SPUtils.getInstance().getString("EUId"),4)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel>() {
                    @Override
                    protected void onSuccess(BaseModel baseModel) throws Exception {
                        // A messageType of 1 shows the server's message and returns to login; any
                        // other value continues to the main screen. Both branches finish this
                        // screen.
                        if (baseModel.getMessageType() == 1){
                            XToast.showToast(baseModel.getMessage());
                            IntentUtil.toActivity(DoctorZiZhiAct.this,null,LoginActivity.class);
                            finish();
                        }else {
                            IntentUtil.toActivity(DoctorZiZhiAct.this,null,MainActivity.class);
                            finish();
                        }
                    }

                    @Override
                    protected void onDisposable(Disposable d) {
                        // Adding the request to the screen's composite lets it be disposed along
                        // with the screen's other subscriptions.
                        getListCompositeDisposable().add(d);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void permissionImg(int code) {
        RxPermissions permissions = new RxPermissions(this);
        // requestEachCombined emits one combined result for all three permissions, and that result
        // is granted only when every one of them is granted.
        permissions.requestEachCombined(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe(permission -> {
            if (permission.granted){
                if (code == ZIZHI_CODE)
                    selectImg();
                else
                    cameraOn();
            }else if (!permission.shouldShowRequestPermissionRationale){
                if (!permissions.isGranted(Manifest.permission.CAMERA)){
                    XToast.showToast("您的相机权限未打开！");
                }
                if (!permissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    XToast.showToast("您的存储权限未打开！");
                }
                if (!permissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)){
                    XToast.showToast("您的存储权限未打开！");
                }

            }
        });
    }

    private void selectImg() {
        // Opens a single-image picker limited to image types; its chosen paths come back to
        // onActivityResult under ZIZHI_CODE.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .countable(true)
                .maxSelectable(1)
                .addFilter(new GifFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .forResult(ZIZHI_CODE);
    }

    private void cameraOn() {
        // The pattern yyyyMMddHHmm_ss makes names that differ per second, so two captures within
        // the same second would get the same file name.
        File tempFile = new File(FileUtil.getFile(),
                TimeUtils.getNowString(new SimpleDateFormat("yyyyMMddHHmm_ss", Locale.US)) + ".jpg");
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(this,
                    "com.hospital.osdoctor.fileprovider", tempFile);
        } else {
            fileUri = Uri.fromFile(tempFile);
        }
        Intent mediaCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full image into this file, so the path is
        // remembered locally rather than read from the result intent.
        mediaCapture.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(mediaCapture, ZZI_CAMERA);

        // Only recorded as pending here; it becomes filePath only if the camera returns RESULT_OK.
        cameraPath = tempFile.getPath();
    }

    /**
     * Wired by the view binding to the back arrow; any other id falls through and does nothing.
     */
    @OnClick(R.id.come_back)
    public void clicks(View view) {
        switch (view.getId()) {
            case R.id.come_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves filePath untouched, so a previously chosen image
        // stays selected.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ZZI_CAMERA:
                    filePath = cameraPath;
                    XGlide.loadImageByUrl(zhi_map, filePath);
                    break;

                case ZIZHI_CODE:
                    // The picker allows one selection, so this loop runs at most once. If several
                    // paths were returned, the last one would end up in filePath and in the
                    // preview.
                    for (int i = 0; i < Matisse.obtainPathResult(data).size(); i++) {
                        filePath = Matisse.obtainPathResult(data).get(i);
                        XGlide.loadImageByUrl(zhi_map, filePath);
                    }
                    break;
            }
        }
    }
}
