/*
 * Wraps RxJava2CallAdapterFactory so that each RxJava-returning Retrofit method it adapts
 * subscribes on the io scheduler, delivers results on the Android main thread and, unless the
 * request opts out, retries through RetryWhenNetworkException. get lets the wrapped factory build
 * the real adapter, records which reactive type the method declares, and hands both to
 * FCallAdapter. FCallAdapter.adapt turns the wrapped result into an Observable, adds the
 * schedulers and retry, then converts it back to the declared type.
 */
package com.zhpan.idea.net.interceptor;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class FRxJava2CallAdapterFactory extends CallAdapter.Factory {
    private RxJava2CallAdapterFactory wrappedCallAdapterFactory;

    private FRxJava2CallAdapterFactory() {
        // The wrapped factory's scheduler makes the underlying Call itself run on an io thread.
        wrappedCallAdapterFactory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
    }

    public static FRxJava2CallAdapterFactory createWithScheduler() {
        return new FRxJava2CallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // The wrapped factory returns null for return types that are not RxJava types, and passing
        // that null on lets Retrofit try its next adapter factory.
        final CallAdapter adapter = wrappedCallAdapterFactory.get(returnType, annotations, retrofit);
        if (adapter == null) {
            return null;
        }

        // getRawType drops the generic arguments, so Single<User> gives Single.class; a plain
        // Observable leaves all four flags false.
        Class<?> rawType = getRawType(returnType);
        boolean isFlowable = (rawType == Flowable.class);
        boolean isSingle = (rawType == Single.class);
        boolean isMaybe = (rawType == Maybe.class);
        boolean isCompletable = (rawType == Completable.class);
        return new FCallAdapter(adapter, isCompletable, isFlowable, isMaybe, isSingle);

    }

    private static class FCallAdapter<R> implements CallAdapter<R, Object> {
        private CallAdapter wrapped;
        private final boolean isFlowable;
        private final boolean isSingle;
        private final boolean isMaybe;
        private final boolean isCompletable;

        FCallAdapter(CallAdapter wrapped, boolean isCompletable, boolean isFlowable, boolean isMaybe, boolean isSingle) {
            this.wrapped = wrapped;
            this.isCompletable = isCompletable;
            this.isFlowable = isFlowable;
            this.isMaybe = isMaybe;
            this.isSingle = isSingle;
        }

        @Override
        public Type responseType() {
            return wrapped.responseType();
        }

        @Override
        public Object adapt(Call<R> call) {
            // With no retryOnFailure header, retry stays on; Boolean.valueOf is true only for
            // "true" in any case, so "false", "no" or any other text turns retry off.
            boolean retry = true;
            String retryOnFailure = call.request().header("retryOnFailure");
            if (retryOnFailure != null) {
                retry = Boolean.valueOf(retryOnFailure);
            }
            Object adapt = wrapped.adapt(call);
            // The other reactive types run through the same Observable chain and are turned back
            // into the type the service method declares.
            if (isFlowable) adapt = ((Flowable) adapt).toObservable();
            else if (isSingle) adapt = ((Single) adapt).toObservable();
            else if (isMaybe) adapt = ((Maybe) adapt).toObservable();
            else if (isCompletable) adapt = ((Completable) adapt).toObservable();
            Observable observable = ((Observable) adapt).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doAfterNext(new Consumer() {
                @Override
                public void accept(Object o) throws Exception {

                }
            });
            if (retry) {
                observable = observable.retryWhen(new RetryWhenNetworkException());
            }
            // LATEST keeps only the newest item when the subscriber falls behind.
            if (isFlowable) return observable.toFlowable(BackpressureStrategy.LATEST);
            // singleOrError signals an error if the stream completes empty or emits more than one
            // item.
            if (isSingle) return observable.singleOrError();
            if (isMaybe) return observable.singleElement();
            // ignoreElements drops every item and keeps only completion or error, giving a
            // Completable.
            if (isCompletable) return observable.ignoreElements();
            return observable;

        }
    }

}
