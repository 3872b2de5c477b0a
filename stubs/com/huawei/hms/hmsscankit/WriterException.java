// Stand-in for Huawei HMS Scan Kit (com.huawei.hms), not served: no camera scanner here and no QR encoder is served.
package com.huawei.hms.hmsscankit;

public class WriterException extends Exception {
    public WriterException(String message) {
        super(message);
    }
}
