// Stand-in for Huawei HMS Scan Kit (com.huawei.hms), not served: no camera scanner here and no QR encoder is served.
package com.huawei.hms.ml.scan;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Keeps only the shown text and the scan type, unlike Scan Kit's HmsScan, which also offers
 * getters such as getOriginalValue and getScanType; here nothing reads the scan type back.
 */
public class HmsScan implements Parcelable {
    public static final int QRCODE_SCAN_TYPE = 1;
    public static final int DATAMATRIX_SCAN_TYPE = 1 << 2;

    private final String showResult;
    private final int scanType;

    public HmsScan(String showResult, int scanType) {
        this.showResult = showResult;
        this.scanType = scanType;
    }

    protected HmsScan(Parcel in) {
        showResult = in.readString();
        scanType = in.readInt();
    }

    public String getShowResult() {
        return showResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(showResult);
        dest.writeInt(scanType);
    }

    public static final Creator<HmsScan> CREATOR = new Creator<HmsScan>() {
        @Override
        public HmsScan createFromParcel(Parcel in) {
            return new HmsScan(in);
        }

        @Override
        public HmsScan[] newArray(int size) {
            return new HmsScan[size];
        }
    };
}
