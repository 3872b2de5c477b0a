/*
 * Static helpers that start RxJava timers and pass each emitted tick to an IRxNext callback.
 * One-shot timers (timer and timerToOthoer) share the slot mTimeDisposable, so starting a new one
 * replaces the handle that cancelTime can reach, while the earlier timer still runs to its end.
 * Repeating timers store their latest handle in mDisposable and also collect every subscription in
 * compositedisposable. cancel stops everything reachable through these three fields, and
 * cancelTime stops only the one-shot timer stored last.
 */
package com.alrelix.iotandroid.utils.RxJavaUtils;

import com.zhpan.idea.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RxTimeUtils {
    /**
     * Handle of the most recently subscribed one-shot timer from either timer or timerToOthoer;
     * each new subscription overwrites it.
     */
    private static volatile Disposable mTimeDisposable;
    /**
     * Handle of the most recently subscribed interval; earlier intervals stay reachable only
     * through compositedisposable.
     */
    private static volatile Disposable mDisposable;
    /**
     * Holds every interval subscription, so cancel can dispose all of them even after mDisposable
     * was overwritten.
     */
    private static volatile CompositeDisposable compositedisposable =new CompositeDisposable();

    /**
     * 单次定时器
     *
     * @param milliseconds
     * @param next
     */
    public static void timer(long milliseconds, final IRxNext next) {
        // Observable.timer emits a single 0L after the delay and then completes; the wait runs on
        // the single scheduler and doNext runs on the Android main thread.
        Observable.timer(milliseconds, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    // This timer's own subscription, kept so onComplete can tell whether the
                    // shared slot still refers to it.
                    private Disposable mOwn;

                    @Override
                    public void onSubscribe(Disposable d) {
                        mOwn = d;
                        // Overwrites the shared slot, so after two calls cancelTime reaches only
                        // the second timer.
                        mTimeDisposable = d;
                    }

                    @Override
                    public void onNext(Long number) {
                        // A null callback is allowed; the tick is then ignored.
                        if (next != null) {
                            next.doNext(number);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Disposes whatever one-shot subscription the shared slot currently holds.
                        cancelTime();
                    }

                    @Override
                    public void onComplete() {
                        // Disposes only when no newer one-shot timer has taken the slot; otherwise
                        // a finishing older timer would cancel the newer one.
                        if (mTimeDisposable == mOwn) {
                            cancelTime();
                        }
                    }
                });
    }

    /**
     * Same one-shot timer, but the wait runs on the computation scheduler and doNext runs on a new
     * background thread rather than the main thread; it shares mTimeDisposable, so cancelTime and
     * cancel also reach it.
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
                        if (mTimeDisposable == mOwn) {
                            cancelTime();
                        }
                    }
                });
    }

    /**
     * 循环定时器
     *
     * @param milliseconds
     * @param next
     */

    public static void interval(long milliseconds, final IRxNext next) {
        // Observable.interval emits 0, 1, 2, … once per period, the first value after one full
        // period; for 1000 ms ticks arrive at about 1 s, 2 s, 3 s.
        Observable.interval(milliseconds, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                        // Adding every subscription lets cancel stop all intervals started so far,
                        // not only the last.
                        compositedisposable.add(d);
                    }

                    @Override
                    public void onNext(Long number) {
                        if (next != null) {
                            next.doNext(number);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error stops every timer this class tracks, including one-shot timers.
                        cancel();
                    }

                    @Override
                    public void onComplete() {
                        cancel();
                    }
                });
    }

    /**
     * 取消单次定时器
     */
    public static void cancelTime() {
        // Does nothing when no one-shot timer was started or the stored one is already disposed.
        if (mTimeDisposable == null || mTimeDisposable.isDisposed()) {

        } else {
            mTimeDisposable.dispose();
            LogUtils.e("====RxTime定时器取消======");
        }
    }

    /**
     * 取消轮询定时器
     */
    public static void cancel() {
        // Stops the latest interval, the latest one-shot timer and then every interval in the
        // composite.
        if (mDisposable == null || mDisposable.isDisposed()) {

        } else {
            mDisposable.dispose();
            LogUtils.e("====Rx定时器取消======");
        }
        if (mTimeDisposable == null || mTimeDisposable.isDisposed()) {

        } else {
            mTimeDisposable.dispose();
            LogUtils.e("====RxTime定时器取消======");
        }
        if(compositedisposable.size()!=0){
            // CompositeDisposable.clear disposes each contained subscription and empties the set,
            // so the container can take new intervals afterwards.
            compositedisposable.clear();

        }
    }


    /**
     * Receives the emitted tick: always 0 for one-shot timers, the running count for intervals.
     */
    public interface IRxNext {
        void doNext(long number);

    }


}
