package com.hospital.osdoctor.utils.bos;

import android.os.Handler;
import android.os.Looper;

import com.baidubce.auth.DefaultBceCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;
import com.baidubce.services.bos.model.PutObjectRequest;

import java.io.File;

/**
 * Uploads images to Baidu BOS. The object lands at {@code <endpoint>/<bucket>/<key>} (for example
 * messageImage/xxx.jpg or headImage/xxx.jpg); the backend turns the bare file name it is sent into
 * that URL. The endpoint is real BOS unless the system property osdoctor.bos names another one
 * (e.g. http://127.0.0.1:PORT).
 */
public class BosFactory {
    public static final String BUCKET = "osdoctor";
    private static final String ACCESS_KEY = "osdoctor-ak";
    private static final String SECRET_KEY = "osdoctor-sk";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static String getEndpoint() {
        return System.getProperty("osdoctor.bos", "https://bj.bcebos.com");
    }

    public static BosClient getClient() {
        BosClientConfiguration config = new BosClientConfiguration();
        config.setCredentials(new DefaultBceCredentials(ACCESS_KEY, SECRET_KEY));
        config.setEndpoint(getEndpoint());
        return new BosClient(config);
    }

    /**
     * Puts the file under key, blocking the calling thread (callers run it on their own thread).
     * This SDK reports no progress while sending, so progress comes as 0 before and the full size
     * after the upload. Callbacks go to the main thread, as the callers touch their views there.
     */
    public static void getRequest(BosClient client, String key, File file, OnBosCallback callback) {
        PutObjectRequest request = new PutObjectRequest(BUCKET, key, file);
        long total = file.length();
        if (total > 0) {
            MAIN.post(() -> callback.onProgress(request, 0, total));
        }
        try {
            client.putObject(request);
        } catch (Exception e) {
            e.printStackTrace();
            MAIN.post(callback::onFailure);
            return;
        }
        MAIN.post(() -> callback.onProgress(request, total, total));
    }
}
