/*
 * Keeps marketing blocks in a local SQLite table: addBlock writes one Block per row, getBlocks
 * reads all rows back through convert, and deleteBlock empties the table but keeps its schema. The
 * create and drop methods only return SQL text, and the create text must be executed before the
 * data methods can run. blockID, type and sequence are INTEGER columns and are read back with
 * getInt.
 */
package com.nornerel.maxim.database.smartmarketingDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.smartmarketing.Block;

import java.util.ArrayList;

public class BlockDB
{
    private static final String TABLE_BLOCK = "Block";

    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_BLOCKID = "blockID";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_STATUS = "status";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_SEQUENCE = "sequence";
    private static final String COLUMN_IMAGEURL = "imageUrl";

    private MyDBHandler myDBHandler;

    public BlockDB(MyDBHandler myDBHandler)
    {
        this.myDBHandler = myDBHandler;
    }

    /**
     * Removes every row without dropping the table; because ID has no AUTOINCREMENT, rows added
     * afterwards can reuse ID values that deleted rows had.
     */
    public void deleteBlock()
    {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String query = "delete from " + TABLE_BLOCK;
        db.execSQL(query);
    }

    /**
     * Returns every stored block, or an empty list when there are none; with no ORDER BY, rows
     * arrive in SQLite's scan order, so any sequence ordering is left to the caller.
     */
    public ArrayList<Block> getBlocks()
    {
        ArrayList<Block> Blocks = new ArrayList<>();
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String query = "Select * FROM " + TABLE_BLOCK;
        Cursor cursor = db.rawQuery(query, null);
        while (cursor.moveToNext())
        {
            Blocks.add(convert(cursor));
        }
        cursor.close();
        return Blocks;
    }

    public void addBlock(Block Block)
    {

        SQLiteDatabase db = myDBHandler.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_BLOCKID, Block.getBlockID());
        values.put(COLUMN_NAME, Block.getName());
        values.put(COLUMN_STATUS, Block.getStatus());
        values.put(COLUMN_TYPE, Block.getType());
        values.put(COLUMN_SEQUENCE, Block.getSequence());
        values.put(COLUMN_IMAGEURL, Block.getImageUrl());

        // ID is left out, so SQLite assigns it as the row ID; a failed insert returns -1 instead
        // of throwing.
        db.insert(TABLE_BLOCK, null, values);
    }

    /**
     * Column positions are looked up by name on each call, so the column order of the SELECT does
     * not matter.
     */
    private Block convert(Cursor cursor)
    {
        Block Block = new Block();
        Block.setID(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        Block.setBlockID(cursor.getInt(cursor.getColumnIndex(COLUMN_BLOCKID)));
        Block.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
        Block.setStatus(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)));
        Block.setType(cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE)));
        Block.setSequence(cursor.getInt(cursor.getColumnIndex(COLUMN_SEQUENCE)));
        Block.setImageUrl(cursor.getString(cursor.getColumnIndex(COLUMN_IMAGEURL)));
        return Block;
    }

    /**
     * The returned text begins "CREATE TABLE Block (ID INTEGER PRIMARY KEY,blockID INTEGER,", and
     * SQLite accepts it without spaces after the commas.
     */
    public String createBlockTable()
    {
        String CREATE_BLOCK_TABLE = "CREATE TABLE " + TABLE_BLOCK + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY," +
                COLUMN_BLOCKID + " INTEGER," +
                COLUMN_NAME + " TEXT," +
                COLUMN_STATUS + " TEXT," +
                COLUMN_TYPE + " INTEGER," +
                COLUMN_SEQUENCE + " INTEGER," +
                COLUMN_IMAGEURL + " TEXT)";

        return CREATE_BLOCK_TABLE;
    }

    public String dropBlockTable()
    {
        return "DROP TABLE IF EXISTS " + TABLE_BLOCK;
    }

}
