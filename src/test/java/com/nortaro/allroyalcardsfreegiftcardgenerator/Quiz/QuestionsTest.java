/*
 * Tests the quiz screen Questions and its end screens under Robolectric. Each test opens a new
 * Questions with frame callbacks paused and answers by picking the button whose text matches the
 * current question's answer. The clock is advanced through TestApp one idle at a time. The tests
 * check the 50-coin Database credit per right answer, three chances before PlayAgain, and the
 * 20-second timer ending in Time_Up. They also check that the timer freezes under the correct
 * dialog and restarts in full after leaving, plus the replay buttons, ad gates and offline retry.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nortaro.allroyalcardsfreegiftcardgenerator.DatabaseLocal.Database;
import com.nortaro.allroyalcardsfreegiftcardgenerator.R;
import com.nortaro.allroyalcardsfreegiftcardgenerator.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {

    /**
     * The four answer buttons, in the order answer() searches them.
     */
    private static final int[] BUTTONS = {R.id.buttonA, R.id.buttonB, R.id.buttonC, R.id.buttonD};

    /**
     * Kept so leaveAndReturn can walk the same Activity through its lifecycle.
     */
    private ActivityController<Questions> screen;

    private Questions open() {
        // Clears screens started during app setup, so a later assertNull on the next started
        // Activity sees only what this screen starts.
        shadowOf(TestApp.start()).clearNextStartedActivities();
        // Frames run only as the test moves the clock: the ring's 20 s animation would otherwise
        // carry the clock (and the question timer) to its end on every idle.
        ShadowChoreographer.setPaused(true);
        screen = Robolectric.buildActivity(Questions.class).setup();
        return screen.get();
    }

    /** Leaves the screen (home) and comes back to it. */
    private void leaveAndReturn() {
        screen.pause().stop().restart().resume();
    }

    /** Second by second, as the question timer counts (one long idle would skip its ticks). */
    private void seconds(int n) {
        for (int i = 0; i < n; i++) {
            TestApp.idle(1);
        }
    }

    /** The first answer button that is (or is not) the current question's answer. */
    private Button answer(Questions q, boolean right) {
        for (int id : BUTTONS) {
            Button b = q.findViewById(id);
            // Returns the first button whose text equals the answer when right is true, or differs
            // from it when right is false.
            if (b.getText().toString().equals(q.currentQuestion.getAnswer()) == right) {
                return b;
            }
        }
        throw new AssertionError("no such answer");
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void assertStarted(Activity from, Class<?> screen) {
        // One idle lets the start go through before the opened screen is read, and the leaving
        // screen must be finishing.
        TestApp.idle(1);
        assertEquals(screen.getName(), TestApp.opened(from));
        assertTrue(from.isFinishing());
    }

    /** Answers right and taps the correct dialog's next button. */
    private void rightAndNext(Questions q) {
        answer(q, true).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogNextButton).performClick();
        TestApp.idle(1);
    }

    @Test
    public void rightAnswerTurnsGreenAndNextPays50ForANewQuestion() {
        Questions q = open();
        String first = text(q, R.id.triviaQuestion);
        assertEquals(q.currentQuestion.getQuestion(), first);
        // A new question shows the full 20 seconds, and an empty total shows as 00.
        assertEquals("20\"", text(q, R.id.timeText));
        assertEquals("00", text(q, R.id.total_point));

        Button right = answer(q, true);
        right.performClick();
        assertEquals(ContextCompat.getColor(q, R.color.lightGreen), ((ColorDrawable) right.getBackground()).getColor());
        Dialog correct = ShadowDialog.getLatestDialog();
        assertTrue(correct.isShowing());
        // The answer buttons stay locked while the correct dialog is up and unlock on the next
        // question.
        assertFalse(right.isEnabled());

        correct.findViewById(R.id.dialogNextButton).performClick();
        TestApp.idle(1);
        assertFalse(correct.isShowing());
        assertEquals("50", new Database(q).sum_income());
        assertEquals("50", text(q, R.id.total_point));
        assertNotEquals(first, text(q, R.id.triviaQuestion));
        assertTrue(right.isEnabled());
    }

    @Test
    public void eachRightAnswerAdds50AlsoAfterARedemption() {
        Questions q = open();
        Database database = new Database(q);
        // After insert_withdraw(120), two right answers add 100: withdraw_amount and the shown
        // total read 220, while sum_income reads only the 100.
        database.insert_withdraw(120);
        rightAndNext(q);
        rightAndNext(q);
        assertEquals("220", database.withdraw_amount());
        assertEquals("220", text(q, R.id.total_point));
        assertEquals("100", database.sum_income());
    }

    @Test
    public void threeChancesThenTheFourthWrongAnswerOpensPlayAgain() {
        Questions q = open();
        String question = text(q, R.id.triviaQuestion);
        // Each of the first three wrong answers shows a dialog counting 3, 2, then 1 chances left,
        // keeps the same question and starts no screen.
        for (int left = 3; left >= 1; left--) {
            answer(q, false).performClick();
            AlertDialog wrong = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(left + " Chance Remaining", shadowOf(wrong).getMessage().toString());
            wrong.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(question, text(q, R.id.triviaQuestion));
            assertNull(shadowOf(q).getNextStartedActivity());
        }
        answer(q, false).performClick();
        assertStarted(q, PlayAgain.class);
    }

    @Test
    public void timeRunningOutOpensTimeUp() {
        Questions q = open();
        // After 20 steps the timer reads 0 and the buttons lock; one more idle starts Time_Up.
        seconds(20);
        assertEquals("0\"", text(q, R.id.timeText));
        assertEquals("Time Up", text(q, R.id.resultText));
        assertFalse(q.findViewById(R.id.buttonA).isEnabled());
        TestApp.idle(1);
        assertStarted(q, Time_Up.class);
    }

    @Test
    public void theCorrectDialogStopsTheClock() {
        Questions q = open();
        answer(q, true).performClick();
        // Thirty seconds under the correct dialog start nothing. After Next, the new question's
        // timer has counted down 10 from 20.
        seconds(30);
        assertNull(shadowOf(q).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogNextButton).performClick();
        seconds(10);
        assertEquals("10\"", text(q, R.id.timeText));
    }

    @Test
    public void everyQuestionRightOpensGameWon() {
        Questions q = open();
        // All but the last question are answered through the correct dialog, and the last right
        // answer goes straight to GameWon. So only size - 1 answers are paid; 10 questions would
        // pay 50 × 9 = 450.
        for (int i = 1; i < q.list.size(); i++) {
            rightAndNext(q);
        }
        answer(q, true).performClick();
        assertStarted(q, GameWon.class);
        assertEquals(String.valueOf(50 * (q.list.size() - 1)), new Database(q).sum_income());
    }

    @Test
    public void eachEndScreenStartsAgain() {
        TestApp.start();
        GameWon won = Robolectric.buildActivity(GameWon.class).setup().get();
        // its only button, wired by android:onClick="PlayAgain"
        ((ViewGroup) ((ViewGroup) won.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        assertStarted(won, Questions.class);
        PlayAgain lost = Robolectric.buildActivity(PlayAgain.class).setup().get();
        lost.findViewById(R.id.playAgainButton).performClick();
        // PlayAgain returns to the Quiz task screen, not straight to Questions as the other two
        // do.
        assertStarted(lost, com.nortaro.allroyalcardsfreegiftcardgenerator.Task.Quiz.class);
        Time_Up late = Robolectric.buildActivity(Time_Up.class).setup().get();
        late.findViewById(R.id.playAgainButton).performClick();
        assertStarted(late, Questions.class);
    }

    @Test
    public void leavingAndReturningGivesTheQuestionItsFullTimeButNotUnderTheCorrectDialog() {
        Questions q = open();
        // Leaving after 10 seconds resets the question to 20, so 15 more seconds still leave the
        // buttons enabled; without the reset, 25 seconds would have timed it out.
        seconds(10);
        leaveAndReturn();
        seconds(15);
        assertTrue(q.findViewById(R.id.buttonA).isEnabled());

        answer(q, true).performClick();
        // Coming back under the correct dialog must not restart the timer, so 30 seconds still
        // start no screen.
        leaveAndReturn();
        seconds(30);
        assertNull(shadowOf(q).getNextStartedActivity());
    }

    @Test
    public void everyAdGateGoesOnWithNoAdTurn() {
        Questions q = open();
        answer(q, true).performClick();
        // noAdTurn is set before each gated action: the Next button, the time-out and each end
        // screen's replay.
        TestApp.noAdTurn();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogNextButton).performClick();
        TestApp.idle(1);
        assertEquals("50", text(q, R.id.total_point));
        TestApp.noAdTurn();
        seconds(21);
        assertStarted(q, Time_Up.class);

        PlayAgain lost = Robolectric.buildActivity(PlayAgain.class).setup().get();
        TestApp.noAdTurn();
        lost.findViewById(R.id.playAgainButton).performClick();
        assertStarted(lost, com.nortaro.allroyalcardsfreegiftcardgenerator.Task.Quiz.class);
        Time_Up late = Robolectric.buildActivity(Time_Up.class).setup().get();
        TestApp.noAdTurn();
        late.findViewById(R.id.playAgainButton).performClick();
        assertStarted(late, Questions.class);
    }

    @Test
    public void retryOnceBackOnlineRestartsTheScreen() {
        // Each of the three screens is built offline and must restart on retry once the connection
        // is back.
        for (Class<? extends Activity> type : new Class[]{Questions.class, PlayAgain.class, Time_Up.class}) {
            TestApp.disconnect();
            TestApp.retryOnlineRestarts(Robolectric.buildActivity(type).setup().get());
        }
    }
}
