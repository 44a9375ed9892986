/*
 * Robolectric tests of the start-up path: splash to login to main, login refusing an empty email,
 * the one-time policy dialog on the main screen, a destroyed splash starting no second login, and
 * the offline splash's retry. login is the shared step: it checks that the splash started
 * LoginActivity and is finishing, then builds that login from the same intent. TestApp sets up the
 * network and idles between steps. The prefs that login writes, the "Login" file and
 * PrefData.pref, are what let a later login go straight on to the main screen.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Activity.LoginActivity;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private LoginActivity login(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Only the target class is compared, so extras on the intent do not affect the check.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    @Test
    public void startReachesLoginThenMainWithBalanceAndElevenTiles() {
        LoginActivity login = login(TestApp.start());
        ((EditText) login.findViewById(R.id.nameEditText)).setText("Ann");
        ((EditText) login.findViewById(R.id.emailEditText)).setText("ann@example.com");
        login.findViewById(R.id.loginButton).performClick();

        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The email is stored twice: in the login's own "Login" prefs and in PrefData.pref, which
        // keeps the name as well.
        assertEquals("ann@example.com", login.getSharedPreferences("Login", 0).getString("email", null));
        assertEquals("Ann", PrefData.pref.getString(PrefData.USERNAME, null));
        assertEquals("ann@example.com", PrefData.pref.getString(PrefData.MAIL, null));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // A new user's balance is displayed as "00", not "0".
        assertEquals("00", ((TextView) activity.findViewById(R.id.total_point)).getText().toString());
        assertEquals(11, ((RecyclerView) activity.findViewById(R.id.mainlistRecyclerview)).getAdapter().getItemCount());

        // With the email stored, the login goes straight on.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), TestApp.opened(again));
    }

    @Test
    public void emptyEmailIsRefused() {
        LoginActivity login = login(TestApp.start());
        ((EditText) login.findViewById(R.id.nameEditText)).setText("Ann");
        login.findViewById(R.id.loginButton).performClick();
        // Only the email is missing here; the toast, the absent next activity and the empty
        // "Login" prefs show that the click stopped before saving or moving on.
        assertEquals("Please Enter Email", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(login.getSharedPreferences("Login", 0).getString("email", null));
        assertFalse(login.isFinishing());
    }

    @Test
    public void policyNeedsItsBoxAndDoesNotComeBack() {
        TestApp.start();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The policy dialog appears on the first MainActivity setup without any tap.
        Dialog policy = ShadowDialog.getLatestDialog();
        CheckBox box = policy.findViewById(R.id.termCheckbox);
        Button agree = policy.findViewById(R.id.agreeButton);
        // Agreeing before the box is checked shows a toast and leaves the dialog up.
        agree.performClick();
        assertEquals("Accept Term & Condition", ShadowToast.getTextOfLatestToast());
        assertTrue(policy.isShowing());
        // Tapping the terms text checks the box, so the second agree is accepted.
        policy.findViewById(R.id.termTextview).performClick();
        assertTrue(box.isChecked());
        agree.performClick();
        assertFalse(policy.isShowing());

        // reset clears the recorded latest dialog; without it the first dialog would still be
        // returned and the null check below could not pass.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aConfigChangeAfterTheSplashOpensNoSecondLogin() {
        TestApp.connect();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        TestApp.idle(4);
        login(splash.get());
        // The splash is torn down after its login intent was already taken by login.
        splash.pause().stop().destroy();
        DatabaseReference delayClick = FirebaseDatabase.getInstance("https://app-database.example").getReference().child("URL/DelayClick");
        // Two writes to URL/DelayClick stand for config changes that arrive after the splash is
        // gone.
        delayClick.setValue("3");
        delayClick.setValue("2");
        TestApp.idle(4);
        // login already consumed the first started intent, so any intent found here would be a
        // second login.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void offlineSplashRetryLoadsTheConfigBeforeTheLogin() {
        TestApp.disconnect();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Offline, the splash shows a dialog with a refresh button instead of moving on.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reconnecting before the tap matters, because the refresh is what loads the config.
        TestApp.connect();
        dialog.findViewById(R.id.RefreshButton).performClick();
        TestApp.idle(4);
        // AdsType "1" comes from the loaded config, which shows the config was read before the
        // login check that follows.
        assertEquals("1", PrefData.pref.getString(PrefData.AdsType, null));
        login(splash);
    }
}
