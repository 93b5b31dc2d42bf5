/*
 * Keeps a local SQLite history of visitor cards, reusing the VisitorCard entity but storing only
 * part of its fields plus a cancelledAt time. addVisitorCardHistory writes one card,
 * getVisitorCardHistories returns every stored row through the private convert, and
 * deleteVisitorCardHistory empties the table. The table has no group or category column, so the
 * history is not split per group the way VisitorCardDB's rows are. All access goes through the
 * shared MyDBHandler.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.VisitorCard;

import java.util.ArrayList;

public class VisitorCardHistoryDB {

    //table name
    private static final String TABLE_VISITORCARDHISTORY = "VisitorCardHistory";

    //columns
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_VISITORCARDID = "invitationID";
    private static final String COLUMN_INVITERNAME = "inviterName";
    private static final String COLUMN_TITLE = "title";
    private static final String COLUMN_PLACE = "place";
    private static final String COLUMN_INTERCOM = "intercom";
    private static final String COLUMN_PHONE = "phone";
    private static final String COLUMN_EMAIL = "email";
    private static final String COLUMN_NUMBEROFVISITORS = "numberOfVisitors";
    private static final String COLUMN_QRCODE = "qrcodeUrl";
    private static final String COLUMN_STATUS = "status";
    private static final String COLUMN_DATEIN = "dateIn";
    private static final String COLUMN_DATEOUT = "dateOut";
    private static final String COLUMN_TIMEIN = "timeIn";
    private static final String COLUMN_TIMEOUT = "timeOut";
    private static final String COLUMN_CREATEDAT = "createdAt";
    /**
     * Only this table has cancelledAt; VisitorCardDB has no such column.
     */
    private static final String COLUMN_CANCELLEDAT = "cancelledAt";

    private MyDBHandler myDBHandler;

    public VisitorCardHistoryDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    /**
     * Removes all history rows; there is no per-card or per-group delete here.
     */
    public void deleteVisitorCardHistory() {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String deleteQuery = "delete from " + TABLE_VISITORCARDHISTORY;
        db.execSQL(deleteQuery);
    }

    /**
     * Returns every row with no filter or ORDER BY, so SQLite decides the order; an empty table
     * gives an empty list.
     */
    public ArrayList<VisitorCard> getVisitorCardHistories() {
        String query = "Select * FROM " + TABLE_VISITORCARDHISTORY;

        SQLiteDatabase db = myDBHandler.getWritableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        ArrayList<VisitorCard> visitorCards = new ArrayList<>();
        while (cursor.moveToNext()) {
            visitorCards.add(convert(cursor));
        }
        cursor.close();
        return visitorCards;
    }

    /**
     * Visitor name, plate number, categories, group ID, client code and duration of stay are not
     * written, so those fields are lost when a card passes through the history table.
     */
    public void addVisitorCardHistory(VisitorCard visitorCard) {
        ContentValues cv = new ContentValues();
        // ID is not stored, so SQLite assigns a new rowid and the same invitation can appear in
        // several history rows.
        cv.put(COLUMN_VISITORCARDID, visitorCard.getVisitorCardID());
        cv.put(COLUMN_INVITERNAME, visitorCard.getInviterName());
        cv.put(COLUMN_TITLE, visitorCard.getTitle());
        cv.put(COLUMN_PLACE, visitorCard.getPlace());
        cv.put(COLUMN_INTERCOM, visitorCard.getIntercom());
        cv.put(COLUMN_PHONE, visitorCard.getPhone());
        cv.put(COLUMN_EMAIL, visitorCard.getEmail());
        cv.put(COLUMN_NUMBEROFVISITORS, visitorCard.getNumberOfVisitors());
        cv.put(COLUMN_QRCODE, visitorCard.getQrcode());
        // Status is kept as text, the same as in VisitorCardDB.
        cv.put(COLUMN_STATUS, visitorCard.getStatus());
        cv.put(COLUMN_DATEIN, visitorCard.getDateIn());
        cv.put(COLUMN_DATEOUT, visitorCard.getDateOut());
        cv.put(COLUMN_TIMEIN, visitorCard.getTimeIn());
        cv.put(COLUMN_TIMEOUT, visitorCard.getTimeOut());
        cv.put(COLUMN_CREATEDAT, visitorCard.getCreatedAt());
        cv.put(COLUMN_CANCELLEDAT, visitorCard.getCancelledAt());

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        db.insert(TABLE_VISITORCARDHISTORY, null, cv);
    }

    /**
     * Fields with no column here stay unset on the returned card, and the row's own ID is not
     * read.
     */
    private VisitorCard convert(Cursor cursor) {
        VisitorCard visitorCard = new VisitorCard();
        // invitationID and numberOfVisitors are INTEGER columns and are read with getInt; the rest
        // are TEXT.
        visitorCard.setVisitorCardID(cursor.getInt(cursor.getColumnIndex(COLUMN_VISITORCARDID)));
        visitorCard.setInviterName(cursor.getString(cursor.getColumnIndex(COLUMN_INVITERNAME)));
        visitorCard.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_TITLE)));
        visitorCard.setPlace(cursor.getString(cursor.getColumnIndex(COLUMN_PLACE)));
        visitorCard.setIntercom(cursor.getString(cursor.getColumnIndex(COLUMN_INTERCOM)));
        visitorCard.setPhone(cursor.getString(cursor.getColumnIndex(COLUMN_PHONE)));
        visitorCard.setEmail(cursor.getString(cursor.getColumnIndex(COLUMN_EMAIL)));
        visitorCard.setNumberOfVisitors(cursor.getInt(cursor.getColumnIndex(COLUMN_NUMBEROFVISITORS)));
        visitorCard.setQrcode(cursor.getString(cursor.getColumnIndex(COLUMN_QRCODE)));
        visitorCard.setStatus(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)));
        visitorCard.setDateIn(cursor.getString(cursor.getColumnIndex(COLUMN_DATEIN)));
        visitorCard.setDateOut(cursor.getString(cursor.getColumnIndex(COLUMN_DATEOUT)));
        visitorCard.setTimeIn(cursor.getString(cursor.getColumnIndex(COLUMN_TIMEIN)));
        visitorCard.setTimeOut(cursor.getString(cursor.getColumnIndex(COLUMN_TIMEOUT)));
        visitorCard.setCreatedAt(cursor.getString(cursor.getColumnIndex(COLUMN_CREATEDAT)));
        // cancelledAt is the one field this reader fills that VisitorCardDB's convert does not.
        visitorCard.setCancelledAt(cursor.getString(cursor.getColumnIndex(COLUMN_CANCELLEDAT)));
        return visitorCard;
    }

    /**
     * Column order here need not match convert, which looks up each column by name.
     */
    public String createVisitorCardHistoryTable() {
        return "CREATE TABLE " + TABLE_VISITORCARDHISTORY + " (" + COLUMN_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_VISITORCARDID + " INTEGER,"
                + COLUMN_INVITERNAME + " TEXT,"
                + COLUMN_TITLE + " TEXT,"
                + COLUMN_PLACE + " TEXT,"
                + COLUMN_INTERCOM + " TEXT,"
                + COLUMN_PHONE + " TEXT,"
                + COLUMN_EMAIL + " TEXT,"
                + COLUMN_NUMBEROFVISITORS + " INTEGER,"
                + COLUMN_QRCODE + " TEXT,"
                + COLUMN_STATUS + " TEXT,"
                + COLUMN_DATEIN + " TEXT,"
                + COLUMN_DATEOUT + " TEXT,"
                + COLUMN_TIMEIN + " TEXT,"
                + COLUMN_TIMEOUT + " TEXT,"
                + COLUMN_CREATEDAT + " TEXT,"
                + COLUMN_CANCELLEDAT + " TEXT"
                + ")";
    }

    /**
     * IF EXISTS lets this run even where the history table was never created.
     */
    public String dropVisitorCardHistoryTable() {
        return "DROP TABLE IF EXISTS " + TABLE_VISITORCARDHISTORY;
    }

}
