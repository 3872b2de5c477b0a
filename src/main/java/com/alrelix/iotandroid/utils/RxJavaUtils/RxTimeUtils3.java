package com.alrelix.iotandroid.utils.RxJavaUtils;

import com.zhpan.idea.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Copy of RxTimeUtils with handles of its own, so its cancel() stops only the timers started
 * through this class and not those of RxTimeUtils or the other copies.
 */
public class RxTimeUtils3 {
    private static volatile Disposable mDisposable;
    private static volatile CompositeDisposable compositedisposable =new CompositeDisposable();

    /**
     * 循环定时器
     *
     * @param milliseconds
     * @param next
     */

    public static void interval(long milliseconds, final RxTimeCallBack next) {
        // Ticks 0, 1, 2... every period, with the first tick one period after subscribing. It
        // repeats until cancel is called.
        Observable.interval(milliseconds, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                        // Also kept in the composite, so cancel stops every interval started, not
                        // only the one last held in mDisposable.
                        compositedisposable.add(d);
                    }

                    @Override
                    public void onNext(Long number) {
                        if (next != null) {
                            next.callBack(number);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancel();
                    }

                    @Override
                    public void onComplete() {
                        cancel();
                    }
                });
    }

    /**
     * 取消轮询定时器
     */
    public static void cancel() {
        // Stops the latest polling handle and every interval in the composite of this class.
        if (mDisposable == null || mDisposable.isDisposed()) {

        } else {
            mDisposable.dispose();
            LogUtils.e("====Rx定时器取消======");
        }
        if(compositedisposable.size()!=0){
            compositedisposable.clear();

        }
    }

    public interface RxTimeCallBack {
        void callBack(long Time);
    }


}
