/*
 * Caches visitor cards, one per invitation, in a local SQLite table and reads them back as
 * VisitorCard objects. Rows are filtered by category, by group plus category, or by group,
 * category and invitation ID together. The group value is kept in the column named tenantID and
 * the invitation ID in the invitationID column. addVisitorCard writes one card, and the private
 * convert turns each cursor row back into a card for every getter. createVisitorCardTable builds
 * the full current layout, while updateDatabase6 adds the durationOfStay column to a table built
 * without it.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.VisitorCard;

import java.util.ArrayList;

public class VisitorCardDB {

    //table vistorcard name
    private static final String TABLE_VISITORCARD = "VisitorCard";

    //columns
    private static final String COLUMN_ID = "ID";
    /**
     * Column names differ from some constant names: this one is stored as invitationID,
     * COLUMN_NAME as visitorName and COLUMN_GROUPID as tenantID.
     */
    private static final String COLUMN_VISITORCARDID = "invitationID";
    private static final String COLUMN_INVITERNAME = "inviterName";
    private static final String COLUMN_NAME = "visitorName";
    private static final String COLUMN_TITLE = "title";
    private static final String COLUMN_PLACE = "place";
    private static final String COLUMN_INTERCOM = "intercom";
    private static final String COLUMN_PHONE = "phone";
    private static final String COLUMN_EMAIL = "email";
    private static final String COLUMN_NUMBEROFVISITORS = "numberOfVisitors";
    private static final String COLUMN_DURATIONOFSTAY = "durationOfStay";
    private static final String COLUMN_PLATENUMBER = "plateNumber";
    private static final String COLUMN_QRCODE = "qrcodeUrl";
    private static final String COLUMN_STATUS = "status";
    private static final String COLUMN_DATEIN = "dateIn";
    private static final String COLUMN_DATEOUT = "dateOut";
    private static final String COLUMN_TIMEIN = "timeIn";
    private static final String COLUMN_TIMEOUT = "timeOut";
    private static final String COLUMN_CREATEDAT = "createdAt";
    private static final String COLUMN_CATEGORIES = "categories";
    private static final String COLUMN_GROUPID = "tenantID";
    private static final String COLUMN_CLIENTCODE = "clientCode";
    /**
     * Existing rows get an empty string, not NULL, for the new column, so convert reads '' for
     * cards stored before it was added.
     */
    private static final String DATABASE_DURATIONOFSTAY = "ALTER TABLE " + TABLE_VISITORCARD + " ADD COLUMN " + COLUMN_DURATIONOFSTAY + " TEXT DEFAULT '';";

    private MyDBHandler myDBHandler;

    public VisitorCardDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    /**
     * Empties the table for every group and category.
     */
    public void deleteVisitorCard() {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        db.execSQL("delete from " + TABLE_VISITORCARD);
    }

    /**
     * Only this overload takes an int, so calling deleteVisitorCard with a String deletes by
     * category instead of by invitation ID.
     */
    public void deleteVisitorCard(int invitationID) {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String deleteQuery = "delete from " + TABLE_VISITORCARD + " WHERE " + COLUMN_VISITORCARDID + " =?";
        // The parameter is bound as an Integer, matching the INTEGER type of the invitationID
        // column.
        db.execSQL(deleteQuery, new Integer[]{invitationID});
    }

    /**
     * Removes the category's rows across all groups.
     */
    public void deleteVisitorCard(String categories) {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String deleteQuery = "delete from " + TABLE_VISITORCARD + " WHERE " + COLUMN_CATEGORIES + " =?";
        db.execSQL(deleteQuery, new String[]{categories});
    }

    /**
     * Both values must match; a card in the same category but another group is kept.
     */
    public void deleteVisitorCard(String groupID, String categories) {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String deleteQuery = "delete from " + TABLE_VISITORCARD + " WHERE " + COLUMN_GROUPID + " =? AND " + COLUMN_CATEGORIES + " =?";
        db.execSQL(deleteQuery, new String[]{groupID, categories});
    }

    /**
     * The invitation ID arrives as text, but SQLite applies the column's INTEGER affinity to it,
     * so "12" matches a stored 12. Only the first matching row is converted, and null is returned
     * when none matches.
     */
    public VisitorCard getVisitorCard(String groupID, String categories, String invitationID) {
        String query = "Select * FROM " + TABLE_VISITORCARD + " WHERE " + COLUMN_GROUPID + " =? AND " + COLUMN_CATEGORIES + " =? AND " + COLUMN_VISITORCARDID + " =?";
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String args[] = new String[]{groupID, categories, invitationID};
        Cursor cursor = db.rawQuery(query, args);
        VisitorCard visitorCard = null;
        while (cursor.moveToNext()) {
            visitorCard = convert(cursor);
            break;
        }
        cursor.close();
        return visitorCard;
    }

    /**
     * Unlike the two-argument overload, this ignores the group and returns cards of every group in
     * the category.
     */
    public ArrayList<VisitorCard> getVisitorCards(String categories) {
        String query = "Select * FROM " + TABLE_VISITORCARD + " WHERE " + COLUMN_CATEGORIES + " =?";

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String args[] = new String[]{categories};
        Cursor cursor = db.rawQuery(query, args);

        ArrayList<VisitorCard> visitorCards = new ArrayList<>();
        while (cursor.moveToNext()) {
            visitorCards.add(convert(cursor));
        }
        cursor.close();
        return visitorCards;
    }

    /**
     * Filters on tenantID and categories together; an empty list is returned when nothing matches.
     */
    public ArrayList<VisitorCard> getVisitorCards(String groupID, String categories) {
        String query = "Select * FROM " + TABLE_VISITORCARD + " WHERE " + COLUMN_GROUPID + " =? AND " + COLUMN_CATEGORIES + " =?";
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String args[] = new String[]{groupID, categories};

        Cursor cursor = db.rawQuery(query, args);
        ArrayList<VisitorCard> visitorCards = new ArrayList<>();
        while (cursor.moveToNext()) {
            visitorCards.add(convert(cursor));
        }
        cursor.close();
        return visitorCards;
    }

    /**
     * The table's ID column is not set, so SQLite assigns a fresh rowid; storing the same
     * invitation twice yields two rows, and getVisitorCard then returns only one of them.
     */
    public void addVisitorCard(VisitorCard visitorCard) {
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_VISITORCARDID, visitorCard.getVisitorCardID());
        cv.put(COLUMN_INVITERNAME, visitorCard.getInviterName());
        cv.put(COLUMN_NAME, visitorCard.getName());
        cv.put(COLUMN_TITLE, visitorCard.getTitle());
        cv.put(COLUMN_PLACE, visitorCard.getPlace());
        cv.put(COLUMN_INTERCOM, visitorCard.getIntercom());
        cv.put(COLUMN_PHONE, visitorCard.getPhone());
        cv.put(COLUMN_EMAIL, visitorCard.getEmail());
        cv.put(COLUMN_NUMBEROFVISITORS, visitorCard.getNumberOfVisitors());
        cv.put(COLUMN_PLATENUMBER, visitorCard.getPlateNumber());
        cv.put(COLUMN_QRCODE, visitorCard.getQrcode());
        cv.put(COLUMN_STATUS, visitorCard.getStatus());
        cv.put(COLUMN_DATEIN, visitorCard.getDateIn());
        cv.put(COLUMN_DATEOUT, visitorCard.getDateOut());
        cv.put(COLUMN_TIMEIN, visitorCard.getTimeIn());
        cv.put(COLUMN_TIMEOUT, visitorCard.getTimeOut());
        cv.put(COLUMN_CREATEDAT, visitorCard.getCreatedAt());
        // categories and tenantID are the values every filtered delete and get compares against,
        // so a card stored with other values there is not found by those calls.
        cv.put(COLUMN_CATEGORIES, visitorCard.getCategories());
        cv.put(COLUMN_CLIENTCODE, visitorCard.getClientCode());
        cv.put(COLUMN_GROUPID, visitorCard.getGroupID());
        cv.put(COLUMN_DURATIONOFSTAY, visitorCard.getDurationOfStay());
        db.insert(TABLE_VISITORCARD, null, cv);
    }

    /**
     * The table's ID column is not read, so cards built here do not carry their row ID;
     * invitationID and numberOfVisitors are read as integers and every other field as text.
     */
    private VisitorCard convert(Cursor cursor) {
        VisitorCard visitorCard = new VisitorCard();
        visitorCard.setVisitorCardID(cursor.getInt(cursor.getColumnIndex(COLUMN_VISITORCARDID)));
        visitorCard.setInviterName(cursor.getString(cursor.getColumnIndex(COLUMN_INVITERNAME)));
        visitorCard.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
        visitorCard.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_TITLE)));
        visitorCard.setPlace(cursor.getString(cursor.getColumnIndex(COLUMN_PLACE)));
        visitorCard.setIntercom(cursor.getString(cursor.getColumnIndex(COLUMN_INTERCOM)));
        visitorCard.setPhone(cursor.getString(cursor.getColumnIndex(COLUMN_PHONE)));
        visitorCard.setEmail(cursor.getString(cursor.getColumnIndex(COLUMN_EMAIL)));
        visitorCard.setNumberOfVisitors(cursor.getInt(cursor.getColumnIndex(COLUMN_NUMBEROFVISITORS)));
        visitorCard.setPlateNumber(cursor.getString(cursor.getColumnIndex(COLUMN_PLATENUMBER)));
        visitorCard.setQrcode(cursor.getString(cursor.getColumnIndex(COLUMN_QRCODE)));
        visitorCard.setStatus(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)));
        visitorCard.setDateIn(cursor.getString(cursor.getColumnIndex(COLUMN_DATEIN)));
        visitorCard.setDateOut(cursor.getString(cursor.getColumnIndex(COLUMN_DATEOUT)));
        visitorCard.setTimeIn(cursor.getString(cursor.getColumnIndex(COLUMN_TIMEIN)));
        visitorCard.setTimeOut(cursor.getString(cursor.getColumnIndex(COLUMN_TIMEOUT)));
        visitorCard.setCreatedAt(cursor.getString(cursor.getColumnIndex(COLUMN_CREATEDAT)));
        visitorCard.setClientCode(cursor.getString(cursor.getColumnIndex(COLUMN_CLIENTCODE)));
        visitorCard.setGroupID(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)));
        visitorCard.setCategories(cursor.getString(cursor.getColumnIndex(COLUMN_CATEGORIES)));
        visitorCard.setDurationOfStay(cursor.getString(cursor.getColumnIndex(COLUMN_DURATIONOFSTAY)));
        return visitorCard;
    }

    /**
     * Runs the ALTER TABLE above. The column is already in createVisitorCardTable, so a table
     * created by that statement already has it, and the ALTER fails there with a duplicate column
     * error.
     */
    public void updateDatabase6(SQLiteDatabase db) {
        db.execSQL(DATABASE_DURATIONOFSTAY);
    }

    /**
     * durationOfStay sits last here, which is where ALTER TABLE ADD COLUMN places it on an
     * upgraded table.
     */
    public String createVisitorCardTable() {
        return "CREATE TABLE " + TABLE_VISITORCARD + " (" + COLUMN_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_VISITORCARDID + " INTEGER,"
                + COLUMN_INVITERNAME + " TEXT,"
                + COLUMN_NAME + " TEXT,"
                + COLUMN_TITLE + " TEXT,"
                + COLUMN_PLACE + " TEXT,"
                + COLUMN_INTERCOM + " TEXT,"
                + COLUMN_PHONE + " TEXT,"
                + COLUMN_EMAIL + " TEXT,"
                + COLUMN_NUMBEROFVISITORS + " INTEGER,"
                + COLUMN_PLATENUMBER + " TEXT,"
                + COLUMN_QRCODE + " TEXT,"
                + COLUMN_STATUS + " TEXT,"
                + COLUMN_DATEIN + " TEXT,"
                + COLUMN_DATEOUT + " TEXT,"
                + COLUMN_TIMEIN + " TEXT,"
                + COLUMN_TIMEOUT + " TEXT,"
                + COLUMN_CREATEDAT + " TEXT,"
                + COLUMN_CATEGORIES + " TEXT,"
                + COLUMN_CLIENTCODE + " TEXT,"
                + COLUMN_GROUPID + " TEXT,"
                + COLUMN_DURATIONOFSTAY + " TEXT"
                + ")";
    }

    /**
     * IF EXISTS lets this run on a database that never had the table.
     */
    public String dropVisitorCardTable() {
        return "DROP TABLE IF EXISTS " + TABLE_VISITORCARD;
    }

}
