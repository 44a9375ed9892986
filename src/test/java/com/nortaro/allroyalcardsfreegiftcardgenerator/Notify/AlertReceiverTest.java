/*
 * Tests the reminder path. Each ConstantClass alarm setter schedules an alarm, firing it posts a
 * notification, and tapping that notification opens the matching task screen. Two more tests reset
 * SplashActivity's public statics to a new process's state. A reminder tapped in that state must
 * go through the splash, which loads the configuration and forwards to the reminder's screen,
 * either online or after the offline refresh dialog.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.nortaro.allroyalcardsfreegiftcardgenerator.Activity.SplashActivity;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Utils;

import com.nortaro.allroyalcardsfreegiftcardgenerator.ConstantClass;
import com.nortaro.allroyalcardsfreegiftcardgenerator.R;
import com.nortaro.allroyalcardsfreegiftcardgenerator.TestApp;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Task.DailyOffer;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Task.GamingActivity;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Task.InviteFriends;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Task.LuckySpin;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Task.LuckyVideo;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Task.Quiz;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Task.Scratch_activity;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Task.SpinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.function.BiConsumer;

@RunWith(RobolectricTestRunner.class)
public class AlertReceiverTest {

    @Test
    public void eachLocksAlarmPostsTheReminderThatOpensItsScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        ShadowAlarmManager alarms = shadowOf(host.getSystemService(AlarmManager.class));
        NotificationManager notifications = host.getSystemService(NotificationManager.class);
        // Each row holds the setter, the screen its reminder opens and the notification title. The
        // row's position plus one is the id the fired alarm posts under.
        Object[][] locks = {
                {(BiConsumer<Activity, Long>) ConstantClass::setDailyOffer, DailyOffer.class, "Daily Offer"},
                {(BiConsumer<Activity, Long>) ConstantClass::setAlarmSpin, SpinActivity.class, "Spin"},
                {(BiConsumer<Activity, Long>) ConstantClass::setAlarmQuiz, Quiz.class, "Quiz"},
                {(BiConsumer<Activity, Long>) ConstantClass::setAlarmGame, GamingActivity.class, "Game"},
                {(BiConsumer<Activity, Long>) ConstantClass::setAlarmLuckyVideo, LuckyVideo.class, "Lucky Video"},
                {(BiConsumer<Activity, Long>) ConstantClass::setAlarmInvitefriend, InviteFriends.class, "Invite Friends"},
                {(BiConsumer<Activity, Long>) ConstantClass::setAlarmLuckySpin, LuckySpin.class, "Lucky Spin"},
                {(BiConsumer<Activity, Long>) ConstantClass::setAlarmScratch, Scratch_activity.class, "Scratch Card"},
        };
        for (int id = 1; id <= locks.length; id++) {
            Object[] lock = locks[id - 1];
            ((BiConsumer<Activity, Long>) lock[0]).accept(host, 21600000L);
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
            assertEquals(21600000L, alarm.triggerAtTime - System.currentTimeMillis(), 5000);
            // Firing delivers the alarm's broadcast, and one idle lets the receiver post before
            // the notification is read.
            alarms.fireAlarm(alarm);
            TestApp.idle(1);

            Notification posted = shadowOf(notifications).getNotification(id);
            assertEquals(lock[2], posted.extras.getString(Notification.EXTRA_TITLE));
            // The content intent is a PendingIntent; its saved Intent names the Activity that a
            // tap starts.
            assertEquals(((Class<?>) lock[1]).getName(),
                    shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }

    /** The splash's configuration as a new process has it: no string, no number, no ad ID. */
    private static void freshProcess() throws IllegalAccessException {
        // Only fields whose modifiers are exactly public static are reset. Strings become null,
        // ints become 1 if their name starts with Count and 0 otherwise, and any other field is
        // cast to a List and emptied.
        for (Field field : SplashActivity.class.getDeclaredFields()) {
            if (field.getModifiers() != (Modifier.PUBLIC | Modifier.STATIC)) continue;
            if (field.getType() == String.class) field.set(null, null);
            else if (field.getType() == int.class) field.setInt(null, field.getName().startsWith("Count") ? 1 : 0);
            else ((List<?>) field.get(null)).clear();
        }
    }

    /** The screen that the reminder with this code opens when tapped. */
    private static Intent tap(int code) {
        // The notification is then looked up by the same code, so the code doubles as its id.
        AlertReceiver.createNotification(RuntimeEnvironment.getApplication(), "Title", "Text", "Alert", code);
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        return shadowOf(shadowOf(notifications).getNotification(code).contentIntent).getSavedIntent();
    }

    /**
     * Creates the screen as Android does: one that finishes in onCreate is destroyed with no start
     * or resume.
     */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
        // In a fresh process the task screen must finish already in onCreate, and it is then
        // destroyed without being started or resumed.
        assertTrue(controller.get().isFinishing());
        return controller.destroy().get();
    }

    @Test
    public void aReminderTappedInAFreshProcessOpensItsScreenOnceTheSplashHasLoadedTheConfig() throws Exception {
        // From here on, starting an Activity that nothing resolves throws, so each screen started
        // below must resolve.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (int code = 1; code <= 8; code++) {
            // Reset on every pass, so each code starts from an unloaded configuration rather than
            // the one the previous splash filled.
            freshProcess();
            TestApp.connect();
            Intent reminder = tap(code);
            Activity screen = open(reminder);
            Intent start = shadowOf(screen).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());

            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
            // After 4 idles the splash must forward to the component the reminder named, and that
            // screen, with the configuration now loaded, stays open.
            TestApp.idle(4);
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(reminder.getComponent(), next.getComponent());
            assertFalse(Robolectric.buildActivity(screen.getClass(), next).setup().get().isFinishing());
        }
    }

    @Test
    public void theGameReminderTappedOfflineInAFreshProcessWithTheGameFlagSetOpensTheGamesAfterTheSplashsRefresh() throws Exception {
        freshProcess();
        TestApp.disconnect();
        // The game flag is set in preferences while offline; code 4 is the game reminder, as in
        // the first test's table.
        Utils.setPref(RuntimeEnvironment.getApplication(), Utils.game, true);
        Activity screen = open(tap(4));
        Intent start = shadowOf(screen).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
        // Connectivity returns only after the splash is up, so the path under test is the refresh
        // button on its offline dialog.
        TestApp.connect();
        ShadowDialog.getLatestDialog().findViewById(R.id.RefreshButton).performClick();
        TestApp.idle(4);
        assertEquals(GamingActivity.class.getName(), TestApp.opened(splash));
    }
}
