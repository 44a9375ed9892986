/*
 * Turns incoming broadcasts into reminder notifications for the app's timed tasks. onReceive reads
 * eight integer extras, and each one fires only when it equals its own code from 1 to 8.
 * createNotification maps that code to the task screen to open, builds the notification on one
 * shared channel and posts it. getCurrentTime is a separate helper that formats the present moment
 * in a fixed time zone.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.nortaro.allroyalcardsfreegiftcardgenerator.PrefData;
import com.nortaro.allroyalcardsfreegiftcardgenerator.R;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Task.DailyOffer;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Task.GamingActivity;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Task.InviteFriends;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Task.LuckySpin;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Task.LuckyVideo;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Task.Quiz;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Task.Scratch_activity;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Task.SpinActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class AlertReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // The new PrefData is not kept; it is built here only for whatever its constructor does
        // with the context.
        new PrefData(context);

        // A missing extra defaults to 0, which matches no code, so an absent key sends nothing.
        // Each key is compared with its own code: spin_id must carry 2, not 1, to fire. Several
        // matching keys in one intent post several notifications.
        int dailyoffer_isTime = intent.getIntExtra("dailyoffer_id", 0);
        int spin_isTime = intent.getIntExtra("spin_id", 0);
        int quiz_isTime = intent.getIntExtra("quiz_id", 0);
        int game_isTime = intent.getIntExtra("game_id", 0);
        int luckyvideo_isTime = intent.getIntExtra("luckyvideo_id", 0);
        // The invite reminder is read from the key spelled inwitefriend_id, and a sender must use
        // that exact string.
        int invite_isTime = intent.getIntExtra("inwitefriend_id", 0);
        int luckyspin_isTime = intent.getIntExtra("luckyspin_id", 0);
        int scratch_isTime = intent.getIntExtra("scratch_id", 0);

        if (dailyoffer_isTime == 1) {
            createNotification(context, "Daily Offer", "Your 'Daily Offer' timer is over. You can 'Collect' now", "Alert", 1);
        }
        if (spin_isTime == 2) {
            createNotification(context, "Spin", "Your 'Spin' timer is over. You can 'Spin' now", "Alert", 2);
        }
        if (quiz_isTime == 3) {
            createNotification(context, "Quiz", "Your 'Quiz Play' timer is over. You can 'Start Quiz' now", "Alert", 3);
        }
        if (game_isTime == 4) {
            createNotification(context, "Game", "Your 'Game' timer is over. You can 'Play Game' now", "Alert", 4);
        }
        if (luckyvideo_isTime == 5) {
            createNotification(context, "Lucky Video", "Your 'Lucky Video' timer is over. you can 'Watch Lucky Video' now", "Alert", 5);
        }
        if (invite_isTime == 6) {
            createNotification(context, "Invite Friends", "Your 'Invite Friends' timer  is over. You can 'Invite your friends ' now", "Alert", 6);
        }
       if (luckyspin_isTime == 7) {
            createNotification(context, "Lucky Spin", "Your 'Lucky Spin' timer is over. You can 'Play Lucky Spin' now", "Alert", 7);
        }
        if (scratch_isTime == 8) {
            createNotification(context, "Scratch Card", "Your 'Scratch card' timer is over. You can 'Scratch' now", "Alert", 8);
        }

    }
     /**
      * msg becomes the title, msgText the body and msgAlert the ticker. For codes 1 to 8 the
      * pending intent opens that task's screen. Any other code leaves it null, and tapping the
      * notification then opens nothing.
      */
     public static void createNotification(Context context, String msg, String msgText, String msgAlert, int request_code) {

        PendingIntent pendingIntent = null;

  if (request_code==1) {
      Intent newintent = new Intent(context, DailyOffer.class);
      // Every branch uses request code 0 and flags 0. The PendingIntents differ only by their
      // target activity class, which is enough to keep them distinct.
      pendingIntent = PendingIntent.getActivity(context, 0, newintent, 0);
  }

        if (request_code==2) {

          Intent newintent = new Intent(context, SpinActivity.class);
       pendingIntent = PendingIntent.getActivity(context, 0, newintent, 0);

       }
        if (request_code==3) {

            Intent newintent = new Intent (context, Quiz.class);
            pendingIntent = PendingIntent.getActivity(context, 0, newintent, 0);
        }
        if (request_code==4) {

            Intent newintent = new Intent(context, GamingActivity.class);
            pendingIntent = PendingIntent.getActivity(context, 0, newintent, 0);
        }

        if (request_code==5) {

            Intent newintent = new Intent(context, LuckyVideo.class);
            pendingIntent = PendingIntent.getActivity(context, 0, newintent , 0);

        }
        if (request_code==6) {

            Intent newintent = new Intent(context, InviteFriends.class);
            pendingIntent = PendingIntent.getActivity(context, 0, newintent, 0);

        }
        if (request_code==7) {
            Intent newintent = new Intent(context, LuckySpin.class);
            pendingIntent = PendingIntent.getActivity(context, 0, newintent, 0);
        }
        if (request_code==8) {
            Intent newintent = new Intent(context, Scratch_activity.class);
            pendingIntent = PendingIntent.getActivity(context, 0, newintent, 0);
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mNotifyBuilder;
        // Notification channels exist only from Android 8.0 (O). Older versions build without a
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel mChannel = new NotificationChannel("ID", "Name", NotificationManager.IMPORTANCE_DEFAULT);

            // Re-creating a channel that already exists is a no-op, so this runs on every call.
            // All eight reminders share this single channel.
            notificationManager.createNotificationChannel(mChannel);

            mNotifyBuilder = new NotificationCompat.Builder(context, mChannel.getId());

        } else {

            mNotifyBuilder = new NotificationCompat.Builder(context);

        }
        // DEFAULT_ALL turns on every default: sound, vibration and lights. Auto-cancel removes
        // the notification once it is tapped.
        Notification notification = mNotifyBuilder
                .setSmallIcon(R.drawable.chess_icon)
                .setContentTitle(msg)
                .setTicker(msgAlert)
                .setContentText(msgText)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .build();

        // The task code is the notification id. A new reminder for the same task replaces the one
        // on screen, while reminders for different tasks stack.
        notificationManager.notify(request_code, notification);
    }

    /**
     * Formats the current instant in the Asia/Calcutta zone, whatever the device's own zone is. hh
     * is the 12-hour clock, running 01 to 12.
     */
    public static String getCurrentTime(){
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        return sdf.format(Calendar.getInstance().getTime());
    }
}
