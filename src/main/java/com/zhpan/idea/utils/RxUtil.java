/*
 * Builds per-screen transformers for request streams: each request is subscribed on the io
 * scheduler and delivered on the main thread. The stream is disposed at the screen's DESTROY
 * event. By default, a loading dialog from DialogUtils is shown at subscription and closed when
 * the stream ends.
 */
package com.zhpan.idea.utils;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.zhpan.idea.dialog.DialogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Transformers for requests started from a screen: the request runs on the io scheduler, results
 * come back on the main thread, the stream ends when the screen is destroyed, and with
 * showLoading a loading dialog is shown from subscription until the stream ends.
 */
public class RxUtil {

    /**
     * The one-argument forms always show the loading dialog.
     */
    public static <T> ObservableTransformer<T, T> rxSchedulerHelper(RxAppCompatActivity activity) {
        return rxSchedulerHelper(activity, true);
    }

    public static <T> ObservableTransformer<T, T> rxSchedulerHelper(final RxAppCompatActivity activity, final boolean showLoading) {
        return upstream -> {
            // bindUntilEvent comes after observeOn, so disposal at DESTROY stops delivery to the
            // screen.
            Observable<T> observable = upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(activity.<T>bindUntilEvent(ActivityEvent.DESTROY));
            if (showLoading) {
                // A new DialogUtils per composed stream, so each stream closes only its own
                // dialog.
                DialogUtils dialogUtils = new DialogUtils();
                // doOnSubscribe runs on the thread that subscribes, since subscribeOn sits
                // upstream of it, so the caller must subscribe on the main thread for the dialog.
                // doFinally also runs on disposal, so the dialog closes when the screen is
                // destroyed.
                observable = observable.doOnSubscribe(disposable -> dialogUtils.showProgress(activity))
                        .doFinally(dialogUtils::dismissProgress);
            }
            return observable;
        };
    }

    public static <T> ObservableTransformer<T, T> rxSchedulerHelper(RxFragment fragment) {
        return rxSchedulerHelper(fragment, true);
    }

    public static <T> ObservableTransformer<T, T> rxSchedulerHelper(final RxFragment fragment, final boolean showLoading) {
        return upstream -> {
            Observable<T> observable = upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(fragment.<T>bindUntilEvent(FragmentEvent.DESTROY));
            // With no attached activity at compose time, the stream runs without a dialog.
            if (showLoading && fragment.getActivity() != null) {
                DialogUtils dialogUtils = new DialogUtils();
                observable = observable.doOnSubscribe(disposable -> dialogUtils.showProgress(fragment.getActivity()))
                        .doFinally(dialogUtils::dismissProgress);
            }
            return observable;
        };
    }
}
