/*
 * Stores noticeboard posts per group in SQLite and reads them back as Noticeboard objects,
 * including the read and favourite flags of each post. Here the post ID comes from the caller and
 * is stored as text. A row is identified by the pair of ID and group ID, which is the table's
 * composite primary key, and deletes, lookups and flag updates match on that pair or on the group
 * alone. convert builds each Noticeboard through its constructor, so the argument positions there
 * must follow that constructor. updateDatabase2 adds the type column to an older table, while
 * createNoticeboardTable already includes it.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Noticeboard;

import java.util.ArrayList;

public class NoticeboardDB {
    private MyDBHandler myDBHandler;

    private static final String TABLE_NOTICEBOARD = "Noticeboard";
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_SUBJECT = "subject";
    private static final String COLUMN_PREVIEWMESSAGE = "previewMessage";
    private static final String COLUMN_EXPIRYDATE = "expiryDate";
    private static final String COLUMN_MESSAGE = "message";
    private static final String COLUMN_PHOTO = "photo";
    private static final String COLUMN_VIDEO = "video";
    private static final String COLUMN_AUDIO = "audio";
    private static final String COLUMN_PDF = "pdf";
    private static final String COLUMN_PUBLISHEDDATE = "publishedDate";
    private static final String COLUMN_GROUPID = "groupID";
    private static final String COLUMN_READ = "read";
    private static final String COLUMN_FAVOURITE = "favourite";
    private static final String COLUMN_TYPE = "type";

    /**
     * Adds type with DEFAULT 0, so rows stored before the column existed read back type 0.
     */
    private static final String DATABASE_TYPE_2 = "ALTER TABLE " + TABLE_NOTICEBOARD + " ADD COLUMN " + COLUMN_TYPE + " INTEGER DEFAULT 0;";

    public NoticeboardDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    public void deleteNoticeboard() {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        db.execSQL("delete from " + TABLE_NOTICEBOARD);
    }

    public void deleteNoticeboard(String groupID) {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        // String.valueOf returns a non-null String unchanged, but a null group ID becomes the text
        // "null". The delete then matches rows whose groupID is literally "null" instead of
        // failing.
        db.execSQL("delete from " + TABLE_NOTICEBOARD + " WHERE " + COLUMN_GROUPID + " = ?",
                new String[]{String.valueOf(groupID)});
    }

    public void deleteNoticeboard(String groupID, String id) {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        // Both parts of the key are needed, because the same ID may exist under several groups;
        // this removes only the one row in the given group.
        db.execSQL("delete from " + TABLE_NOTICEBOARD + " WHERE " + COLUMN_GROUPID + " = ?" + " AND " + COLUMN_ID + " = ?",
                new String[]{String.valueOf(groupID), String.valueOf(id)});
    }

    public ArrayList<Noticeboard> getNoticeboards(String groupID) {
        ArrayList<Noticeboard> noticeboards = new ArrayList<Noticeboard>();
        String query = "Select * FROM " + TABLE_NOTICEBOARD + " WHERE " + COLUMN_GROUPID + " = ?";

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(groupID)});

        while (cursor.moveToNext()) {
            Noticeboard noticeboard = convert(cursor);
            noticeboards.add(noticeboard);
        }
        cursor.close();
        return noticeboards;
    }

    public Noticeboard getNoticeboard(String groupID, String id) {
        String query = "Select * FROM " + TABLE_NOTICEBOARD + " WHERE " + COLUMN_GROUPID + " = ?" + " AND " + COLUMN_ID + " = ?";

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(groupID), String.valueOf(id)});

        // Stays null when no row matches, so callers must check for it; because of the composite
        // key, at most one row can match.
        Noticeboard noticeboard = null;
        if (cursor.moveToNext()) {
            noticeboard = convert(cursor);
        }
        cursor.close();

        return noticeboard;
    }

    public void updateReadNoticeboard(Noticeboard noticeboard) {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Only the read column changes. The row is found by ID and group ID, and if none matches,
        // nothing is touched.
        values.put(COLUMN_READ, noticeboard.getRead());
        db.update(TABLE_NOTICEBOARD, values,
                COLUMN_ID + " = ? AND " + COLUMN_GROUPID + " = ?",
                new String[]{noticeboard.getID(), noticeboard.getGroupID()});
    }

    public void updateFavouriteNoticeboard(Noticeboard noticeboard) {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Uses the same matching as the read update but writes only the favourite column.
        values.put(COLUMN_FAVOURITE, noticeboard.getFavourite());
        db.update(TABLE_NOTICEBOARD, values,
                COLUMN_ID + " = ? AND " + COLUMN_GROUPID + " = ?",
                new String[]{noticeboard.getID(), noticeboard.getGroupID()});
    }

    public void addNoticeboard(Noticeboard noticeboard) {
        ContentValues values = new ContentValues();
        // The caller's ID is stored as given. If that ID and group pair is already present, the
        // primary key is broken, and SQLiteDatabase.insert returns -1 without adding the row.
        values.put(COLUMN_ID, noticeboard.getID());
        values.put(COLUMN_SUBJECT, noticeboard.getSubject());
        values.put(COLUMN_PREVIEWMESSAGE, noticeboard.getPreviewMessage());
        values.put(COLUMN_EXPIRYDATE, noticeboard.getExpiryDate());
        values.put(COLUMN_MESSAGE, noticeboard.getMessage());
        values.put(COLUMN_PHOTO, noticeboard.getPhoto());
        values.put(COLUMN_VIDEO, noticeboard.getVideo());
        values.put(COLUMN_AUDIO, noticeboard.getAudio());
        values.put(COLUMN_PUBLISHEDDATE, noticeboard.getPublishedDate());
        values.put(COLUMN_GROUPID, noticeboard.getGroupID());
        values.put(COLUMN_READ, noticeboard.getRead());
        values.put(COLUMN_FAVOURITE, noticeboard.getFavourite());
        values.put(COLUMN_PDF, noticeboard.getPdf());
        values.put(COLUMN_TYPE, noticeboard.getType());

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        db.insert(TABLE_NOTICEBOARD, null, values);
    }

    // Converting Cursor to Object Class
    private Noticeboard convert(Cursor cursor) {
        // Argument positions must match the Noticeboard constructor; read, favourite and type are
        // read as ints and the rest as strings.
        Noticeboard noticeboard = new Noticeboard(cursor.getString(cursor.getColumnIndex(COLUMN_ID)),
                cursor.getString(cursor.getColumnIndex(COLUMN_SUBJECT)),
                cursor.getString(cursor.getColumnIndex(COLUMN_PREVIEWMESSAGE)),
                cursor.getString(cursor.getColumnIndex(COLUMN_EXPIRYDATE)),
                cursor.getString(cursor.getColumnIndex(COLUMN_MESSAGE)),
                cursor.getString(cursor.getColumnIndex(COLUMN_PHOTO)),
                cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO)),
                cursor.getString(cursor.getColumnIndex(COLUMN_AUDIO)),
                cursor.getString(cursor.getColumnIndex(COLUMN_PUBLISHEDDATE)),
                cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)),
                cursor.getInt(cursor.getColumnIndex(COLUMN_READ)),
                cursor.getInt(cursor.getColumnIndex(COLUMN_FAVOURITE)),
                cursor.getString(cursor.getColumnIndex(COLUMN_PDF)),
                cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE)));
        return noticeboard;
    }

    public void updateDatabase2(SQLiteDatabase db) {
        // Precondition: the table must lack type, because ALTER TABLE ADD COLUMN fails with a
        // duplicate-column error on a table built by createNoticeboardTable.
        db.execSQL(DATABASE_TYPE_2);
    }

    public String createNoticeboardTable() {
        // The primary key over ID and groupID keeps a post ID unique within one group while
        // letting other groups reuse it.
        String CREATE_NOTICEBOARD_TABLE = "CREATE TABLE " + TABLE_NOTICEBOARD + "("
                + COLUMN_ID + " TEXT," + COLUMN_SUBJECT + " TEXT," + COLUMN_PREVIEWMESSAGE + " TEXT,"
                + COLUMN_EXPIRYDATE + " TEXT," + COLUMN_MESSAGE + " TEXT," + COLUMN_PHOTO + " TEXT,"
                + COLUMN_VIDEO + " TEXT," + COLUMN_AUDIO + " TEXT," + COLUMN_PUBLISHEDDATE + " TEXT,"
                + COLUMN_GROUPID + " TEXT," + COLUMN_READ + " INTEGER," + COLUMN_FAVOURITE + " INTEGER," + COLUMN_PDF + " TEXT," + COLUMN_TYPE + " INTEGER,"
                + "PRIMARY KEY (" + COLUMN_ID + "," + COLUMN_GROUPID + "))";
        return CREATE_NOTICEBOARD_TABLE;
    }

    public String dropNoticeboardTable() {
        // Only returns the statement; the caller is the one who executes it.
        return "DROP TABLE IF EXISTS " + TABLE_NOTICEBOARD;
    }
}
