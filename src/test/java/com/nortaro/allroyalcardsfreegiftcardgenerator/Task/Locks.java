package com.nortaro.allroyalcardsfreegiftcardgenerator.Task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nortaro.allroyalcardsfreegiftcardgenerator.R;
import com.nortaro.allroyalcardsfreegiftcardgenerator.TestApp;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the Daily Bonus and spin screens' tests share. */
final class Locks {

    private Locks() {
    }

    /** As if the lock's end time had passed while its screen was closed (the screen keeps it in these prefs). */
    static void endLock(String prefs) {
        RuntimeEnvironment.getApplication().getSharedPreferences(prefs, 0).edit().putBoolean("timerRunning1", true)
                .putLong("endTime1", System.currentTimeMillis() - 1000).commit();
    }

    /** The intent of the alarm set last, the one that reaches the reminder receiver. */
    static Intent nextAlarm() {
        AlarmManager am = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        return shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The latest dialog's message. */
    static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.Message)).getText().toString();
    }

    /** Waits out the latest dialog's 10-second timer, then taps the button it shows (collect or retry). */
    static void tapAfterTimer(int button) {
        View b = ShadowDialog.getLatestDialog().findViewById(button);
        TestApp.idle(9);
        assertEquals(View.GONE, b.getVisibility());
        TestApp.idle(2);
        b.performClick();
        TestApp.idle(2);
    }

    /** The countdown dialog's exit leaves the screen, with no network's ad turn as with one. */
    static void exitLeaves(Activity a, Dialog countdown) {
        countdown.show();
        countdown.findViewById(R.id.exitButton).performClick();
        TestApp.idle(1);
        assertFalse(countdown.isShowing());
        assertTrue(a.isFinishing());
    }
}
