/*
 * Hooks a DataObserver calls before and after a request and for non-ordinary statuses.
 */
package com.alrelix.iotandroid.net.base;

public interface DataListener {

    /****
     * 访问数据之前动作
     */
    void dataStart();

    /****
     * 获取到数据后的动作
     */
    void dataStop();

    /****
     * 访问数据得到的结果
     */
    void dataOther(StatusInfo info);
}
