package com.zhpan.idea.net.interceptor;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * retryWhen handler: a request that failed because the server could not be reached or did not
 * answer in time (ConnectException, SocketTimeoutException, TimeoutException) is sent again after
 * a delay, at most count times. Every other error, and the error after the last retry, goes on
 * to the subscriber.
 */
public class RetryWhenNetworkException implements Function<Observable<Throwable>, ObservableSource<?>> {
    private int count = 3;
    private long delay = 1000;

    public RetryWhenNetworkException() {
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.zipWith(Observable.range(1, count + 1), (throwable, attempt) -> new Object[]{throwable, attempt})
                .flatMap(pair -> {
                    Throwable throwable = (Throwable) pair[0];
                    int attempt = (Integer) pair[1];
                    boolean network = throwable instanceof ConnectException
                            || throwable instanceof SocketTimeoutException
                            || throwable instanceof TimeoutException;
                    if (network && attempt <= count) {
                        return Observable.timer(delay, TimeUnit.MILLISECONDS);
                    }
                    return Observable.error(throwable);
                });
    }
}
