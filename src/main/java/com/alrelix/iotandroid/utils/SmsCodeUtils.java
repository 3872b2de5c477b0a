/*
 * Maps numeric SMS verification result codes to localized messages from the application's string
 * resources.
 */
package com.alrelix.iotandroid.utils;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApplication;

public class SmsCodeUtils {
    /**
     * Codes 600 through 615 and 462 each have their own string resource; any other code gives an
     * empty string, so the result is never null and callers can test for emptiness to spot an
     * unmapped code. Every lookup goes through the application singleton returned by
     * BaseApplication.getApp, so that singleton must already exist before the first call. Adding a
     * code means adding both a case here and a matching string resource.
     */
    public static String getCodeMsg(int code) {
        String mCodeMsg;
        switch (code) {
            case 600:
                mCodeMsg = BaseApplication.getApp().getResources().getString(R.string.smscode600);
                break;
            case 601:
                mCodeMsg = BaseApplication.getApp().getResources().getString(R.string.smscode601);
                break;
            case 602:
                mCodeMsg = BaseApplication.getApp().getResources().getString(R.string.smscode602);
                break;
            case 603:
                mCodeMsg = BaseApplication.getApp().getResources().getString(R.string.smscode603);
                break;
            case 604:
                mCodeMsg = BaseApplication.getApp().getResources().getString(R.string.smscode604);
                break;
            case 605:
                mCodeMsg = BaseApplication.getApp().getResources().getString(R.string.smscode605);
                break;
            case 606:
                mCodeMsg = BaseApplication.getApp().getResources().getString(R.string.smscode606);
                break;
            case 607:
                mCodeMsg = BaseApplication.getApp().getResources().getString(R.string.smscode607);
                break;
            case 608:
                mCodeMsg = BaseApplication.getApp().getResources().getString(R.string.smscode608);
                break;
            case 609:
                mCodeMsg = BaseApplication.getApp().getResources().getString(R.string.smscode609);
                break;
            case 610:
                mCodeMsg = BaseApplication.getApp().getResources().getString(R.string.smscode610);
                break;
            case 611:
                mCodeMsg = BaseApplication.getApp().getResources().getString(R.string.smscode611);
                break;
            case 612:
                mCodeMsg = BaseApplication.getApp().getResources().getString(R.string.smscode612);
                break;
            case 613:
                mCodeMsg = BaseApplication.getApp().getResources().getString(R.string.smscode613);
                break;
            case 614:
                mCodeMsg = BaseApplication.getApp().getResources().getString(R.string.smscode614);
                break;
            case 615:
                mCodeMsg = BaseApplication.getApp().getResources().getString(R.string.smscode615);
                break;
            // 462 lies outside the 600 range but is resolved the same way.
            case 462:
                mCodeMsg = BaseApplication.getApp().getResources().getString(R.string.smscode462);
                break;
            // The fallback is an empty string rather than null, so the result can be shown or
            // concatenated directly.
            default:
                mCodeMsg = "";
                break;
        }
        return mCodeMsg;
    }
}
