package com.alrelix.iotandroid.net.base;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

/**
 * LiveData fed by one request at a time. A view model subscribes the request with dispose(); the
 * screen observes with a DataObserver, which gets dataStart when the request starts, each result
 * through dataSuccess while the screen is active, dataError on failure and dataStop when the
 * request ends.
 */
public class ModelLiveData<T> extends LiveData<T> {
    private DataObserver<T> dataObserver;

    public void observe(LifecycleOwner owner, final DataObserver<T> observer) {
        this.dataObserver = observer;
        super.observe(owner, observer::dataSuccess);
    }

    /**
     * A new subscriber for the next request; its results become this LiveData's value.
     */
    public DataDisposable<T> dispose() {
        return new DataDisposable<>(this);
    }

    void onRequestStart() {
        if (dataObserver != null) {
            dataObserver.dataStart();
        }
    }

    void onResult(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> setValue(value));
        }
    }

    void onRequestError(Throwable e) {
        if (dataObserver != null) {
            dataObserver.dataError(e);
            dataObserver.dataStop();
        }
    }

    void onRequestEnd() {
        if (dataObserver != null) {
            dataObserver.dataStop();
        }
    }
}
