/*
 * Checks the local Database's income and redemption sums and its user table, using a fresh
 * Robolectric database in each test.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.DatabaseLocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void sumsIncomeAndKeepsTheBalanceLeftAfterARedemption() {
        Database database = new Database(RuntimeEnvironment.getApplication());
        // With no rows, both sums return null rather than "0".
        assertNull(database.sum_income());
        assertNull(database.withdraw_amount());

        database.insert_trns("Spin", 100);
        database.insert_trns("Quiz", 50);
        assertEquals("150", database.sum_income());
        // Income alone leaves withdraw_amount null; it only reports a value once a withdraw row
        // exists.
        assertNull(database.withdraw_amount());

        database.insert_withdraw(120);
        assertEquals("120", database.withdraw_amount());
        // Coins earned after a redemption add to what it left.
        database.insert_trns("Scratch", 30);
        // The 120 left plus the 30 earned gives 150.
        assertEquals("150", database.withdraw_amount());
        database.insert_withdraw(10);
        // A new redemption replaces the balance with its own value. sum_income still totals all
        // income: 100 + 50 + 30 = 180.
        assertEquals("10", database.withdraw_amount());
        assertEquals("180", database.sum_income());

        Cursor rows = database.RetrieveIncomeData();
        assertEquals(3, rows.getCount());
        rows.moveToLast();
        assertEquals("Scratch", rows.getString(1));
        assertEquals("30", rows.getString(2));
        // Columns 1 to 3 hold the title, the amount as text and a 10-character date string.
        assertEquals(10, rows.getString(3).length());
    }

    @Test
    public void storesTheUser() {
        Database database = new Database(RuntimeEnvironment.getApplication());
        assertEquals(0, database.UserData().getCount());
        database.ins_user("Ann", "Lee", "ann@example.com", "555", "NZ");
        Cursor user = database.UserData();
        user.moveToFirst();
        assertEquals("Ann", user.getString(1));
        assertEquals("NZ", user.getString(5));
    }
}
