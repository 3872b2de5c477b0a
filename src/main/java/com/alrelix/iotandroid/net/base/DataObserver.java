/*
 * Turns request outcomes into one abstract dataResult callback, plus optional DataListener hooks.
 * A success passes the result with its own status or a synthesized one. Errors are mapped by
 * exception type and HTTP code into StatusInfo values. Subclasses implement dataResult, which gets
 * a null bean whenever an error reaches it.
 */
package com.alrelix.iotandroid.net.base;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.SocketException;

import retrofit2.adapter.rxjava2.HttpException;

public abstract class DataObserver<T> {

    /**
     * May be null; every hook call checks for that first.
     */
    private DataListener dataListener;

    protected DataObserver(DataListener baseView) {
        this.dataListener = baseView;
    }

    /****
     * 访问数据之前动作
     */
    protected void dataStart() {
        if (dataListener != null) {
            dataListener.dataStart();
        }
    }

    /****
     * 获取到数据后的动作
     */
    protected void dataStop() {
        if (dataListener != null) {
            dataListener.dataStop();
        }
    }

    /****
     * 访问数据成功回调
     */
    final void dataSuccess(T resultBean) {
        if (resultBean instanceof BaseBean) {
            BaseBean baseBean = (BaseBean) resultBean;
            dataResult(baseBean.statusInfo, resultBean);
            if (baseBean.statusInfo.isOther() && dataListener != null) {
                dataListener.dataOther(baseBean.statusInfo);
            }
        } else {
            dataResult(new StatusInfo(200), resultBean);
        }

    }

    protected abstract void dataResult(StatusInfo info, T resultBean);

    /****
     * 访问数据失败回调
     */
    protected void dataError(Throwable e) {
        // A 400 sends the error body as status 1 to both callbacks; 204 and 10000 go only to the
        // listener; 500 and 504 replace the body with a fixed message. Branches without a return
        // fall through, so the final fallback also sends dataOther with status 1.
        if (e instanceof HttpException) {
            try {
                String error = ((HttpException) e).response().errorBody().string();
                if (((HttpException) e).code() == 400) {
                    // 错误应答 message
                    if (dataListener != null) {
                        dataListener.dataOther(new StatusInfo(1, error));
                    }
                    dataResult(new StatusInfo(1, error), null);
                    return;
                } else if (((HttpException) e).code() == 10000) {
                    if (dataListener != null) {
                        dataListener.dataOther(new StatusInfo(10000, error));
                        return;
                    }
                }else if (((HttpException) e).code() == 204) {
                    if (dataListener != null) {
                        dataListener.dataOther(new StatusInfo(204, error));
                    }
                    return;
                } else if (((HttpException) e).code() == 504) {
                    dataResult(new StatusInfo(1, "请求服务失败"), null);
                } else if(((HttpException) e).code() == 500) {
                    dataResult(new StatusInfo(1, "请求服务失败"), null);
                }
                else {
                    dataResult(new StatusInfo(1, error), null);
                }

            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        // Matched by its exact message text; reported to both callbacks as a 204 deletion success.
        if (e instanceof NullPointerException && "Null is not a valid element".equals(((NullPointerException) e).getMessage())) {
            if (dataListener != null) {
                dataListener.dataOther(new StatusInfo(204, "删除成功"));
            }
            dataResult(new StatusInfo(204, "删除成功"), null);
            return;
        }
        if (e instanceof JsonSyntaxException) {
            if (dataListener != null) {
                dataListener.dataOther(new StatusInfo(1));
            }
            dataResult(new StatusInfo(1, "JsonSyntaxException"), null);
            return;
        }
        if (e instanceof SocketException) {
            if (dataListener != null) {
                dataListener.dataOther(new StatusInfo(1));
            }
            dataResult(new StatusInfo(1, "SocketException"), null);
            return;
        }

        // Fallback for any other throwable, and for the HTTP branches above that do not return;
        // dataResult is not called here.
        if (dataListener != null) {
            dataListener.dataOther(new StatusInfo(1));
        }
    }
}
