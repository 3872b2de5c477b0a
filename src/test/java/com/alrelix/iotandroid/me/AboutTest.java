/*
 * Drives the "about" screen and the sharing help page with Robolectric, against a fake backend
 * started once for the whole class. Each test signs a user in, opens MainActivity on the "me" tab,
 * taps an entry and follows the activity it starts. The tests check the version text, the dial and
 * site links, the policy page, cache clearing, the update check against versions the server
 * publishes, and the help page's language folder. The update test publishes versions and the
 * language test changes the default locale, so closeScreens undoes both after every test.
 */
package com.alrelix.iotandroid.me;

import static com.alrelix.iotandroid.me.Me.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.LocaleList;

import com.alrelix.iotandroid.Backend;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.activity.MainActivity;
import com.alrelix.iotandroid.view.activity.WebViewActivity;
import com.alrelix.iotandroid.view.activity.me.AboutUsAcitivity;
import com.alrelix.iotandroid.view.activity.me.ShareHelpActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Locale;

import server.ApiServer;

/** The "about" screen and the sharing help page of the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    static ApiServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = Backend.start();
    }

    @After
    public void closeScreens() {
        close();
        // The update test publishes under key "2"; removing it means the next test's start-up
        // check finds nothing newer.
        server.versions.latest.remove("2");
        // The language test sets both the Locale and the LocaleList defaults, so both go back to
        // US here.
        Locale.setDefault(Locale.US);
        LocaleList.setDefault(new LocaleList(Locale.US));
    }

    /** A new user's about screen, opened from the "me" tab. */
    private static AboutUsAcitivity about(String phone) throws Exception {
        user(phone);
        MainActivity main = mainOnMeTab();
        tap(tab(main, R.id.rl_sys_info));
        return next(main, AboutUsAcitivity.class);
    }

    @Test
    public void aboutShowsVersionOpensLinksAndClearsTheCache() throws Exception {
        AboutUsAcitivity about = about("13200000001");
        // The installed version is 1.0; the update test relies on this when it publishes 1.0 and
        // then 1.1.
        assertEquals("1.0", text(about, R.id.tv_version));

        tap(about.findViewById(R.id.rl_user_photos));
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Only the form is pinned: "tel:" followed by digits, whatever the number is.
        assertTrue(dial.getDataString(), dial.getDataString().matches("tel:[0-9]+"));
        tap(about.findViewById(R.id.rl_netUrl));
        Intent site = shadowOf(about).getNextStartedActivity();
        if (Intent.ACTION_CHOOSER.equals(site.getAction())) { // no browser on this phone: the chooser holds the link
            site = site.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https", site.getData().getScheme());
        // The regex needs at least one dot between lowercase labels, so a host like "example.com"
        // passes and a bare "localhost" fails.
        assertTrue(site.getDataString(), site.getData().getHost().matches("[a-z0-9-]+(\\.[a-z0-9-]+)+"));
        tap(about.findViewById(R.id.rl_netUrl_agree));
        WebViewActivity policy = next(about, WebViewActivity.class);
        // The locale is US here (Robolectric's default, and what closeScreens restores), so the
        // policy comes from the "en" folder.
        assertTrue(shadowOf(policy.mWebView).getLastLoadedUrl().endsWith("/help/en/privacypolicy.html"));

        File cached = new File(about.getCacheDir(), "image_manager_disk_cache/photo.0");
        File external = new File(about.getExternalCacheDir(), "output_image.jpg");
        // The && chain stops at the first step that fails, so the assertion also fails if the
        // folder was already there, because mkdirs then returns false.
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile() && external.createNewFile());
        tap(about.findViewById(R.id.rl_clear_info));
        // The clear removes both files and the image cache folder itself.
        assertFalse(cached.exists() || cached.getParentFile().exists() || external.exists());
        // The cache directory itself must survive the clear; only what is inside it goes.
        assertTrue(about.getCacheDir().isDirectory());
    }

    /** The check the user asks for runs again the day of the start-up check and answers on this screen. */
    @Test
    public void checkForUpdatesSaysLatestOrShowsTheNewerVersion() throws Exception {
        AboutUsAcitivity about = about("13200000003");
        tap(about.findViewById(R.id.btn_next));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof QMUITipDialog);
        Backend.until(() -> !progress.isShowing()); // nothing published: the screen is free again

        // This is the same version as the installed 1.0, so the check ends with the "newest" toast
        // and no update dialog.
        server.versions.publish("2", "1.0", "Version 1.0", "<p>This version</p>");
        tap(about.findViewById(R.id.btn_next));
        Backend.until(() -> about.getString(R.string.app_update_type_new).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialogShows("Version 1.0"));

        // 1.1 is newer than the installed 1.0, so the check opens a dialog with the published
        // title and notes.
        server.versions.publish("2", "1.1", "Version 1.1", "<p>Faster scenes</p>");
        tap(about.findViewById(R.id.btn_next));
        Backend.until(() -> dialogShows("Version 1.1"));
        assertTrue(dialogShows("Faster scenes"));
        assertEquals(about.getString(R.string.app_update_type_version_to), ShadowToast.getTextOfLatestToast());
    }

    /** The app follows the system language: the help page opened from the tab comes from that language's folder. */
    @Test
    public void shareHelpIsInTheSystemLanguage() throws Exception {
        user("13200000002");
        // The locale is set before the main screen is built, so every screen opened after this
        // reads Chinese.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        LocaleList.setDefault(new LocaleList(Locale.SIMPLIFIED_CHINESE));
        MainActivity main = mainOnMeTab();
        tap(tab(main, R.id.rl_fenxiang));
        ShareHelpActivity help = next(main, ShareHelpActivity.class);
        assertTrue(shadowOf(help.mWebView).getLastLoadedUrl().endsWith("/help/cn/sharedevice.html"));
        assertEquals(help.getString(R.string.share_help_title), text(help, R.id.tv_title_name));
    }
}
