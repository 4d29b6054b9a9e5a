/*
 * Stores vocabulary words in SQLite: builder_table holds all words and fav_verb holds favorites,
 * and both tables have the same eight TEXT columns. Each query maps a row onto a Word by column
 * name. Every lookup, update and delete matches on the word column, which has no key or uniqueness
 * constraint, so inserts can add duplicate rows. Each method opens the database through
 * getReadableDatabase or getWritableDatabase; addWord, addFavorite and removeFavorite close it
 * afterwards.
 */
package com.cyritix.learn_vocabulary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyritix.learn_vocabulary.model.Word;

import java.util.ArrayList;

public class WordDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "verb_builder";

    private static final String TABLE_NAME = "builder_table";
    /**
     * The constant numbers do not follow the table's column order: COLUMN_2 is usage1, while the
     * table lists meaning1 second. Rows are read by name through getColumnIndex, so the order does
     * not matter.
     */
    private static final String COLUMN_1 = "word";
    private static final String COLUMN_2 = "usage1";
    private static final String COLUMN_3 = "meaning1";
    private static final String COLUMN_4 = "usage2";
    private static final String COLUMN_5 = "meaning2";
    private static final String COLUMN_6 = "usage3";
    private static final String COLUMN_7 = "meaning3";
    private static final String COLUMN_8 = "date";
    /**
     * Filled by readWordsFrom. loadAllWords assigns a new list on each call, so a list returned
     * earlier is not changed by later loads.
     */
    private ArrayList<Word> words;

    public WordDatabase(Context context) {
        super(context, DB_NAME, null, 1);
    }

    /**
     * Requires words to be allocated, which only loadAllWords does. The cursor starts before the
     * first row, so moveToNext visits every row.
     */
    private void readWordsFrom(Cursor cursor) {
        // Reading and storing word details in array list
        while (cursor.moveToNext()) {
            Word word = new Word();
            word.setWord(cursor.getString(cursor.getColumnIndex(COLUMN_1)));
            word.setUsage1(cursor.getString(cursor.getColumnIndex(COLUMN_2)));
            word.setMeaning1(cursor.getString(cursor.getColumnIndex(COLUMN_3)));
            word.setUsage2(cursor.getString(cursor.getColumnIndex(COLUMN_4)));
            word.setMeaning2(cursor.getString(cursor.getColumnIndex(COLUMN_5)));
            word.setUsage3(cursor.getString(cursor.getColumnIndex(COLUMN_6)));
            word.setMeaning3(cursor.getString(cursor.getColumnIndex(COLUMN_7)));
            word.setDate(cursor.getString(cursor.getColumnIndex(COLUMN_8)));
            words.add(word);
        }
    }

    public ArrayList<Word> loadAllWords() {
        words = new ArrayList<>();
        // date is TEXT, so DESC sorts by string comparison. Newest-first holds only for a date
        // format whose text order matches time order, such as zero-padded year-month-day.
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " ORDER BY date DESC";
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        readWordsFrom(cursor);
        cursor.close();
        return words;
    }

    // Add word
    public void addWord(Word word) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_1, word.getWord());
        contentValues.put(COLUMN_3, word.getMeaning1());
        contentValues.put(COLUMN_2, word.getUsage1());
        contentValues.put(COLUMN_5, word.getMeaning2());
        contentValues.put(COLUMN_4, word.getUsage2());
        contentValues.put(COLUMN_7, word.getMeaning3());
        contentValues.put(COLUMN_6, word.getUsage3());
        contentValues.put(COLUMN_8, word.getDate());
        sqLiteDatabase.insert(TABLE_NAME, null, contentValues);
        sqLiteDatabase.close();
    }

    public boolean containsWord(String word) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_1 + " = ?";
        // The bound parameter makes the match exact and, under SQLite's default BINARY collation,
        // case-sensitive: "Apt" does not find "apt".
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{word});
        if (cursor.getCount() == 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    public int updateWord(Word word) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_1, word.getWord());
        contentValues.put(COLUMN_3, word.getMeaning1());
        contentValues.put(COLUMN_2, word.getUsage1());
        contentValues.put(COLUMN_5, word.getMeaning2());
        contentValues.put(COLUMN_4, word.getUsage2());
        contentValues.put(COLUMN_7, word.getMeaning3());
        contentValues.put(COLUMN_6, word.getUsage3());
        contentValues.put(COLUMN_8, word.getDate());
        // Rewrites every column, including word with its own value, on all rows whose word
        // matches. Returns the number of rows changed, 0 when none match, and inserts nothing.
        // String.valueOf turns a null word into the text "null".
        return sqLiteDatabase.update(TABLE_NAME, contentValues, COLUMN_1 + " = ?",
                new String[]{String.valueOf(word.getWord())});
    }

    /**
     * ORDER BY RANDOM() LIMIT 1 picks one row uniformly. Returns null when there is no row, as
     * findWord does.
     */
    public Word getRandomWord() {
        Word word = null;
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " ORDER BY RANDOM() LIMIT 1";
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        // With LIMIT 1 this loop body runs at most once.
        while (cursor.moveToNext()) {
            word = new Word();
            word.setWord(cursor.getString(cursor.getColumnIndex(COLUMN_1)));
            word.setUsage1(cursor.getString(cursor.getColumnIndex(COLUMN_2)));
            word.setMeaning1(cursor.getString(cursor.getColumnIndex(COLUMN_3)));
            word.setUsage2(cursor.getString(cursor.getColumnIndex(COLUMN_4)));
            word.setMeaning2(cursor.getString(cursor.getColumnIndex(COLUMN_5)));
            word.setUsage3(cursor.getString(cursor.getColumnIndex(COLUMN_6)));
            word.setMeaning3(cursor.getString(cursor.getColumnIndex(COLUMN_7)));
            word.setDate(cursor.getString(cursor.getColumnIndex(COLUMN_8)));
        }
        cursor.close();
        return word;
    }

    public Word findWord(String w) {
        Word word = null;
        Word word1 = new Word();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_1 + " = ?";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{w});
        // When several rows share the word, each pass overwrites word1, so the last row returned
        // wins; with no rows, word stays null.
        if (cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                word1.setWord(cursor.getString(cursor.getColumnIndex(COLUMN_1)));
                word1.setUsage1(cursor.getString(cursor.getColumnIndex(COLUMN_2)));
                word1.setMeaning1(cursor.getString(cursor.getColumnIndex(COLUMN_3)));
                word1.setUsage2(cursor.getString(cursor.getColumnIndex(COLUMN_4)));
                word1.setMeaning2(cursor.getString(cursor.getColumnIndex(COLUMN_5)));
                word1.setUsage3(cursor.getString(cursor.getColumnIndex(COLUMN_6)));
                word1.setMeaning3(cursor.getString(cursor.getColumnIndex(COLUMN_7)));
                word1.setDate(cursor.getString(cursor.getColumnIndex(COLUMN_8)));
            }
            word = word1;
        }
        cursor.close();
        return word;
    }

    public ArrayList<Word> getFavorites() {
        ArrayList<Word> wordList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM fav_verb", null);
        if (c != null) {
            // On an empty cursor moveToFirst leaves it after the last row, so the loop is skipped
            // and an empty list is returned.
            c.moveToFirst();
            while (c.isAfterLast() == false) {

                Word word = new Word();
                // A column read that throws is logged, and the Word, filled up to that column, is
                // still added.
                try {

                    word.setWord(c.getString(c
                            .getColumnIndex(COLUMN_1)));
                    word.setUsage1(c.getString(c
                            .getColumnIndex(COLUMN_2)));
                    word.setMeaning1(c.getString(c
                            .getColumnIndex(COLUMN_3)));
                    word.setUsage2(c.getString(c
                            .getColumnIndex(COLUMN_4)));
                    word.setMeaning2(c.getString(c
                            .getColumnIndex(COLUMN_5)));
                    word.setUsage3(c.getString(c
                            .getColumnIndex(COLUMN_6)));
                    word.setMeaning3(c.getString(c
                            .getColumnIndex(COLUMN_7)));
                    word.setDate(c.getString(c
                            .getColumnIndex(COLUMN_8)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                wordList.add(word);
                c.moveToNext();
            }
            c.close();
        }
        return wordList;
    }

    public void addFavorite(Word word) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_1, word.getWord());
        contentValues.put(COLUMN_3, word.getMeaning1());
        contentValues.put(COLUMN_2, word.getUsage1());
        contentValues.put(COLUMN_5, word.getMeaning2());
        contentValues.put(COLUMN_4, word.getUsage2());
        contentValues.put(COLUMN_7, word.getMeaning3());
        contentValues.put(COLUMN_6, word.getUsage3());
        contentValues.put(COLUMN_8, word.getDate());
        // Nothing checks for an existing row, so adding the same word twice leaves two favorite
        // rows.
        sqLiteDatabase.insert("fav_verb", null, contentValues);
        sqLiteDatabase.close();
    }

    public boolean isFavorite(String w) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM fav_verb where word=?", new String[]{w}, null);
        // True when at least one favorite row has exactly this word.
        boolean favorite = c != null && c.getCount() > 0;
        c.close();
        return favorite;
    }

    public void removeFavorite(Word w) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // Deletes every favorite row with this word, so duplicates are removed together.
        sqLiteDatabase.delete("fav_verb", "word = ?", new String[]{String.valueOf(w.getWord())});
        sqLiteDatabase.close();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Both tables list their columns in the same order: word, meaning1, usage1, meaning2,
        // usage2, meaning3, usage3, date.
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_NAME + "(" + COLUMN_1 + " TEXT, " + COLUMN_3 + " TEXT, " + COLUMN_2 + " TEXT, " + COLUMN_5 + " TEXT, " + COLUMN_4 + " TEXT, " + COLUMN_7 + " TEXT, " + COLUMN_6 + " TEXT, " + COLUMN_8 + " TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE fav_verb" + "(" + COLUMN_1 + " TEXT, " + COLUMN_3 + " TEXT, " + COLUMN_2 + " TEXT, " + COLUMN_5 + " TEXT, " + COLUMN_4 + " TEXT, " + COLUMN_7 + " TEXT, " + COLUMN_6 + " TEXT, " + COLUMN_8 + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Runs when the version passed to the constructor (1) is raised. Dropping both tables
        // erases all stored words and favorites before they are recreated empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS fav_verb");
        onCreate(sqLiteDatabase);
    }
}
