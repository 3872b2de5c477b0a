/*
 * Callback interface with three notifications: success, an integer progress value, and failure.
 */
package com.alrelix.iotandroid.utils.oss;

public interface IOssCallBack {
    //上传文件成功
    void success();

    //上传文件进度
    void progress(int progress);

    //上传文件失败
    void failure();
}
