package com.alrelix.iotandroid.me;

import static com.alrelix.iotandroid.me.Me.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.alrelix.iotandroid.view.activity.me.AboutUsAcitivity;
import com.alrelix.iotandroid.view.activity.me.FeedbackActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.ApiServer;
import server.FeedbackApi;
import server.UserApi;

/** Feedback with a picture, from the "about" screen of the "me" tab (its entry shows on vivo phones). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    static ApiServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = Backend.start();
    }

    @After
    public void closeScreens() {
        close();
    }

    @Test
    public void feedbackWithAPictureIsSent() throws Exception {
        ShadowBuild.setManufacturer("vivo");
        UserApi.User user = user("13400000001");
        FeedbackActivity feedback = feedbackScreen();

        // A picture from the gallery: compressed (Luban), put into the bucket, recorded.
        pick(feedback, Uri.fromFile(Backend.picture("gate.png")));
        Backend.until(() -> !server.feedback.files.isEmpty());

        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("The gate opens late");
        ((EditText) feedback.findViewById(R.id.et_information)).setText("grandpa@example.com");
        tap(feedback.findViewById(R.id.tv_type1_1));
        tap(feedback.findViewById(R.id.layout_open));
        Backend.until(() -> !server.feedback.feedback.isEmpty());
        FeedbackApi.Feedback sent = server.feedback.feedback.get(0);
        assertEquals(user.id, sent.userId);
        assertEquals("The gate opens late", sent.content);
        assertEquals(server.feedback.files.get(0), sent.file);
        assertEquals(24, sent.file.fileType);
    }

    /** A picked picture that can't be read, one that can't be compressed, and one the storage fails to
     * take: each upload ends with its progress dialog closed, the last two saying the connection failed. */
    @Test
    public void failedPictureUploadsCloseTheProgress() throws Exception {
        ShadowBuild.setManufacturer("vivo");
        user("13400000002");
        FeedbackActivity feedback = feedbackScreen();
        String failed = feedback.getString(R.string.connection_failed);

        pick(feedback, Uri.parse("content://media/external/images/media/4040")); // no longer in the gallery
        Backend.until(() -> !feedback.dialogUtils.isShow());

        File damaged = new File(RuntimeEnvironment.getApplication().getCacheDir(), "damaged.jpg");
        try (FileOutputStream out = new FileOutputStream(damaged)) {
            out.write(new byte[1100 * 1024]); // too big to go uncompressed, no picture in it
        }
        ShadowBitmapFactory.setAllowInvalidImageData(false); // it decodes to nothing, as on a phone
        pick(feedback, Uri.fromFile(damaged));
        Backend.until(() -> !feedback.dialogUtils.isShow());
        assertTrue(ShadowToast.showedToast(failed));

        ShadowToast.reset();
        try (AutoCloseable down = Backend.failing(FeedbackApi.BUCKET + "/")) {
            pick(feedback, Uri.fromFile(Backend.picture("gate.png")));
            Backend.until(() -> !feedback.dialogUtils.isShow());
        }
        assertTrue(ShadowToast.showedToast(failed));
    }

    /** The feedback screen, reached from the Me tab's About page, with the permissions it asks for granted. */
    private static FeedbackActivity feedbackScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = mainOnMeTab();
        tap(tab(main, R.id.rl_sys_info));
        AboutUsAcitivity about = next(main, AboutUsAcitivity.class);
        tap(about.findViewById(R.id.rl_kefu_info));
        return next(about, FeedbackActivity.class);
    }

    /** The picture chosen in the gallery for the feedback. */
    private static void pick(FeedbackActivity feedback, Uri picture) {
        tap(feedback.findViewById(R.id.iv_update));
        tapItem(inDialog(feedback.getString(R.string.Gallery_selection)));
        ShadowActivity.IntentForResult picker = shadowOf(feedback).getNextStartedActivityForResult();
        shadowOf(feedback).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /** A tap on a list item whose text is shown in the view. */
    private static void tapItem(View text) {
        View item = text;
        while (!item.isClickable() && item.getParent() instanceof View) {
            item = (View) item.getParent();
        }
        tap(item);
    }
}
