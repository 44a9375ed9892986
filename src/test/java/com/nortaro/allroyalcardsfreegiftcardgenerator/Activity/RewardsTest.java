/*
 * Robolectric tests of coin redemption across the MainCards, SubCards and WinCards screens. Each
 * test seeds coins into the local Database through earn and builds the screens. It taps list rows
 * through the list and tap helpers, then checks which screen was started and what withdraw_amount
 * reports as the balance left. The static MainCards.cardno chooses which card SubCards shows;
 * several tests set it directly instead of going through MainCards. Screens that were paused and
 * stopped earlier are restarted and resumed later, to check that they finish after a quit.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaro.allroyalcardsfreegiftcardgenerator.DatabaseLocal.Database;
import com.nortaro.allroyalcardsfreegiftcardgenerator.R;
import com.nortaro.allroyalcardsfreegiftcardgenerator.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RewardsTest {

    /**
     * Rows only get view holders after the list is measured and laid out. The fixed 1080 by 8000
     * area lets findViewHolderForAdapterPosition find the rows the tests reach instead of
     * returning null.
     */
    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.maincard);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    /** Taps the row at position and idles past any ad, returning the screen it started, if any. */
    private static Intent tap(Activity activity, int position) {
        list(activity).findViewHolderForAdapterPosition(position).itemView.performClick();
        TestApp.idle(1);
        // getNextStartedActivity returns null when the tap started nothing, and the tests use that
        // to detect a refused redemption.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String balance(Activity activity) {
        return ((TextView) activity.findViewById(R.id.total_point)).getText().toString();
    }

    private static Database earn(int coins) {
        // Reading the next started activity here clears it from the queue, so later checks see
        // only the screens the test itself starts. The coins then go in as a single Spin income
        // row.
        shadowOf(TestApp.start()).getNextStartedActivity();
        Database database = new Database(RuntimeEnvironment.getApplication());
        database.insert_trns("Spin", coins);
        return database;
    }

    @Test
    public void cardRedeemsAValueAndQuitReturnsPastTheCardScreens() {
        Database database = earn(60000);
        ActivityController<MainCards> main = Robolectric.buildActivity(MainCards.class).setup();
        assertEquals(8, list(main.get()).getAdapter().getItemCount());
        // The click targets the thumbnail view inside row 1, not the row itself. The idle that
        // follows lets any ad step run before the started screen is read.
        list(main.get()).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gamethumbh).performClick();
        TestApp.idle(1);
        Intent sub = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SubCards.class.getName(), sub.getComponent().getClassName());
        main.pause().stop();
        ActivityController<SubCards> cards = Robolectric.buildActivity(SubCards.class, sub).setup();
        assertEquals(7, list(cards.get()).getAdapter().getItemCount());
        TextView price = list(cards.get()).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.coin);
        assertEquals("50000", price.getText().toString());

        Intent win = tap(cards.get(), 0);
        assertEquals(WinCards.class.getName(), win.getComponent().getClassName());
        // The 60000 earned minus the 50000 price of row 0 leaves 10000, which is now stored as the
        // balance.
        assertEquals("10000", database.withdraw_amount());
        cards.pause().stop();
        WinCards winCards = Robolectric.buildActivity(WinCards.class, win).setup().get();
        assertEquals("10000", balance(winCards));
        winCards.findViewById(R.id.quit).performClick();
        TestApp.idle(1);
        assertTrue(winCards.isFinishing());
        cards.restart().resume();
        assertTrue(cards.get().isFinishing());
        main.restart().resume();
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void priceEqualToTheBalanceIsRefused() {
        Database database = earn(50000);
        // Setting the static directly picks the card SubCards shows, so SubCards is built without
        // an intent from MainCards.
        MainCards.cardno = 3;
        ActivityController<MainCards> main = Robolectric.buildActivity(MainCards.class).setup().pause().stop();
        SubCards cards = Robolectric.buildActivity(SubCards.class).setup().get();
        assertNull(tap(cards, 0));
        // The tap is refused: nothing starts and no withdraw row is written, so withdraw_amount
        // stays null.
        assertNull(database.withdraw_amount());
        Dialog noCoin = ShadowDialog.getLatestDialog();
        assertTrue(noCoin.isShowing());
        // The dialog's button dismisses the dialog and finishes SubCards. MainCards then finishes
        // as soon as it is resumed.
        noCoin.findViewById(R.id.morecoinButton).performClick();
        TestApp.idle(1);
        assertFalse(noCoin.isShowing());
        assertTrue(cards.isFinishing());
        main.restart().resume();
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void afterARedemptionTheBalanceIsWhatIsLeft() {
        Database database = earn(150000);
        MainCards.cardno = 8;
        SubCards cards = Robolectric.buildActivity(SubCards.class).setup().get();
        tap(cards, 1);
        database.insert_trns("Quiz", 100);
        // 150000 - 60000 + 100 is left; the income alone would buy the 120000 card.
        cards = Robolectric.buildActivity(SubCards.class).setup().get();
        // A freshly built SubCards shows what is left after redemptions, not the 150100 total
        // income.
        assertEquals("90100", balance(cards));
        // Row 4 is refused because its price exceeds the 90100 left, and the stored balance is
        // untouched.
        assertNull(tap(cards, 4));
        assertEquals("90100", database.withdraw_amount());
        // Row 3 succeeds and leaves 100, so its price is 90100 − 100 = 90000.
        assertEquals(WinCards.class.getName(), tap(cards, 3).getComponent().getClassName());
        assertEquals("100", database.withdraw_amount());
    }

    @Test
    public void aSecondRedemptionOnTheSameScreenSpendsWhatIsLeft() {
        Database database = earn(150000);
        MainCards.cardno = 8;
        SubCards cards = Robolectric.buildActivity(SubCards.class).setup().get();
        tap(cards, 1);
        // The same screen instance must use the balance left by its own first redemption. Row 1
        // leaves 90000, and since row 2 leaves 5000, row 2 costs 85000.
        assertEquals(WinCards.class.getName(), tap(cards, 2).getComponent().getClassName());
        assertEquals("5000", database.withdraw_amount());
    }

    @Test
    public void everyAdGateGoesOnWithNoAdTurn() {
        earn(60000);
        MainCards main = Robolectric.buildActivity(MainCards.class).setup().get();
        TestApp.clearStarted();
        TestApp.noAdTurn();
        // This click and the quit below are not followed by an idle. With noAdTurn called first,
        // each one must start its screen or finish at once.
        list(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gamethumbh).performClick();
        Intent sub = shadowOf(main).getNextStartedActivity();
        assertEquals(SubCards.class.getName(), sub.getComponent().getClassName());
        SubCards cards = Robolectric.buildActivity(SubCards.class, sub).setup().get();
        TestApp.noAdTurn();
        Intent win = tap(cards, 0);
        assertEquals(WinCards.class.getName(), win.getComponent().getClassName());
        WinCards winCards = Robolectric.buildActivity(WinCards.class, win).setup().get();
        TestApp.noAdTurn();
        winCards.findViewById(R.id.quit).performClick();
        WinCards.wibk = 0;
        assertTrue(winCards.isFinishing());
        TestApp.giftOpensTheCardsWithNoAdTurn(main);
    }

    @Test
    public void offlineStartThenRetryOnlineRestartsTheScreen() {
        TestApp.start();
        for (Class<? extends Activity> screen : Arrays.asList(MainCards.class, SubCards.class, WinCards.class)) {
            TestApp.disconnect();
            // Each screen is built with an explicit intent for itself, and disconnect runs before
            // each build, so every screen starts offline.
            TestApp.retryOnlineRestarts(Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get());
        }
    }
}
