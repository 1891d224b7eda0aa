/*
 * Robolectric tests of PlayTransferDbHelper's table: a row without movie id, play URL and type is
 * refused, and onUpgrade leaves the table empty but usable.
 */
package com.obvitix.audiocutter.player_provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayTransferDbHelperTest {
    private final PlayTransferDbHelper helper = new PlayTransferDbHelper(RuntimeEnvironment.getApplication());

    /**
     * Every row gets a name; the movie id, play URL and type are added only when withRequired is
     * true.
     */
    private static ContentValues row(boolean withRequired) {
        ContentValues values = new ContentValues();
        values.put(PlayTransferDbHelper.COLUMN_NAME, "Paper Lanterns");
        if (withRequired) {
            values.put(PlayTransferDbHelper.COLUMN_MOVIE_ID, 101);
            values.put(PlayTransferDbHelper.COLUMN_URL_PLAY, "http://127.0.0.1/play");
            values.put(PlayTransferDbHelper.COLUMN_TYPE, 0);
        }
        return values;
    }

    @Test
    public void insertNeedsMovieIdUrlAndType() {
        SQLiteDatabase db = helper.getWritableDatabase();
        assertTrue(db.insert(PlayTransferDbHelper.TABLE_NAME, null, row(true)) > 0);
        // SQLiteDatabase.insert returns -1 instead of throwing when a constraint fails, so the row
        // lacking the required columns is rejected.
        assertEquals(-1, db.insert(PlayTransferDbHelper.TABLE_NAME, null, row(false)));
        try (Cursor c = db.query(PlayTransferDbHelper.TABLE_NAME, null, null, null, null, null, null)) {
            // Only the first, complete row was stored.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("http://127.0.0.1/play", c.getString(c.getColumnIndexOrThrow(PlayTransferDbHelper.COLUMN_URL_PLAY)));
        }
    }

    @Test
    public void upgradeRecreatesAnEmptyTable() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.insert(PlayTransferDbHelper.TABLE_NAME, null, row(true));
        // onUpgrade is called directly, from version 1 to 2, on the open database; the insert
        // afterwards shows the table was made again with the same columns.
        helper.onUpgrade(db, 1, 2);
        try (Cursor c = db.query(PlayTransferDbHelper.TABLE_NAME, null, null, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        assertTrue(db.insert(PlayTransferDbHelper.TABLE_NAME, null, row(true)) > 0);
    }
}
