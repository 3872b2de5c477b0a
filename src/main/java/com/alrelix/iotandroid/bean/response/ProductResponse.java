/*
 * Holds one product's int id, name and latest version string, and is Parcelable so it can be
 * passed between Android components; the parcel holds id, name and version in that order.
 */
package com.alrelix.iotandroid.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One product the server knows.
 */
public class ProductResponse implements Parcelable {
    private int id;
    private String productName;
    /**
     * Kept as a string; this class does not compare or parse versions.
     */
    private String latestVersion;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.productName);
        dest.writeString(this.latestVersion);
    }

    public ProductResponse() {
    }

    /**
     * Reads the int first and then the two strings in write order; reading the strings the other
     * way round would swap name and version without error.
     */
    protected ProductResponse(Parcel in) {
        this.id = in.readInt();
        this.productName = in.readString();
        this.latestVersion = in.readString();
    }

    public static final Creator<ProductResponse> CREATOR = new Creator<ProductResponse>() {
        @Override
        public ProductResponse createFromParcel(Parcel source) {
            return new ProductResponse(source);
        }

        @Override
        public ProductResponse[] newArray(int size) {
            return new ProductResponse[size];
        }
    };
}
