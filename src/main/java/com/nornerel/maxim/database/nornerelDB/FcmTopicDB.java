/*
 * Keeps a local copy of topic records in SQLite. addFcmTopic writes one row, getFcmTopic reads all
 * rows back as FcmTopic objects, and deleteFcmTopic empties the table, which allows the whole set
 * to be replaced at once. Unlike the other tables in this package, the id comes from the entity
 * and is a TEXT primary key. The create and drop methods only return SQL, which the caller must
 * execute.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.FcmTopic;

import java.util.ArrayList;

public class FcmTopicDB {
    private MyDBHandler myDBHandler;

    public FcmTopicDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    private static final String TABLE_FCMTOPIC = "FcmTopic";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_TOPIC = "topic";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_USE = "use";
    private static final String COLUMN_DEFAULTMESSAGE = "defaultMessage";
    private static final String COLUMN_DEFAULTBODY = "defaultBody";

    /**
     * Removes every topic; because ids are unique, reloading the same topics means clearing the
     * table first.
     */
    public void deleteFcmTopic() {
        SQLiteDatabase database = myDBHandler.getWritableDatabase();
        database.execSQL("delete from " + TABLE_FCMTOPIC);
    }

    /**
     * No filter is applied, so this returns every stored topic, or an empty list when the table is
     * empty.
     */
    public ArrayList<FcmTopic> getFcmTopic() {
        SQLiteDatabase database = myDBHandler.getWritableDatabase();
        String query = "Select * FROM " + TABLE_FCMTOPIC;
        Cursor cursor = database.rawQuery(query, null);

        ArrayList<FcmTopic> fcmTopics = new ArrayList<>();
        while (cursor.moveToNext()) {
            fcmTopics.add(convert(cursor));
        }
        cursor.close();
        return fcmTopics;
    }

    /**
     * The caller supplies the id. Because id is the primary key, inserting an id that is already
     * present makes SQLiteDatabase.insert return -1 and store nothing, and that result is ignored
     * here.
     */
    public void addFcmTopic(FcmTopic fcmTopic) {
        SQLiteDatabase database = myDBHandler.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, fcmTopic.getID());
        values.put(COLUMN_TOPIC, fcmTopic.getTopic());
        values.put(COLUMN_TYPE, fcmTopic.getType());
        values.put(COLUMN_USE, fcmTopic.getUse());
        values.put(COLUMN_DEFAULTMESSAGE, fcmTopic.getDefaultMessage());
        values.put(COLUMN_DEFAULTBODY, fcmTopic.getDefaultBody());
        database.insert(TABLE_FCMTOPIC, null, values);
    }

    /**
     * Arguments go to the constructor in the order id, topic, type, use, defaultMessage,
     * defaultBody; each is read as a string, which matches the TEXT columns.
     */
    private FcmTopic convert(Cursor cursor) {
        return new FcmTopic(cursor.getString(cursor.getColumnIndex(COLUMN_ID)),
                cursor.getString(cursor.getColumnIndex(COLUMN_TOPIC)),
                cursor.getString(cursor.getColumnIndex(COLUMN_TYPE)),
                cursor.getString(cursor.getColumnIndex(COLUMN_USE)),
                cursor.getString(cursor.getColumnIndex(COLUMN_DEFAULTMESSAGE)),
                cursor.getString(cursor.getColumnIndex(COLUMN_DEFAULTBODY)));
    }

    /**
     * The PRIMARY KEY clause on the TEXT id allows at most one row per id. Unlike an INTEGER
     * PRIMARY KEY, it is not a rowid alias and is never generated.
     */
    public String createFcmTopicTable() {
        String sql = "CREATE TABLE " + TABLE_FCMTOPIC + "("
                + COLUMN_ID + " TEXT,"
                + COLUMN_TOPIC + " TEXT,"
                + COLUMN_TYPE + " TEXT,"
                + COLUMN_USE + " TEXT,"
                + COLUMN_DEFAULTMESSAGE + " TEXT,"
                + COLUMN_DEFAULTBODY + " TEXT,"
                + "PRIMARY KEY (" + COLUMN_ID + "))";
        return sql;
    }

    public String dropFcmTopicTable() {
        String sql = "DROP TABLE IF EXISTS " + TABLE_FCMTOPIC;
        return sql;
    }
}
