/*
 * Stores attachment records in a local SQLite table named Attachment, one row per file, and reads
 * them back by group. The read, insert and delete methods each get a writable database from the
 * shared MyDBHandler, so the table must already exist when they run. createAttachmentTable and
 * dropAttachmentTable only build SQL text, and updateDatabase3 runs the create statement on the
 * database it is given. The column constants are used both to build the schema and to map rows in
 * convert, so a column renamed in one place must be renamed in the other.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Attachment;

import java.util.ArrayList;

public class AttachmentDB {

    private static final String TABLE_ATTACHMENT = "Attachment";

    /**
     * ID is declared INTEGER PRIMARY KEY, which in SQLite is an alias for the rowid. For that
     * reason addAttachment leaves it out, and SQLite assigns the next value on insert.
     */
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_STAGEID = "stageID";
    private static final String COLUMN_STAGE = "stage";
    private static final String COLUMN_FILENAME = "filename";
    private static final String COLUMN_FILEPATH = "filePath";
    private static final String COLUMN_SIZE = "size";
    private static final String COLUMN_MIMETYPE = "mimeType";
    private static final String COLUMN_DATETIME = "dateTime";
    private static final String COLUMN_ISREAD = "isRead";
    private static final String COLUMN_GROUPID = "groupID";

    private MyDBHandler myDBHandler;

    public AttachmentDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    //region delete all attachment

    public void deleteAttachment() {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String query = "delete from " + TABLE_ATTACHMENT;
        db.execSQL(query);
    }

    public void deleteAttachment(String groupID) {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();

        String whereArgs[]= {groupID};
        // groupID is bound to '?' rather than joined into the SQL text. A null groupID binds as
        // NULL, and since '= NULL' is never true, no row is deleted.
        String query = "delete from " + TABLE_ATTACHMENT + " WHERE " + COLUMN_GROUPID + "= ?";
        db.execSQL(query, whereArgs);
    }

    public ArrayList<Attachment> getAttachments(String groupID) {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();

        // Returns an empty list when no row matches. rawQuery binds its arguments as strings and
        // rejects a null groupID with IllegalArgumentException.
        String rawQuery = "Select * FROM " + TABLE_ATTACHMENT + " WHERE " + COLUMN_GROUPID + "= ? ";
        String whereArgs[]= {groupID};

        Cursor cursor = db.rawQuery(rawQuery, whereArgs);

        ArrayList<Attachment> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            Attachment attachment = convert(cursor);
            list.add(attachment);
        }

        cursor.close();
        return list;
    }
    //endregion

    //region add attachment information to database

    public void addAttachment(Attachment attachment) {

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_STAGEID, attachment.getStageID());
        cv.put(COLUMN_STAGE, attachment.getStage());
        cv.put(COLUMN_FILENAME, attachment.getFilename());
        cv.put(COLUMN_FILEPATH, attachment.getFilePath());
        cv.put(COLUMN_SIZE, attachment.getSize());
        cv.put(COLUMN_MIMETYPE, attachment.getMimeType());
        cv.put(COLUMN_DATETIME, attachment.getDateTime());
        cv.put(COLUMN_ISREAD, attachment.getIsRead());
        cv.put(COLUMN_GROUPID, attachment.getGroupID());

        // insert returns the new row id, or -1 on failure without throwing. The result is
        // discarded here, so callers get no sign of which happened.
        db.insert(TABLE_ATTACHMENT, null, cv);

        return;
    }
    //endregion

    private Attachment convert(Cursor cursor) {
        Attachment attachment = new Attachment();

        // These names must match the columns in createAttachmentTable, because getColumnIndex
        // returns -1 for any name the result lacks. isRead is read as an int, since SQLite has no
        // boolean type.
        attachment.setID(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        attachment.setStageID(cursor.getInt(cursor.getColumnIndex(COLUMN_STAGEID)));
        attachment.setStage(cursor.getString(cursor.getColumnIndex(COLUMN_STAGE)));
        attachment.setFilename(cursor.getString(cursor.getColumnIndex(COLUMN_FILENAME)));
        attachment.setFilePath(cursor.getString(cursor.getColumnIndex(COLUMN_FILEPATH)));
        attachment.setSize(cursor.getInt(cursor.getColumnIndex(COLUMN_SIZE)));
        attachment.setMimeType(cursor.getString(cursor.getColumnIndex(COLUMN_MIMETYPE)));
        attachment.setDateTime(cursor.getString(cursor.getColumnIndex(COLUMN_DATETIME)));
        attachment.setIsRead(cursor.getInt(cursor.getColumnIndex(COLUMN_ISREAD)));
        attachment.setGroupID(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)));

        return attachment;
    }

    public void updateDatabase3(SQLiteDatabase db) {
        String attachment = createAttachmentTable();

        // The statement has no IF NOT EXISTS, so running it on a database that already has the
        // table throws SQLException.
        db.execSQL(attachment);
    }

    //region createAttachment
    public String createAttachmentTable() {
        String query = "CREATE TABLE " + TABLE_ATTACHMENT
                + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_STAGEID + " INTEGER,"
                + COLUMN_STAGE + " TEXT,"
                + COLUMN_FILENAME + " TEXT,"
                + COLUMN_FILEPATH + " TEXT,"
                + COLUMN_SIZE + " INTEGER,"
                + COLUMN_MIMETYPE + " TEXT,"
                + COLUMN_DATETIME + " TEXT,"
                + COLUMN_ISREAD + " INTEGER,"
                + COLUMN_GROUPID + " TEXT"
                + ")";
        return query;
    }

    public String dropAttachmentTable() {
        // IF EXISTS lets this statement succeed when the table is absent.
        String query = "DROP TABLE IF EXISTS " + TABLE_ATTACHMENT;

        return query;
    }
    //endregion
}
