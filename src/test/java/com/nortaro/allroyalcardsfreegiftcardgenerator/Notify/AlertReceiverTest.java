package com.nortaro.allroyalcardsfreegiftcardgenerator.Notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;

import com.nortaro.allroyalcardsfreegiftcardgenerator.ConstantClass;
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
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.function.BiConsumer;

@RunWith(RobolectricTestRunner.class)
public class AlertReceiverTest {

    @Test
    public void eachLocksAlarmPostsTheReminderThatOpensItsScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        ShadowAlarmManager alarms = shadowOf(host.getSystemService(AlarmManager.class));
        NotificationManager notifications = host.getSystemService(NotificationManager.class);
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
            alarms.fireAlarm(alarm);
            TestApp.idle(1);

            Notification posted = shadowOf(notifications).getNotification(id);
            assertEquals(lock[2], posted.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(((Class<?>) lock[1]).getName(),
                    shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }
}
