package com.nortaro.allroyalcardsfreegiftcardgenerator.DatabaseLocal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Local store of the coins: every income row, the balance left after each redemption and the
 * user's profile. The database opens on first use, not in the constructor, because screens build
 * this in field initialisers before their context is ready.
 */
public class Database extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "coins.db";
    private static final int DATABASE_VERSION = 1;

    public Database(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE income (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, amount INTEGER, date TEXT, time TEXT)");
        // income_id is the last income row when the balance was stored, so coins earned later add to it.
        db.execSQL("CREATE TABLE withdraw (id INTEGER PRIMARY KEY AUTOINCREMENT, balance INTEGER, income_id INTEGER)");
        db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY AUTOINCREMENT, fname TEXT, lname TEXT, email TEXT, mobileno TEXT, country TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert_trns(String title, int amount) {
        Date now = new Date();
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("amount", amount);
        values.put("date", new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(now));
        values.put("time", new SimpleDateFormat("hh:mm a", Locale.US).format(now));
        getWritableDatabase().insert("income", null, values);
    }

    /** The sum of all income, or null when there is none. */
    public String sum_income() {
        return firstString("SELECT SUM(amount) FROM income");
    }

    public void insert_withdraw(int balance) {
        ContentValues values = new ContentValues();
        values.put("balance", balance);
        values.put("income_id", lastIncomeId());
        getWritableDatabase().insert("withdraw", null, values);
    }

    /** The balance stored at the latest redemption plus what was earned since, or null when none. */
    public String withdraw_amount() {
        return firstString("SELECT w.balance + IFNULL((SELECT SUM(amount) FROM income WHERE id > w.income_id), 0)"
                + " FROM withdraw w ORDER BY w.id DESC LIMIT 1");
    }

    public Cursor RetrieveIncomeData() {
        return getReadableDatabase().rawQuery("SELECT id, title, amount, date, time FROM income", null);
    }

    public void ins_user(String fname, String lname, String email, String mobileno, String country) {
        ContentValues values = new ContentValues();
        values.put("fname", fname);
        values.put("lname", lname);
        values.put("email", email);
        values.put("mobileno", mobileno);
        values.put("country", country);
        getWritableDatabase().insert("user", null, values);
    }

    public Cursor UserData() {
        return getReadableDatabase().rawQuery("SELECT id, fname, lname, email, mobileno, country FROM user", null);
    }

    private long lastIncomeId() {
        String id = firstString("SELECT MAX(id) FROM income");
        return id == null ? 0 : Long.parseLong(id);
    }

    private String firstString(String sql) {
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
