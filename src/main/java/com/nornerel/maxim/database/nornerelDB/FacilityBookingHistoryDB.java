/*
 * Maps FacilityBookingHistory objects to and from one SQLite table whose rows are keyed by the
 * pair of ID and groupID. Each method gets the database from the shared MyDBHandler. Reads run a
 * parameterized query, walk the cursor and turn each row into an object with convert, while writes
 * fill ContentValues from the entity's getters. The create and drop methods only return SQL text
 * for the caller to execute. updateDatabase7 adds the advancePaymentDay column to an existing
 * table, and convert reads that column by name, so it relies on the table already having it.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.FacilityBookingHistory;

import java.util.ArrayList;

public class FacilityBookingHistoryDB {

    /**
     * Table and column strings must match the stored schema; changing one without a migration
     * leaves the queries and convert looking for a column the existing table does not have.
     */
    private static final String TABLE_FACILITYBOOKINGHISTORY = "FacilityBookingHistory";

    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_RESERVATIONNO = "reservationNo";
    private static final String COLUMN_BOOKEDBY = "bookedBy";
    private static final String COLUMN_STATUSID = "statusID";
    private static final String COLUMN_TOTAL = "total";
    private static final String COLUMN_REQUIREDEPOSIT = "requireDeposit";
    private static final String COLUMN_REQUIREPAYMENT = "requirePayment";
    private static final String COLUMN_PAYMENTCHARGE = "paymentCharge";
    private static final String COLUMN_DEPOSITCHARGE = "depositCharge";
    private static final String COLUMN_TIMESLOT = "timeSlot";
    private static final String COLUMN_FACILITYNAME = "facilityName";
    private static final String COLUMN_FACILITYTYPEID = "facilityTypeID";
    private static final String COLUMN_CLIENTID = "clientID";
    private static final String COLUMN_GROUPID = "groupID";

    /**
     * Unlike the other columns, this one is added to an existing table by
     * DATABASE_ADVANCEPAYMENTDAY, not only at creation.
     */
    private static final String COLUMN_ADVANCEPAYMENTDAY = "advancePaymentDay";

    /**
     * Migration statement: rows already in the table take the declared default for the new column
     * instead of NULL. SQLite rejects it if the column already exists, so it must run only against
     * a table that lacks it.
     */
    private static final String DATABASE_ADVANCEPAYMENTDAY = "ALTER TABLE " +
            TABLE_FACILITYBOOKINGHISTORY + " ADD COLUMN " + COLUMN_ADVANCEPAYMENTDAY +
            " TEXT DEFAULT '';";

    private MyDBHandler myDBHandler;

    public FacilityBookingHistoryDB(MyDBHandler myDBHandler){
        this.myDBHandler = myDBHandler;
    }

    /**
     * Empties the whole table across every groupID; the table and its schema remain.
     */
    public void deleteFacilityBookingHistory() {
        SQLiteDatabase database = myDBHandler.getWritableDatabase();
        String delete = "delete from "+TABLE_FACILITYBOOKINGHISTORY;
        database.execSQL(delete);
    }

    /**
     * Deletes one group's rows only; groupID is bound as an argument, not spliced into the SQL.
     */
    public void deleteFacilityBookingHistory(String groupID) {
        SQLiteDatabase database = myDBHandler.getWritableDatabase();
        String delete = "delete from "+TABLE_FACILITYBOOKINGHISTORY+" WHERE "+COLUMN_GROUPID+" = ?";
        database.execSQL(delete, new Object[]{groupID});
    }

    /**
     * Looks up one booking by its full primary key. The first argument is compared with the
     * groupID column, whatever its name says. id is bound as text, e.g. 12 becomes "12", which the
     * INTEGER column still matches. Since (ID, groupID) is the key, at most one row matches, and
     * null comes back when none does.
     */
    public FacilityBookingHistory getFacilityBookingHistory(String clientID, int id) {
        String[] arguments = new String[] { clientID, id+"" };
        SQLiteDatabase database = myDBHandler.getWritableDatabase();
        String select = "Select * FROM " + TABLE_FACILITYBOOKINGHISTORY +
                " WHERE "+ COLUMN_GROUPID + " = ? AND "+ COLUMN_ID +" = ?";
        Cursor cursor = database.rawQuery(select,arguments);
        FacilityBookingHistory fbc = null;
        if(cursor.moveToNext()) {
            fbc = convert(cursor);
        }
        cursor.close();
        return fbc;
    }

    /**
     * Matches on groupID (passed in as clientID) and reservationNo. reservationNo is not part of
     * the key, so several rows may match; only the first one the cursor yields is returned, or
     * null if there are none.
     */
    public FacilityBookingHistory getFacilityBookingHistory(String clientID, String reservationNo) {
        String[] arguments = new String[] { clientID, reservationNo };
        SQLiteDatabase database = myDBHandler.getWritableDatabase();
        String select = "Select * FROM " + TABLE_FACILITYBOOKINGHISTORY +
                " WHERE "+ COLUMN_GROUPID + " = ? AND "+ COLUMN_RESERVATIONNO +" = ?";
        Cursor cursor = database.rawQuery(select,arguments);
        FacilityBookingHistory fbc = null;
        if(cursor.moveToNext()) {
            fbc = convert(cursor);
        }
        cursor.close();
        return fbc;
    }


    /**
     * Returns every booking of one group, one object per row via convert; the list is empty, never
     * null, when nothing matches.
     */
    public ArrayList<FacilityBookingHistory> getFacilityBookingHistories(String groupID) {
        SQLiteDatabase database = myDBHandler.getWritableDatabase();
        String select = "Select * FROM "+TABLE_FACILITYBOOKINGHISTORY+" WHERE "+COLUMN_GROUPID+" = ?";

        Cursor cursor = database.rawQuery(select,new String[]{groupID});
        ArrayList<FacilityBookingHistory> fbcList = new ArrayList<>();
        while(cursor.moveToNext()) {
            FacilityBookingHistory fbc = convert(cursor);
            fbcList.add(fbc);
        }
        cursor.close();
        return fbcList;
    }



    /**
     * Rewrites the row whose ID and groupID equal fbc's. Those two key columns appear only in the
     * WHERE clause and are left unchanged. If no row matches, nothing is written and no error is
     * raised, because the affected-row count from update is discarded.
     */
    public void updateFacilityBookingHistory(FacilityBookingHistory fbc) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_RESERVATIONNO, fbc.getReservationNo());
        values.put(COLUMN_BOOKEDBY, fbc.getBookedBy());
        values.put(COLUMN_STATUSID, fbc.getStatusID());
        values.put(COLUMN_TOTAL, fbc.getTotal());
        values.put(COLUMN_REQUIREDEPOSIT, fbc.getRequireDeposit());
        values.put(COLUMN_REQUIREPAYMENT, fbc.getRequirePayment());
        values.put(COLUMN_PAYMENTCHARGE, fbc.getPaymentCharge());
        values.put(COLUMN_DEPOSITCHARGE, fbc.getDepositCharge());
        values.put(COLUMN_TIMESLOT, fbc.getTimeSlot());
        values.put(COLUMN_FACILITYNAME, fbc.getFacilityName());
        values.put(COLUMN_FACILITYTYPEID, fbc.getFacilityTypeID());
        values.put(COLUMN_CLIENTID, fbc.getClientID());
        values.put(COLUMN_ADVANCEPAYMENTDAY, fbc.getAdvancePaymentDay());

        SQLiteDatabase database = myDBHandler.getWritableDatabase();
        database.update(TABLE_FACILITYBOOKINGHISTORY, values, COLUMN_ID+ " = ? AND " +
                COLUMN_GROUPID+ " = ?", new String[]{fbc.getID()+"",fbc.getGroupID()});
    }

    /**
     * Inserts a new row including both key columns. A repeat of the same ID and groupID breaks the
     * primary key; SQLiteDatabase.insert then returns -1 instead of throwing, that result is
     * ignored, and the existing row stays as it was.
     */
    public void addFacilityBookingHistory(FacilityBookingHistory fbc) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, fbc.getID());
        values.put(COLUMN_RESERVATIONNO, fbc.getReservationNo());
        values.put(COLUMN_BOOKEDBY, fbc.getBookedBy());
        values.put(COLUMN_STATUSID, fbc.getStatusID());
        values.put(COLUMN_TOTAL, fbc.getTotal());
        values.put(COLUMN_REQUIREDEPOSIT, fbc.getRequireDeposit());
        values.put(COLUMN_REQUIREPAYMENT, fbc.getRequirePayment());
        values.put(COLUMN_PAYMENTCHARGE, fbc.getPaymentCharge());
        values.put(COLUMN_DEPOSITCHARGE, fbc.getDepositCharge());
        values.put(COLUMN_TIMESLOT, fbc.getTimeSlot());
        values.put(COLUMN_FACILITYNAME, fbc.getFacilityName());
        values.put(COLUMN_FACILITYTYPEID, fbc.getFacilityTypeID());
        values.put(COLUMN_CLIENTID, fbc.getClientID());
        values.put(COLUMN_GROUPID, fbc.getGroupID());
        values.put(COLUMN_ADVANCEPAYMENTDAY, fbc.getAdvancePaymentDay());

        SQLiteDatabase database = myDBHandler.getWritableDatabase();
        database.insert(TABLE_FACILITYBOOKINGHISTORY, null, values);
    }

    /**
     * Builds an entity from the cursor's current row, finding each column by name so the column
     * order of SELECT * does not matter. ID is read as an int and every other field as a String,
     * matching the table's TEXT columns; the caller must already have moved the cursor onto a row.
     */
    private FacilityBookingHistory convert(Cursor cursor){
        FacilityBookingHistory fbc = new FacilityBookingHistory();
        int indexID = cursor.getColumnIndex(COLUMN_ID);
        fbc.setID(cursor.getInt(indexID));
        int indexRESERVATIONNO = cursor.getColumnIndex(COLUMN_RESERVATIONNO);
        fbc.setReservationNo(cursor.getString(indexRESERVATIONNO));
        int indexBOOKEDBY = cursor.getColumnIndex(COLUMN_BOOKEDBY);
        fbc.setBookedBy(cursor.getString(indexBOOKEDBY));
        int indexSTATUSID = cursor.getColumnIndex(COLUMN_STATUSID);
        fbc.setStatusID(cursor.getString(indexSTATUSID));
        int indexTOTAL = cursor.getColumnIndex(COLUMN_TOTAL);
        fbc.setTotal(cursor.getString(indexTOTAL));
        int indexREQUIREDEPOSIT = cursor.getColumnIndex(COLUMN_REQUIREDEPOSIT);
        fbc.setRequireDeposit(cursor.getString(indexREQUIREDEPOSIT));
        int indexREQUIREPAYMENT = cursor.getColumnIndex(COLUMN_REQUIREPAYMENT);
        fbc.setRequirePayment(cursor.getString(indexREQUIREPAYMENT));
        int indexPAYMENTCHARGE = cursor.getColumnIndex(COLUMN_PAYMENTCHARGE);
        fbc.setPaymentCharge(cursor.getString(indexPAYMENTCHARGE));
        int indexDEPOSITCHARGE = cursor.getColumnIndex(COLUMN_DEPOSITCHARGE);
        fbc.setDepositCharge(cursor.getString(indexDEPOSITCHARGE));
        int indexTIMESLOT = cursor.getColumnIndex(COLUMN_TIMESLOT);
        fbc.setTimeSlot(cursor.getString(indexTIMESLOT));
        int indexFACILITYNAME = cursor.getColumnIndex(COLUMN_FACILITYNAME);
        fbc.setFacilityName(cursor.getString(indexFACILITYNAME));
        int indexFACILITYTYPEID = cursor.getColumnIndex(COLUMN_FACILITYTYPEID);
        fbc.setFacilityTypeID(cursor.getString(indexFACILITYTYPEID));
        int indexCLIENTID = cursor.getColumnIndex(COLUMN_CLIENTID);
        fbc.setClientID(cursor.getString(indexCLIENTID));
        int indexGROUPID = cursor.getColumnIndex(COLUMN_GROUPID);
        fbc.setGroupID(cursor.getString(indexGROUPID));
        int indexADVANCEPAYMENTDAY = cursor.getColumnIndex(COLUMN_ADVANCEPAYMENTDAY);
        fbc.setAdvancePaymentDay(cursor.getString(indexADVANCEPAYMENTDAY));
        return fbc;
    }

    /**
     * Applies the advancePaymentDay migration to the database passed in rather than one obtained
     * from myDBHandler.
     */
    public void updateDatabase7(SQLiteDatabase db) {
        db.execSQL(DATABASE_ADVANCEPAYMENTDAY);
    }

    /**
     * Returns the CREATE TABLE statement without running it. All columns but ID are TEXT, amounts
     * such as total included. The composite key (ID, groupID) lets the same ID occur once per
     * group, and advancePaymentDay is already present, so new tables need no migration.
     */
    public String createFacilityBookingHistoryTable(){
        String CREATE_FACILITYBOOKINGHISTORY_TABLE = "CREATE TABLE " + TABLE_FACILITYBOOKINGHISTORY + "("
                + COLUMN_ID + " INTEGER,"
                + COLUMN_RESERVATIONNO + " TEXT,"
                + COLUMN_BOOKEDBY + " TEXT,"
                + COLUMN_STATUSID + " TEXT,"
                + COLUMN_TOTAL + " TEXT,"
                + COLUMN_REQUIREDEPOSIT + " TEXT,"
                + COLUMN_REQUIREPAYMENT + " TEXT,"
                + COLUMN_PAYMENTCHARGE + " TEXT,"
                + COLUMN_DEPOSITCHARGE + " TEXT,"
                + COLUMN_TIMESLOT + " TEXT,"
                + COLUMN_FACILITYNAME + " TEXT,"
                + COLUMN_FACILITYTYPEID + " TEXT,"
                + COLUMN_CLIENTID + " TEXT,"
                + COLUMN_GROUPID + " TEXT,"
                + COLUMN_ADVANCEPAYMENTDAY + " TEXT,"
                + "PRIMARY KEY (" + COLUMN_ID + "," + COLUMN_GROUPID + ")" + ")";
        return CREATE_FACILITYBOOKINGHISTORY_TABLE;
    }

    /**
     * Returns the DROP statement; IF EXISTS lets it run even when the table was never created.
     */
    public String dropFacilityBookingHistoryTable(){
        String DROP_FACILITYBOOKINGHISTORY_TABLE = "DROP TABLE IF EXISTS " + TABLE_FACILITYBOOKINGHISTORY;
        return DROP_FACILITYBOOKINGHISTORY_TABLE;
    }
}
