package com.alrelix.iotandroid.utils.RxJavaUtils;

import com.zhpan.idea.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Copy of RxTimeUtils with handles of its own, so its cancel() stops only the timers started
 * through this class and not those of RxTimeUtils or the other copies.
 */
public class RxTimeUtils2 {
    private static volatile Disposable mTimeDisposable;

    /**
     * 单次定时器
     *
     * @param milliseconds
     * @param next
     */
    public static void timer(long milliseconds, final IRxNext next) {
        // Emits 0 once after the delay and then completes, so onComplete clears the handle. The
        // callback runs on the main thread.
        Observable.timer(milliseconds, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    private Disposable mOwn;

                    @Override
                    public void onSubscribe(Disposable d) {
                        // This replaces any earlier single-shot handle, so cancelTime only reaches
                        // the most recently started timer.
                        mOwn = d;
                        mTimeDisposable = d;
                    }

                    @Override
                    public void onNext(Long number) {
                        // With a null callback the timer still runs, but nothing is called.
                        if (next != null) {
                            next.doNext(number);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelTime();
                    }

                    @Override
                    public void onComplete() {
                        if (mTimeDisposable == mOwn) {
                            cancelTime();
                        }
                    }
                });
    }

    /**
     * Same as timer, but the callback runs on a new background thread, so next must not touch
     * views.
     */
    public static void timerToOthoer( long milliseconds, final IRxNext next) {
        Observable.timer(milliseconds, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<Long>() {
                    private Disposable mOwn;

                    @Override
                    public void onSubscribe(Disposable d) {
                        mOwn = d;
                        mTimeDisposable = d;
                    }

                    @Override
                    public void onNext(Long number) {
                        if (next != null) {
                            next.doNext(number);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                       cancelTime();
                    }

                    @Override
                    public void onComplete() {
                        // Runs on the background thread, so only its own handle is disposed: a
                        // timer started on the main thread meanwhile keeps the shared one.
                        mOwn.dispose();
                    }
                });
    }

    /**
     * 取消单次定时器
     */
    public static void cancelTime() {
        // Disposing twice is skipped, so the log line appears only on a real cancel.
        if (mTimeDisposable == null || mTimeDisposable.isDisposed()) {

        } else {
            mTimeDisposable.dispose();
            LogUtils.e("====RxTime定时器取消======");
        }
    }

    /**
     * 取消定时器
     */
    public static void cancel() {
        // Stops the latest single-shot timer of this class.
        cancelTime();
    }

    public interface IRxNext {
        void doNext(long number);

    }


}
