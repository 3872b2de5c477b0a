// Stand-in for Huawei HMS Scan Kit (com.huawei.hms), not served: no camera scanner here and no QR encoder is served.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * startScan starts the scanner screen for a result, as Scan Kit does (intent action
 * {@link #SCAN_ACTION}); no such screen is here (there is no camera), so the code read comes back
 * only as a run or a test delivers it (RESULT_OK with an HmsScan under {@link #RESULT}). The
 * request codes asked for are kept in {@link #scanRequests}. buildBitmap returns a plain white bitmap of the asked size, since no code
 * encoder is served, and keeps the content it was asked to encode in {@link #builtContents}.
 */
public class ScanUtil {
    public static final String RESULT = "SCAN_RESULT";
    public static final String RESULT_CODE = "SCAN_RESULT_CODE";
    public static final int SUCCESS = 0;
    public static final String SCAN_ACTION = "com.huawei.hms.hmsscankit.SCAN";

    public static final List<Integer> scanRequests = Collections.synchronizedList(new ArrayList<>());
    public static final List<String> builtContents = Collections.synchronizedList(new ArrayList<>());

    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        scanRequests.add(requestCode);
        try {
            activity.startActivityForResult(new android.content.Intent(SCAN_ACTION), requestCode);
        } catch (android.content.ActivityNotFoundException e) {
            return -1;
        }
        return SUCCESS;
    }

    public static Bitmap buildBitmap(String content, int type, int width, int height, HmsBuildBitmapOption option)
            throws WriterException {
        if (content == null || content.isEmpty() || width <= 0 || height <= 0) {
            throw new WriterException("content or size is invalid");
        }
        builtContents.add(content);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }
}
