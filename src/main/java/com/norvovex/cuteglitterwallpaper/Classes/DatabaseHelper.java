/*
 * Stores favourite wallpapers in one SQLite table of title, small-image and large-image strings,
 * opened through SQLiteOpenHelper at schema version 1. Callers add a row, list all rows, test for
 * a title or delete by title. Lookups and deletes match on the TITLE column rather than the
 * generated ID, so the title acts as the favourite's key even though the schema does not make it
 * unique.
 */
package com.norvovex.cuteglitterwallpaper.Classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "DbGod_Wallpaper.db";
    public static final String TABLE_FAV = "table_fav";
    public static final String _ID = "ID";
    public static final String TITLE = "TITLE";
    public static final String IMAGE_SML = "IMAGE_SML";
    public static final String IMAGE = "IMAGE";

    public DatabaseHelper(Context context){
        super(context, DATABASE_NAME,null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // IMAGE is the only nullable data column, so an insert with a null title or small image
        // fails.
        db.execSQL("create table " + TABLE_FAV +"(ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "TITLE TEXT NOT NULL,IMAGE_SML TEXT NOT NULL,IMAGE TEXT)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards every stored favourite before recreating the empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAV);
        onCreate(db);
    }

    public boolean addToFav(String title, String image_small, String image ) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(TITLE, title);
        cv.put(IMAGE_SML, image_small);
        cv.put(IMAGE, image);

        // insert reports failure as -1 instead of throwing, so a constraint violation becomes a
        // false return.
        long result = db.insert(TABLE_FAV, null, cv);
        if (result == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The caller owns the returned cursor and must close it; FavouriteActivity.fillView closes it
     * after reading all rows.
     */
    public Cursor getAllFavData() {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_FAV ;
        return db.rawQuery(selectQuery, null);
    }

    public void removeToFav(String title) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row with this title, so duplicates added under the same title all go at
        // once.
        db.delete(TABLE_FAV, TITLE + "=?", new String[]{String.valueOf(title)});
    }

    public boolean isFavourite(String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_FAV + " where " + TITLE + "=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(name)});
        // Any matching row counts, including duplicates, so one or more rows both give true.
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }
}
