/*
 * Robolectric tests of the six web-game screens, each a WebView over a bundled asset page. They
 * check the loaded URL and that the page exists, and that resuming a game adds to a live-user
 * count in Firebase. They also check that retrying while still offline changes nothing, and that a
 * long press toggles full screen and saves the choice. liveUsers reads the shared Firebase value,
 * and longPress sends a real-time gesture.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Game.Mind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.webkit.WebView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.nortaro.allroyalcardsfreegiftcardgenerator.ConstantClass;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Game.g2048.Main2048;
import com.nortaro.allroyalcardsfreegiftcardgenerator.R;
import com.nortaro.allroyalcardsfreegiftcardgenerator.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainPuzzelTest {

    private static int liveUsers() {
        TestApp.idle(1);
        // A one-element array lets the anonymous listener hand its value back, since it can only
        // capture effectively final locals.
        String[] value = new String[1];
        ConstantClass.mDatabase.child(ConstantClass.UserParentChildName).child(ConstantClass.LiveUser)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        value[0] = snapshot.getValue(String.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        // Idling before and after the read lets pending writes and the listener callback run.
        // parseInt throws if the value never arrived and is still null.
        TestApp.idle(1);
        return Integer.parseInt(value[0]);
    }

    private static boolean fullScreen(Activity activity) {
        // Tests the full-screen bit in the window's layout flags.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** Presses the page, holds it past the screen's two seconds (its wall clock, which the host does not fake) and lifts. */
    private static void longPress(WebView page) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        // The down and up events share the down time t, so the view sees one gesture lasting 2100
        // ms.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(2100);
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 2100, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void eachWebGameLoadsItsOwnAssetPage() throws Exception {
        TestApp.start();
        Object[][] screens = {{MainPuzzel.class, "puzzel"}, {Main2048.class, "2048"}, {MainMind.class, "mind"},
                {MainMemory.class, "memory"}, {MainTap.class, "tap"}, {MainSnakio.class, "snakio"}};
        for (Object[] screen : screens) {
            // screen[0] is typed as Object, so it is cast to an activity class before building.
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();
            WebView webView = activity.findViewById(R.id.mainWebView);
            assertEquals("file:///android_asset/" + screen[1] + "/index.html?lang=" + Locale.getDefault().getLanguage(),
                    shadowOf(webView).getLastLoadedUrl());
            // The query string is not part of the asset path. Reading one byte shows the page is
            // present and not empty.
            try (InputStream page = activity.getAssets().open(screen[1] + "/index.html")) {
                assertTrue(page.read() != -1);
            }
        }
    }

    @Test
    public void resumingAGameCountsALiveUser() {
        TestApp.start();
        int before = liveUsers();
        Robolectric.buildActivity(MainTap.class).setup();
        // One setup, which resumes the screen, adds exactly one to the count.
        assertEquals(before + 1, liveUsers());
    }

    @Test
    public void retryOnceBackOnlineRestartsTheSameGame() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Class<? extends Activity> game : new Class[]{MainPuzzel.class, Main2048.class, MainMind.class,
                MainMemory.class, MainTap.class, MainSnakio.class}) {
            // A null active network makes the next built screen start offline and show its retry
            // dialog.
            shadowOf(cm).setActiveNetworkInfo(null);
            Activity activity = Robolectric.buildActivity(game).setup().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.retryeButton).performClick();
            // While the device is still offline, retry keeps the dialog up and starts nothing.
            assertTrue(dialog.isShowing());
            assertNull(shadowOf(activity).getNextStartedActivity());
            TestApp.retryOnlineRestarts(activity);
        }
    }

    @Test
    public void aWebGameOpensFullScreenAndALongPressToggles() throws InterruptedException {
        TestApp.start();
        Activity activity = Robolectric.buildActivity(MainMind.class).setup().get();
        assertTrue(fullScreen(activity));
        WebView page = activity.findViewById(R.id.mainWebView);
        longPress(page);
        assertFalse(fullScreen(activity));
        // The getBoolean defaults are the opposite of the expected values, so each check fails
        // unless the key was really written.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_fullscreen_pref2", true));
        longPress(page);
        assertTrue(fullScreen(activity));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_fullscreen_pref2", false));
    }
}
