/*
 * Lazily built singleton of the scheduler provider. applySchedulers gives a transformer for
 * compose that subscribes on the io pool and observes on the Android main thread, and computation
 * returns RxJava's computation scheduler.
 */
package com.hospital.osdoctor.https;

import android.support.annotation.NonNull;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Requests run on the io threads, their answers arrive on the main thread.
 */
public class SchedulerProvider implements BaseSchedulerProvider {
    /**
     * volatile together with the locked second null check means only one instance, even if several
     * threads make the first call at once.
     */
    private static volatile SchedulerProvider instance;

    private SchedulerProvider() {
    }

    public static SchedulerProvider getInstance() {
        if (instance == null) {
            synchronized (SchedulerProvider.class) {
                if (instance == null) {
                    instance = new SchedulerProvider();
                }
            }
        }
        return instance;
    }

    @NonNull
    @Override
    public Scheduler computation() {
        return Schedulers.computation();
    }

    @NonNull
    @Override
    public <T> ObservableTransformer<T, T> applySchedulers() {
        // The work runs on io threads and the results arrive on the main thread, where views can
        // be touched.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
