/*
 * Robolectric tests for the transaction list screen. Rows written with Database.insert_trns appear
 * in its RecyclerView with id, category, amount, date and time, and total_point shows their sum.
 * The gift and offline paths use the shared TestApp checks.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Task;

import static org.junit.Assert.assertEquals;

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

@RunWith(RobolectricTestRunner.class)
public class TransactionTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsEveryIncomeRow() {
        TestApp.start();
        Database database = new Database(RuntimeEnvironment.getApplication());
        // Two rows of 50 and 100, so the expected total is 150.
        database.insert_trns("Spin", 50);
        database.insert_trns("Registration", 100);

        Transaction transaction = Robolectric.buildActivity(Transaction.class).setup().get();
        RecyclerView list = transaction.findViewById(R.id.trans_recycle);
        // A fixed 1080x1920 measure and layout makes the RecyclerView create view holders for the
        // visible rows, so findViewHolderForAdapterPosition returns a holder to inspect.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 is the second row inserted, whose id shows as "2".
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("2", text(row, R.id.idTextview));
        assertEquals("Registration", text(row, R.id.cartTextview));
        assertEquals("100", text(row, R.id.amountTextview));
        // Only the lengths are checked, since the values depend on the clock: 10 characters for
        // the date and 8 for the time.
        assertEquals(10, text(row, R.id.dateTextview).length());
        assertEquals(8, text(row, R.id.timeTextview).length());
        assertEquals("150", ((TextView) transaction.findViewById(R.id.total_point)).getText().toString());
    }

    @Test
    public void giftOpensTheCardsWithNoAdTurn() {
        TestApp.start();
        Transaction transaction = Robolectric.buildActivity(Transaction.class).setup().get();
        TestApp.giftOpensTheCardsWithNoAdTurn(transaction);
    }

    @Test
    public void offlineStartThenRetryOnlineRestartsTheScreen() {
        TestApp.start();
        TestApp.disconnect();
        TestApp.retryOnlineRestarts(Robolectric.buildActivity(Transaction.class).setup().get());
    }
}
