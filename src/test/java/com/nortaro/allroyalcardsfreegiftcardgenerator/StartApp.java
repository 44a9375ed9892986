/*
 * Launches the app under Robolectric the way a launcher would and writes a PNG of each screen it
 * reaches. start resolves the package's launch intent, opens it through open, saves the splash,
 * idles so the splash's delay can run, then opens whatever activity the splash started and saves
 * that as well. open turns an intent into an activity by building its component class and running
 * setup. save draws the window's decor view into an ARGB bitmap; native graphics mode is what
 * gives that bitmap real pixels.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android would: the manifest's launcher activity on a connected network, the
 * splash's delay run, and a screenshot of each screen it reaches saved under target/screens/.
 * Run it with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestApp.connect();
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        save(splash, "1-splash");
        TestApp.idle(4);
        // getNextStartedActivity gives only what the splash started during the idle; if it started
        // nothing, open receives null and fails.
        save(open(shadowOf(splash).getNextStartedActivity()), "2-login");
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException when the component is not an Activity, so only
        // activity intents can be opened here.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void save(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Each run overwrites the file of the same name, so screenshots are replaced rather than
        // added.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
