/*
 * Keeps a one-table local SQLite database that stores play data. The table is built from the
 * column constants on first open. When the schema version rises, the table is dropped and
 * recreated empty. The column names are public, so code that queries or inserts against this table
 * can use the same strings as the CREATE statement.
 */
package com.obvitix.audiocutter.player_provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PlayTransferDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open, which here throws
     * away all stored rows.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * This is the file name of the database in the app's database directory, and reopening with
     * the same name finds the existing data.
     */
    private static final String DATABASE_NAME = "play_transfer_data";
    public static final String TABLE_NAME = "content_data_play";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_MOVIE_ID = "movieID";
    public static final String COLUMN_URL_PLAY = "urlPlay";
    public static final String COLUMN_YEAR = "year";
    public static final String COLUMN_COVER = "cover";
    public static final String COLUMN_EPISODE_ID = "episode_id";
    public static final String COLUMN_CURRENT_EPISODE = "currentEpisode";
    public static final String COLUMN_COUNT_EPISODE = "count_episode";
    public static final String COLUMN_CURRENT_DURATION = "currentDuration";
    public static final String COLUMN_THUMBNAIL = "thumbnail";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_CURRENT_SEASON = "currentSeason";
    public static final String COLUMN_COUNT_SEASON = "count_season";
    public static final String COLUMN_COUNT_DURATION = "countDuration";
    public static final String COLUMN_COOKIE = "cookie";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_IMDB_ID = "imdbId";
    public static final String COLUMN_SUB_URL = "subUrl";
    public static final String COLUMN_SUB_ENCODING = "subEncoding";
    public static final String COLUMN_REFERER = "referer";
    public static final String COLUMN_INDEX_LANGUAGE = "indexLanguage";

    /**
     * Apart from the autoincrement key, only movieID, urlPlay and type are not null. An insert
     * that leaves out any of these three fails, while every other column may stay null.
     */
    private static final String CREATE_TABLE_SQL =
            "create table " + TABLE_NAME + " ("
                    + COLUMN_ID + " integer primary key autoincrement, "
                    + COLUMN_MOVIE_ID + " integer not null, "
                    + COLUMN_URL_PLAY + " text not null, "
                    + COLUMN_NAME + " text, "
                    + COLUMN_YEAR + " text, "
                    + COLUMN_COVER + " text, "
                    + COLUMN_EPISODE_ID + " text, "
                    + COLUMN_CURRENT_EPISODE + " integer, "
                    + COLUMN_COUNT_EPISODE + " integer, "
                    + COLUMN_CURRENT_DURATION + " integer, "
                    + COLUMN_THUMBNAIL + " text, "
                    + COLUMN_TYPE + " integer not null, "
                    + COLUMN_CURRENT_SEASON + " integer, "
                    + COLUMN_COUNT_SEASON + " integer, "
                    + COLUMN_COUNT_DURATION + " integer, "
                    + COLUMN_COOKIE + " text, "
                    + COLUMN_IMDB_ID + " text, "
                    + COLUMN_SUB_URL + " text, "
                    + COLUMN_SUB_ENCODING + " text, "
                    + COLUMN_REFERER + " text, "
                    + COLUMN_INDEX_LANGUAGE + " integer);";


    /**
     * A null cursor factory selects the default cursor. The database file is only opened or
     * created when a readable or writable database is first requested.
     */
    public PlayTransferDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet.
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This drops the table instead of migrating it, so any upgrade, for example from version 1
        // to 2, loses every saved row before onCreate builds an empty table.
        db.execSQL(String.format("DROP TABLE IF EXISTS %s", TABLE_NAME));
        onCreate(db);
    }
}
