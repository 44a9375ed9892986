/*
 * Robolectric tests for the user profile form. open stores a login email, which the form prefills.
 * The first complete submit saves one user row in Database and pays 100 coins through the collect
 * dialog; a later submit only warns, and reopening shows the stored details. Another test checks
 * that only the first empty required field gets an error and that nothing is saved, and the
 * remaining tests reuse the TestApp gift and offline checks.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.nortaro.allroyalcardsfreegiftcardgenerator.DatabaseLocal.Database;
import com.nortaro.allroyalcardsfreegiftcardgenerator.R;
import com.nortaro.allroyalcardsfreegiftcardgenerator.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    /**
     * The order matters: the error test expects errors to move through the fields in exactly this
     * sequence.
     */
    private static final int[] FIELDS = {R.id.fname, R.id.lname, R.id.email, R.id.mobileno};

    private UserProfile open() {
        TestApp.start();
        // The screen prefills its email field from the "Login" preferences, as the first test
        // asserts.
        RuntimeEnvironment.getApplication().getSharedPreferences("Login", 0).edit().putString("email", "ann@example.com").commit();
        return Robolectric.buildActivity(UserProfile.class).setup().get();
    }

    private static String text(UserProfile profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    @Test
    public void firstSubmitPaysHundredOnceThenWarns() {
        UserProfile profile = open();
        assertEquals("ann@example.com", text(profile, R.id.email));
        ((EditText) profile.findViewById(R.id.fname)).setText("Ann");
        ((EditText) profile.findViewById(R.id.lname)).setText("Lee");
        ((EditText) profile.findViewById(R.id.mobileno)).setText("555");
        profile.findViewById(R.id.submit).performClick();

        Database database = new Database(profile);
        // A complete submit stores exactly one user row.
        assertEquals(1, database.UserData().getCount());
        Dialog collect = ShadowDialog.getLatestDialog();
        assertEquals("You Collect 100 Coin.", ((TextView) collect.findViewById(R.id.Message)).getText().toString());
        // Eleven seconds take the collect dialog past its timer before its button is tapped.
        TestApp.idle(11);
        collect.findViewById(R.id.collectPointButton).performClick();
        TestApp.idle(1);
        assertEquals("100", database.sum_income());
        assertEquals("100", text(profile, R.id.total_point));

        // Reset so the dialog check below only sees dialogs from the second submit.
        ShadowDialog.reset();
        profile.findViewById(R.id.submit).performClick();
        TestApp.idle(1);
        assertEquals("You Already Registered...", ShadowToast.getTextOfLatestToast());
        Dialog last = ShadowDialog.getLatestDialog();
        // Either no dialog or one without a Message view, so no second collect dialog appeared and
        // the total stays 100.
        assertTrue(last == null || last.findViewById(R.id.Message) == null);
        assertEquals("100", database.sum_income());

        // Opened again, the form shows the stored details.
        UserProfile again = Robolectric.buildActivity(UserProfile.class).setup().get();
        assertEquals("Lee", text(again, R.id.lname));
        assertEquals("555", text(again, R.id.mobileno));
    }

    @Test
    public void firstEmptyRequiredFieldGetsTheError() {
        UserProfile profile = open();
        ((EditText) profile.findViewById(R.id.email)).setText("");
        // Each round submits with the fields before index filled already filled, and only the
        // field at that index gets an error; for example, with fname and lname filled, the error
        // lands on email. Errors are cleared after checking, so each round starts clean.
        for (int filled = 0; filled < FIELDS.length; filled++) {
            profile.findViewById(R.id.submit).performClick();
            for (int i = 0; i < FIELDS.length; i++) {
                EditText field = profile.findViewById(FIELDS[i]);
                assertEquals("field " + i + " after " + filled + " filled", i == filled, field.getError() != null);
                field.setError(null);
            }
            ((EditText) profile.findViewById(FIELDS[filled])).setText("x");
        }
        assertNull(ShadowDialog.getLatestDialog());
        // mobileno is filled last but never submitted, so no row is saved and no dialog opens.
        assertEquals(0, new Database(profile).UserData().getCount());
    }

    @Test
    public void giftOpensTheCardsWithNoAdTurn() {
        UserProfile profile = open();
        TestApp.giftOpensTheCardsWithNoAdTurn(profile);
    }

    @Test
    public void offlineStartThenRetryOnlineRestartsTheScreen() {
        TestApp.start();
        TestApp.disconnect();
        TestApp.retryOnlineRestarts(Robolectric.buildActivity(UserProfile.class).setup().get());
    }
}
