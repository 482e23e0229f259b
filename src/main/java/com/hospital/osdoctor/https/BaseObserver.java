/*
 * Base RxJava observer for API calls that sorts each result into success, server-code error or
 * transport failure, with a toast for each failure kind. Subclasses must supply onDisposable and
 * onSuccess, while onCodeError, onFailure and isShowMessage are optional hooks. onSubscribe hands
 * the Disposable to the subclass so it can cancel the call, onNext checks the response code, and
 * onError maps the exception type to a message before calling onFailure.
 */
package com.hospital.osdoctor.https;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.hospital.osdoctor.utils.XToast;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.HttpException;

public abstract class BaseObserver<T> implements Observer<T> {
    private Context context;
    public BaseObserver() {

    }

    public BaseObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
        onDisposable(d);
    }

    @Override
    public void onNext(T o) {
        try {
            // Only BaseModel values reach a callback, so any other emitted value is ignored. A
            // code of 0 means success, and any other code goes to onCodeError after an optional
            // toast.
            if (o instanceof BaseModel) {
                if (((BaseModel) o).getCode() == 0) {
                    onSuccess(o);
                } else {
                    if (isShowMessage()){
                        XToast.showToast(((BaseModel) o).getMessage());
                    }
                    onCodeError(o);
                }
            }
        } catch (Exception e) {
            // Exceptions thrown by the hooks are printed here and never reach onError.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Connectivity is checked before the exception type, so while offline every error gets the
        // same toast and onFailure receives false.
        if (!NetworkUtils.isConnected()) {
            XToast.showToast("网络异常，请检查您的网络状态");
            try {
                onFailure(e, false);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return;
        }
        try {
            // Each recognised transport exception passes true to onFailure, while unrecognised
            // ones pass false with no toast. For example, an HttpException with code 404 shows the
            // missing-address toast and then calls onFailure(e, true).
            if (e instanceof SocketTimeoutException) {
                XToast.showToast("请求超时");
                onFailure(e, true);
            } else if (e instanceof ConnectException) {
                XToast.showToast("网络连接超时");
                onFailure(e, true);
            } else if (e instanceof SSLHandshakeException) {
                XToast.showToast("安全证书异常");
                onFailure(e, true);
            } else if (e instanceof HttpException) {
                int code = ((HttpException) e).code();//错误码
                LogUtils.d("RXHTTP",code+"--->"+e.getMessage());
                if (code==504){
                    XToast.showToast("网络异常，请检查您的网络状态");
                } else if (code==404){
                    XToast.showToast("请求的地址不存在");
                }else{
                    XToast.showToast("请求出错啦");
                }
                onFailure(e, true);
            } else if (e instanceof UnknownHostException) {
                XToast.showToast("域名解析失败");
                onFailure(e, true);
            } else {
                onFailure(e, false);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onComplete() {

    }

    protected abstract void onDisposable(Disposable d);

    protected abstract void onSuccess(T o) throws Exception;

    protected void onCodeError(T o) throws Exception{

    }

    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

    }

    /**
     * Return false to suppress the toast for non-zero codes; onCodeError is still called.
     */
    protected boolean isShowMessage() {
        return true;
    }
}
