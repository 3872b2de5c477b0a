package com.alrelix.iotandroid.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.MyUserInfoResponse;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.alrelix.iotandroid.view.activity.add.GetDeviceListActivity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.UserApi;

/** The add button of a user with no IoT area yet: the area is chosen first, then the product list opens. */
@RunWith(RobolectricTestRunner.class)
public class AreaChoiceTest {

    @After
    public void close() {
        Add.close();
    }

    @Test
    public void theAddButtonAsksForTheAreaThenOpensTheProductList() throws Exception {
        UserApi.User user = Add.signIn();
        Add.phone("HomeNet");
        MainActivity main = Add.main();
        Add.tap(main, R.id.imageView);
        Add.until(() -> dialogText("China") != null);
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(GetDeviceListActivity.class.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
        }

        ((View) dialogText("China").getParent()).performClick();
        dialogText(main.getString(R.string.submit)).performClick();
        Add.until(() -> {
            MyUserInfoResponse info = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("UserInfo", MyUserInfoResponse.class);
            return info != null && info.getAliyunUser() != null;
        });
        assertEquals(Integer.valueOf(2), Add.server.aliyun.chosen.get(user.id));
        assertEquals(2, MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("areaId", 0));

        Add.tap(main, R.id.imageView);
        assertNotNull(Add.next(main, GetDeviceListActivity.class));
    }

    /** The view of a dialog on screen that reads this text. */
    private static View dialogText(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View found = dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
            if (found != null) return found;
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
