/*
 * Robolectric tests for the Quiz screen: the image slider, the play button with its two-hour lock
 * and alarm, quit, and the offline path. open resets ShadowDialog before each build, so
 * getLatestDialog only sees dialogs from that screen. play runs one Quiz through a play tap and
 * pause/stop, and the tests then open a second Quiz that finds the stored lock. The lock is
 * checked through Utils.quiz_timer and the next AlarmManager alarm, and the Questions screen is
 * checked through TestApp.opened.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortaro.allroyalcardsfreegiftcardgenerator.Quiz.Questions;
import com.nortaro.allroyalcardsfreegiftcardgenerator.R;
import com.nortaro.allroyalcardsfreegiftcardgenerator.TestApp;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Utils;
import com.smarteist.autoimageslider.SliderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    private ActivityController<Quiz> open() {
        // Without the reset, a null check or lookup on getLatestDialog could pick up a dialog left
        // by an earlier screen in the same test.
        ShadowDialog.reset();
        return Robolectric.buildActivity(Quiz.class).setup();
    }

    /** Taps play and leaves the screen as the system does, which stores the running lock. */
    private Quiz play() {
        // Clears start intents already queued on the object TestApp.start returns, so they cannot
        // be mistaken for ones this flow queues.
        shadowOf(TestApp.start()).clearNextStartedActivities();
        ActivityController<Quiz> first = open();
        first.get().findViewById(R.id.playGame).performClick();
        TestApp.idle(1);
        first.pause().stop();
        // Drops the Questions intent from the first screen, so later checks only see intents from
        // the reopened one.
        shadowOf(first.get()).clearNextStartedActivities();
        return first.get();
    }

    @Test
    public void sliderCyclesAndPlayLocksSetsTheAlarmAndOpensTheQuestions() throws InterruptedException {
        TestApp.start();
        Quiz quiz = open().get();
        SliderView slider = quiz.findViewById(R.id.imageSlider);
        // The slider holds five pages.
        assertEquals(5, slider.getChildCount());
        // Every two seconds, forth and back (direction 2).
        for (int page : new int[]{0, 1, 2, 3, 4, 3}) {
            // Exactly one page is visible per step. The sequence 0 to 4 and then 3 shows the
            // slider reversing at the last page instead of wrapping to 0.
            for (int i = 0; i < 5; i++) {
                assertEquals(i == page, slider.getChildAt(i).getVisibility() == View.VISIBLE);
            }
            TestApp.idle(2);
        }
        // Glide decodes the pictures on its own threads: wait (bounded) for each to reach its page.
        for (int i = 0; i < 5; i++) {
            ImageView picture = slider.getChildAt(i).findViewById(R.id.iv_auto_image_slider);
            // At most 200 tries of 10 ms, about two seconds per picture; idling the main looper
            // lets results from other threads post to the ImageView.
            for (int tries = 0; tries < 200 && picture.getDrawable() == null; tries++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(picture.getDrawable());
        }
        // No dialog on a first open means no lock was stored yet.
        assertNull(ShadowDialog.getLatestDialog());

        // Cleared so that TestApp.opened reports only the intent from this play tap.
        shadowOf(quiz).clearNextStartedActivities();
        quiz.findViewById(R.id.playGame).performClick();
        TestApp.idle(1);
        assertEquals(Questions.class.getName(), TestApp.opened(quiz));
        assertTrue(quiz.isFinishing());
        assertTrue(Utils.getPref(quiz, Utils.quiz_timer, false));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) quiz.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        // 7200000 ms is two hours, with a 2000 ms tolerance for the time the test itself takes.
        assertEquals(System.currentTimeMillis() + 7200000, alarm.getTriggerAtMs(), 2000);
    }

    @Test
    public void quitLeaves() {
        TestApp.start();
        Quiz quiz = open().get();
        shadowOf(quiz).clearNextStartedActivities();
        quiz.findViewById(R.id.quit).performClick();
        TestApp.idle(1);
        assertTrue(quiz.isFinishing());
        // Quit finishes the screen without starting any other activity.
        assertNull(shadowOf(quiz).getNextStartedActivity());
    }

    @Test
    public void afterOnePlayTheCountdownCoversTheScreenForTwoHours() {
        play();
        Quiz again = open().get();
        // With the lock stored, setup alone shows the countdown dialog.
        Dialog countdown = ShadowDialog.getLatestDialog();
        assertTrue(countdown.isShowing());
        TestApp.idle(1);
        // After one second of the two-hour lock, the text starts with "01:59:".
        assertTrue(((TextView) countdown.findViewById(R.id.txt_timer)).getText().toString().startsWith("01:59:"));

        // Play while locked shows the countdown again and starts nothing; its exit leaves.
        again.findViewById(R.id.playGame).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        // Compared by identity: the tap builds a new countdown dialog instead of reusing the first
        // one.
        assertTrue(second != countdown && second.isShowing());
        assertNull(shadowOf(again).getNextStartedActivity());
        second.findViewById(R.id.exitButton).performClick();
        TestApp.idle(1);
        assertFalse(second.isShowing());
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void theLockEndsAfterTwoHours() {
        play();
        Quiz again = open().get();
        // 2*60*60 = 7200 seconds, the whole lock, after which the quiz_timer flag is false.
        TestApp.idle(2 * 60 * 60);
        assertFalse(Utils.getPref(again, Utils.quiz_timer, false));
        again.findViewById(R.id.playGame).performClick();
        TestApp.idle(1);
        assertEquals(Questions.class.getName(), TestApp.opened(again));
    }

    @Test
    public void quitAndPlayGoOnWithNoAdTurn() {
        TestApp.start();
        Quiz quiz = open().get();
        TestApp.noAdTurn();
        quiz.findViewById(R.id.quit).performClick();
        // Unlike quitLeaves, no idle follows the tap, so with no ad turn the quit finishes the
        // screen straight away.
        assertTrue(quiz.isFinishing());
        Quiz other = open().get();
        shadowOf(other).clearNextStartedActivities();
        TestApp.noAdTurn();
        other.findViewById(R.id.playGame).performClick();
        TestApp.idle(1);
        assertEquals(Questions.class.getName(), TestApp.opened(other));
    }

    @Test
    public void offlineWhileLockedShowsTheNoInternetDialogAndRetryOnlineRestarts() {
        // Only the lock flag is set, with no timer prefs, and the connection is dropped before the
        // screen is built.
        Utils.setPref(RuntimeEnvironment.getApplication(), Utils.quiz_timer, true);
        TestApp.disconnect();
        TestApp.retryOnlineRestarts(open().get());
    }
}
