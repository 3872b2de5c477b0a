package com.alrelix.iotandroid.net.base;

import io.reactivex.observers.DisposableObserver;

/**
 * Subscriber of one request whose results go into a ModelLiveData (see ModelLiveData.dispose).
 * It is a Disposable, so the view model registers it and disposes it when cleared.
 */
public class DataDisposable<T> extends DisposableObserver<T> {
    private final ModelLiveData<T> liveData;

    public DataDisposable(ModelLiveData<T> liveData) {
        this.liveData = liveData;
    }

    @Override
    protected void onStart() {
        liveData.onRequestStart();
    }

    @Override
    public void onNext(T t) {
        liveData.onResult(t);
    }

    @Override
    public void onError(Throwable e) {
        liveData.onRequestError(e);
    }

    @Override
    public void onComplete() {
        liveData.onRequestEnd();
    }
}
