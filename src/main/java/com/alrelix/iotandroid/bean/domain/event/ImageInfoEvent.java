/*
 * Describes one stored image with public fields set once at construction: bucket, object key and
 * file type as strings, size as a long, and the two dimensions as ints.
 */
package com.alrelix.iotandroid.bean.domain.event;

public class ImageInfoEvent {
    public String bucketName;
    public String objectKey;
    public String fileType;
    /**
     * Stored as a long, so sizes above the int limit of 2147483647 still fit.
     */
    public long fileSize;
    public int imageWidth;
    public int imageH;

    public static ImageInfoEvent getInstance(String bucketName, String objectKey, String fileType, long fileSize, int imageWidth, int imageH) {
        return new ImageInfoEvent(bucketName, objectKey,fileType, fileSize, imageWidth, imageH);
    }

    public ImageInfoEvent(String bucketName, String objectKey, String fileType, long fileSize, int imageWidth, int imageH) {
        // Fields are assigned in a different order from the parameters, but each takes only its
        // own parameter, so the order has no effect.
        this.objectKey = objectKey;

        this.bucketName = bucketName;
        this.fileType=fileType;
        this.fileSize = fileSize;
        this.imageWidth = imageWidth;
        this.imageH = imageH;
    }
}
