/*
 * Stores a fixed bank of ten trivia questions in an SQLite table and reads them back as
 * TriviaQuestion objects. The first time the helper opens the database, onCreate builds the table.
 * allQuestion then inserts the bank row by row, and getAllOfTheQuestions reads every row back in
 * id order. Each call to allQuestion inserts all ten rows again, so the table holds one copy of
 * the bank per call. The answer column keeps the full text of the right option, not a letter.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Quiz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The question bank in SQLite. Questions fills it through allQuestion() when the table is empty
 * and plays every row, shuffled, as one round.
 */
public class TriviaQuizHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "trivia_quiz.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "quiz";

    /**
     * No cursor factory is passed. With version 1, SQLiteOpenHelper runs onCreate only when the
     * file has no schema yet, and runs onUpgrade only once DATABASE_VERSION is raised.
     */
    public TriviaQuizHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These column names must match the keys written in allQuestion and the projection read in
        // getAllOfTheQuestions. AUTOINCREMENT ids rise in insert order, and the read sorts by
        // them.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, question TEXT,"
                + " optA TEXT, optB TEXT, optC TEXT, optD TEXT, answer TEXT)");
    }

    /**
     * Because this body is empty, raising DATABASE_VERSION leaves the existing table and its rows
     * exactly as they were.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the question bank. */
    public void allQuestion() {
        List<TriviaQuestion> bank = new ArrayList<>();
        bank.add(new TriviaQuestion("Which planet is known as the Red Planet?", "Venus", "Mars", "Jupiter", "Saturn", "Mars"));
        bank.add(new TriviaQuestion("How many continents are there on Earth?", "5", "6", "7", "8", "7"));
        bank.add(new TriviaQuestion("What is the largest ocean on Earth?", "Atlantic", "Indian", "Arctic", "Pacific", "Pacific"));
        bank.add(new TriviaQuestion("What is the boiling point of water at sea level?", "90 °C", "100 °C", "110 °C", "120 °C", "100 °C"));
        bank.add(new TriviaQuestion("Which gas do plants take in from the air?", "Oxygen", "Nitrogen", "Carbon dioxide", "Helium", "Carbon dioxide"));
        bank.add(new TriviaQuestion("How many days are there in a leap year?", "364", "365", "366", "367", "366"));
        bank.add(new TriviaQuestion("What is the capital of France?", "Paris", "Rome", "Madrid", "Berlin", "Paris"));
        bank.add(new TriviaQuestion("Which is the largest planet in the Solar System?", "Earth", "Saturn", "Neptune", "Jupiter", "Jupiter"));
        bank.add(new TriviaQuestion("How many sides does a hexagon have?", "5", "6", "7", "8", "6"));
        bank.add(new TriviaQuestion("Which animal is known as the King of the Jungle?", "Tiger", "Elephant", "Lion", "Bear", "Lion"));

        // Opening for writing creates the file and table on first use. Each insert below then runs
        // as its own statement.
        SQLiteDatabase db = getWritableDatabase();
        for (TriviaQuestion q : bank) {
            ContentValues values = new ContentValues();
            values.put("question", q.getQuestion());
            values.put("optA", q.getOptA());
            values.put("optB", q.getOptB());
            values.put("optC", q.getOptC());
            values.put("optD", q.getOptD());
            values.put("answer", q.getAnswer());
            db.insert(TABLE_NAME, null, values);
        }
    }

    /** Every stored question, in table order. */
    public List<TriviaQuestion> getAllOfTheQuestions() {
        List<TriviaQuestion> list = new ArrayList<>();
        // The projection fixes the cursor indices 0 to 5 read below. On an empty table the loop
        // never runs and an empty list is returned.
        Cursor c = getReadableDatabase().query(TABLE_NAME, new String[]{"question", "optA", "optB", "optC", "optD", "answer"},
                null, null, null, null, "id");
        while (c.moveToNext()) {
            list.add(new TriviaQuestion(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                    c.getString(4), c.getString(5)));
        }
        c.close();
        return list;
    }
}
