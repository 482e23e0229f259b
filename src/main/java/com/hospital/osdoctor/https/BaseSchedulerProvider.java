/*
 * Abstracts thread choice: a computation Scheduler and a transformer for Observable chains.
 */
package com.hospital.osdoctor.https;

import android.support.annotation.NonNull;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;

public interface BaseSchedulerProvider {

    @NonNull
    Scheduler computation();

    @NonNull
    <T> ObservableTransformer<T, T> applySchedulers();
}
