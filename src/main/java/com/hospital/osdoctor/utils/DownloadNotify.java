/*
 * Downloads an update package with FileDownloader and shows its progress in one system
 * notification, then offers installation through both the notification and a popup. with creates
 * an instance, setFinishCallBack optionally registers a listener, and download starts the task.
 * The callbacks share mNotifyManager, nBuilder and totalSize: pending creates the builder,
 * progress updates it and records the total, and completed or error rewrite it. Every post uses
 * the same notification id, so each update replaces the last.
 */
package com.hospital.osdoctor.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.hospital.osdoctor.R;
import com.hospital.osdoctor.base.BaseApp;
import com.hospital.osdoctor.widget.InstallApkPop;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class DownloadNotify {
    private Context context;
    private NotificationManager mNotifyManager;
    private Notification.Builder nBuilder;
    private Notification notification;
    /**
     * Last total byte count seen by progress, reused by completed to draw a full bar.
     */
    private int totalSize;

    private DownloadNotify(Context context) {
        this.context = context;
    }

    /**
     * Each call returns a new instance, so no state is shared between downloads.
     */
    public static DownloadNotify with(Context context) {
        return new DownloadNotify(context);
    }

    private OnDownloadFinishListener onDownloadFinishListener;

    public DownloadNotify setFinishCallBack(OnDownloadFinishListener onDownloadFinishListener) {
        this.onDownloadFinishListener = onDownloadFinishListener;
        return this;
    }

    /**
     * isforce and version pass unchanged to InstallApkPop on completion; path is both the download
     * target and the file offered for install.
     */
    public void download(String url, final String path, final int isforce, final int version) {
        // setForceReDownload(true) makes the task fetch the file again even when one already
        // exists at path.
        FileDownloader.getImpl().create(url)
                .setPath(path)
                .setForceReDownload(true)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Creates the manager and builder that later callbacks use; the
                        // notification is first posted by progress.
                        createNotification();
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // The percentage is truncated: 512 of 2048 bytes gives 0.25 * 100 = 25,
                        // shown as 25%.
                        totalSize = totalBytes;
                        notification = nBuilder.setProgress(totalBytes, soFarBytes, false)
                                .setContentText("下载进度:" + ((int) (((double) soFarBytes / totalBytes) * 100.0)) + "%")
                                .build();
                        mNotifyManager.notify(1920, notification);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri apkUri;
                        // Android 7 and later need a FileProvider content URI plus a read grant
                        // for the installer, while older versions accept the raw file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // A file:// URI leaving the app throws from Android 7 on.
                            apkUri = FileProvider.getUriForFile(context, "com.hospital.osdoctor.fileprovider", new File(path));
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            apkUri = Uri.fromFile(new File(path));
                        }
                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                        // The later setContentText replaces the percentage text, so the finished
                        // notice shows a tap-to-install prompt, and auto-cancel removes it once
                        // tapped.
                        notification = nBuilder.setProgress(totalSize, totalSize, false)
                                .setContentText("下载进度:" + ((int) ((((double) totalSize) / totalSize) * 100.0)) + "%")
                                .setContentTitle("下载完成")
                                .setContentText("点击安装")
                                .setAutoCancel(true)
                                .setContentIntent(pendingIntent)
                                .build();
                        mNotifyManager.notify(1920, notification);
                        // The popup uses the application context and appears alongside the
                        // notification, before the finish listener runs.
                        new InstallApkPop(BaseApp.getContext()).setInstall(isforce, path, version).showPopupWindow();
                        if (onDownloadFinishListener != null) {
                            onDownloadFinishListener.onFinish();
                        }
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // The builder exists only if pending ran, so an earlier error shows just
                        // the toast.
                        if (nBuilder != null) {
                            // Zero max and zero progress remove the bar, and ongoing false lets
                            // the user dismiss the notice.
                            notification = nBuilder.setProgress(0, 0, false)
                                    .setContentTitle("下载失败")
                                    .setContentText("请稍后重试")
                                    .setOngoing(false)
                                    .setAutoCancel(true)
                                    .build();
                            mNotifyManager.notify(1920, notification);
                        }
                        XToast.showToast("更新下载失败！请稍后重试！");
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();
    }

    private void createNotification() {
        mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8 and later need a registered channel before posting, so the builder is bound to
        // its id; older versions build without one and mark the notification ongoing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String id = "D"+1502;
            String name = "APP更新";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mNotifyManager.createNotificationChannel(mChannel);

            nBuilder = new Notification.Builder(context, id);
            nBuilder.setContentTitle("版本更新")
                    .setContentText("下载进度:0%")
                    .setProgress(100, 0, false)
                    .setAutoCancel(false)
                    .setSmallIcon(R.mipmap.app_launcher);
            notification = nBuilder.build();

        } else {
            nBuilder = new Notification.Builder(context);
            nBuilder.setSmallIcon(R.mipmap.app_launcher)
                    .setContentTitle("版本更新")
                    .setContentText("下载进度:0%")
                    .setProgress(100, 0, false)
                    .setAutoCancel(false)
                    .setOngoing(true);
            notification = nBuilder.build();
        }
    }

    public interface OnDownloadFinishListener {
        void onFinish();
    }
}
