package com.alrelix.iotandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

/**
 * The app's start in its host (Robolectric): the Application comes from the manifest, the launcher
 * activity from its MAIN/LAUNCHER intent, and the app talks to the stand-in backend on 127.0.0.1; each screen the app moves on to is started in turn, and a
 * picture of each screen and its visible texts are written to target/start/.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File out = new File("target/start");
        out.mkdirs();
        for (int i = 0; intent != null && i < 3; i++) {
            Activity activity = launch(intent);
            if (i == 0) { // the launcher moves on once the update check has answered
                Backend.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
            }
            String name = activity.getClass().getSimpleName();
            shot(activity, new File(out, i + "-" + name + ".png"));
            try (PrintWriter w = new PrintWriter(new File(out, i + "-" + name + ".txt"), "UTF-8")) {
                texts(activity.getWindow().getDecorView(), w);
            }
            System.out.println("start: showed " + name + " -> target/start/" + i + "-" + name + ".png");
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    static void shot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    static void texts(View view, PrintWriter w) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) w.println(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), w);
        }
    }
}
