package com.zhpan.idea.net.common;

import android.text.TextUtils;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.google.gson.JsonParseException;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

/**
 * Observer for backend calls. A result goes to onSuccess and then onFinish. An error goes to
 * onFail with the server's message when the reply carried a code other than 200 (see
 * RetrofitUtils), otherwise to onException with its reason; onFinish follows either way. The
 * defaults show the server message, or a network error text for network failures, as a toast.
 */
public abstract class ResponseObserver<T> implements Observer<T> {

    public enum ExceptionReason {
        /**
         * The reply could not be parsed.
         */
        PARSE_ERROR,
        /**
         * The server answered with an HTTP error status.
         */
        BAD_NETWORK,
        /**
         * The server could not be reached.
         */
        CONNECT_ERROR,
        /**
         * The server did not answer in time.
         */
        CONNECT_TIMEOUT,
        UNKNOWN_ERROR
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T response) {
        onSuccess(response);
        onFinish();
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e("Retrofit", String.valueOf(e));
        if (e instanceof RetrofitUtils.ResponseCodeException) {
            onFail(e.getMessage());
        } else if (e instanceof retrofit2.HttpException
                || e instanceof com.jakewharton.retrofit2.adapter.rxjava2.HttpException) {
            onException(ExceptionReason.BAD_NETWORK);
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            onException(ExceptionReason.CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {
            onException(ExceptionReason.CONNECT_TIMEOUT);
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            onException(ExceptionReason.PARSE_ERROR);
        } else {
            onException(ExceptionReason.UNKNOWN_ERROR);
        }
        onFinish();
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T response);

    /**
     * Runs after onSuccess, onFail or onException.
     */
    public void onFinish() {
    }

    public void onFail(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(Utils.getContext(), message);
        }
    }

    /**
     * Network failures show the network error text; parse and unknown errors are only logged.
     */
    public void onException(ExceptionReason reason) {
        LogUtils.e("Retrofit", "onException " + reason);
        switch (reason) {
            case BAD_NETWORK:
            case CONNECT_ERROR:
            case CONNECT_TIMEOUT:
                ToastUtils.show(Utils.getContext(), Utils.getContext().getString(R.string.network_error));
                break;
            default:
                break;
        }
    }
}
