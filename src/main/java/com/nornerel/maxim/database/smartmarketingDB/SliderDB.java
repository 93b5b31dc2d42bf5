/*
 * Caches slider entries in a local table named Slider: addSlider stores a slider's ID, sequence
 * and image URL, getSliders reads every row back through convert, and deleteSlider clears the
 * table. The schema text from createSliderTable has to be executed before the other methods can
 * find the table.
 */
package com.nornerel.maxim.database.smartmarketingDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.smartmarketing.Slider;

import java.util.ArrayList;

public class SliderDB
{
    private static final String TABLE_SLIDER = "Slider";

    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_SLIDERID = "sliderID";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_DESCRIPTION = "description";
    private static final String COLUMN_SEQUENCE = "sequence";
    private static final String COLUMN_IMAGEURL = "imageUrl";

    private MyDBHandler myDBHandler;

    public SliderDB(MyDBHandler myDBHandler)
    {
        this.myDBHandler = myDBHandler;
    }

    /**
     * Deletes rows only; the table and its schema remain for later inserts.
     */
    public void deleteSlider()
    {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String query = "delete from " + TABLE_SLIDER;
        db.execSQL(query);
    }

    /**
     * Returns an empty list when nothing is stored; the query has no ORDER BY, so the sequence
     * column is not used for ordering here, and callers that need that order must sort the list.
     */
    public ArrayList<Slider> getSliders()
    {
        ArrayList<Slider> Sliders = new ArrayList<>();
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String query = "Select * FROM " + TABLE_SLIDER;
        Cursor cursor = db.rawQuery(query, null);
        while (cursor.moveToNext())
        {
            Sliders.add(convert(cursor));
        }
        cursor.close();
        return Sliders;
    }

    public void addSlider(Slider Slider)
    {

        SQLiteDatabase db = myDBHandler.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_SLIDERID, Slider.getSliderID());
        values.put(COLUMN_SEQUENCE, Slider.getSequence());
        values.put(COLUMN_IMAGEURL, Slider.getImageUrl());

        // ID is left out so SQLite assigns it as the row ID; insert signals a failure by returning
        // -1 rather than throwing.
        db.insert(TABLE_SLIDER, null, values);
    }

    /**
     * Reads the row the cursor is currently on; columns are found by name, and a missing name
     * gives index -1, which makes the read fail.
     */
    private Slider convert(Cursor cursor)
    {
        Slider Slider = new Slider();
        Slider.setID(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        Slider.setSliderID(cursor.getInt(cursor.getColumnIndex(COLUMN_SLIDERID)));
        Slider.setSequence(cursor.getInt(cursor.getColumnIndex(COLUMN_SEQUENCE)));
        Slider.setImageUrl(cursor.getString(cursor.getColumnIndex(COLUMN_IMAGEURL)));
        return Slider;
    }

    /**
     * Returns the CREATE TABLE statement as text for a caller to execute.
     */
    public String createSliderTable()
    {
        String CREATE_SLIDER_TABLE = "CREATE TABLE " + TABLE_SLIDER + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY," +
                COLUMN_SLIDERID + " INTEGER," +
                COLUMN_NAME + " TEXT," +
                COLUMN_DESCRIPTION + " TEXT," +
                COLUMN_SEQUENCE + " INTEGER," +
                COLUMN_IMAGEURL + " TEXT)";

        return CREATE_SLIDER_TABLE;
    }

    /**
     * IF EXISTS makes the drop a no-op instead of an error when the table is missing.
     */
    public String dropSliderTable()
    {
        return "DROP TABLE IF EXISTS " + TABLE_SLIDER;
    }

}
