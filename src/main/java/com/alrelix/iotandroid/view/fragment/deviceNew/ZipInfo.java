/*
 * Bundles two OkHttp response bodies in public, mutable fields so that one object can carry both
 * results together.
 */
package com.alrelix.iotandroid.view.fragment.deviceNew;

import okhttp3.ResponseBody;

public class ZipInfo {
    public ResponseBody delectDate;
    public ResponseBody listDate;

    public ZipInfo(ResponseBody delectDate, ResponseBody listDate) {
        this.delectDate = delectDate;
        this.listDate = listDate;
    }
}
