/*
 * Saves bookmarked advertisements in a local table named Bookmark and uses the Advertisement
 * entity for rows in both directions. addBookmark writes one row, getBookmarks reads all rows
 * through convert, isBookmarkExist checks for a given advertisement ID, and deleteBookmark clears
 * the table. The table comes from the text that createBookmarkTable returns, which a caller has to
 * execute first.
 */
package com.nornerel.maxim.database.smartmarketingDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.smartmarketing.Advertisement;

import java.util.ArrayList;

public class BookmarkDB
{
    private static final String TABLE_BOOKMARK = "Bookmark";

    private static final String COLUMN_ID = "ID";
    /**
     * Holds the advertisement's own ID, separate from the local ID row key; isBookmarkExist
     * matches on this column.
     */
    private static final String COLUMN_ADVERTISEMENTID = "advertisementID";
    private static final String COLUMN_TITLE = "title";
    private static final String COLUMN_DESCRIPTION = "description";
    private static final String COLUMN_STARTTIME = "startTime";
    private static final String COLUMN_ENDTIME = "endTime";
    private static final String COLUMN_IMAGEURL = "imageUrl";

    private MyDBHandler myDBHandler;

    public BookmarkDB(MyDBHandler myDBHandler)
    {
        this.myDBHandler = myDBHandler;
    }

    /**
     * Empties the table but keeps it, so addBookmark works right after.
     */
    public void deleteBookmark()
    {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String query = "delete from " + TABLE_BOOKMARK;
        db.execSQL(query);
    }

    /**
     * Returns an empty list when nothing is bookmarked, never null.
     */
    public ArrayList<Advertisement> getBookmarks()
    {
        ArrayList<Advertisement> Advertisements = new ArrayList<>();
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String query = "Select * FROM " + TABLE_BOOKMARK;
        Cursor cursor = db.rawQuery(query, null);
        while (cursor.moveToNext())
        {
            Advertisements.add(convert(cursor));
        }
        cursor.close();
        return Advertisements;
    }

    /**
     * Runs a parameterised select and reports whether any row came back; for advertisementID 42
     * the bound argument is the string "42", which SQLite converts to an integer when comparing
     * against the INTEGER column, so a row holding 42 matches.
     */
    public boolean isBookmarkExist(int advertisementID)
    {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String query = "Select * from " + TABLE_BOOKMARK + " WHERE " + COLUMN_ADVERTISEMENTID + " = ?";
        Cursor cursor = db.rawQuery(query, new String[]{"" + advertisementID});
        // One moveToNext is enough, because it returns true only when the result has a first row.
        boolean isExist = cursor.moveToNext();
        cursor.close();
        return isExist;
    }

    /**
     * This method makes no existence check, so storing the same advertisement twice gives two rows
     * unless the caller first asks isBookmarkExist.
     */
    public void addBookmark(Advertisement Advertisement)
    {

        SQLiteDatabase db = myDBHandler.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_ADVERTISEMENTID, Advertisement.getAdvertisementID());
        values.put(COLUMN_TITLE, Advertisement.getTitle());
        values.put(COLUMN_DESCRIPTION, Advertisement.getDescription());
        values.put(COLUMN_STARTTIME, Advertisement.getStartTime());
        values.put(COLUMN_ENDTIME, Advertisement.getEndTime());
        values.put(COLUMN_IMAGEURL, Advertisement.getImageUrl());

        db.insert(TABLE_BOOKMARK, null, values);
    }

    private Advertisement convert(Cursor cursor)
    {
        Advertisement Advertisement = new Advertisement();
        Advertisement.setID(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        Advertisement.setAdvertisementID(cursor.getInt(cursor.getColumnIndex(COLUMN_ADVERTISEMENTID)));
        Advertisement.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_TITLE)));
        Advertisement.setDescription(cursor.getString(cursor.getColumnIndex(COLUMN_DESCRIPTION)));
        // Start and end times are read with getString although their columns are INTEGER; SQLite
        // turns a stored integer such as 1500 into the text "1500".
        Advertisement.setStartTime(cursor.getString(cursor.getColumnIndex(COLUMN_STARTTIME)));
        Advertisement.setEndTime(cursor.getString(cursor.getColumnIndex(COLUMN_ENDTIME)));
        Advertisement.setImageUrl(cursor.getString(cursor.getColumnIndex(COLUMN_IMAGEURL)));
        return Advertisement;
    }

    /**
     * Returns the schema as text only; nothing is created until a caller executes it.
     */
    public String createBookmarkTable()
    {
        String CREATE_BOOKMARK_TABLE = "CREATE TABLE " + TABLE_BOOKMARK + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY," +
                COLUMN_ADVERTISEMENTID + " INTEGER," +
                COLUMN_TITLE + " TEXT," +
                COLUMN_DESCRIPTION + " TEXT," +
                COLUMN_STARTTIME + " INTEGER," +
                COLUMN_ENDTIME + " INTEGER," +
                COLUMN_IMAGEURL + " TEXT)";

        return CREATE_BOOKMARK_TABLE;
    }

    public String dropBookmarkTable()
    {
        return "DROP TABLE IF EXISTS " + TABLE_BOOKMARK;
    }

}
