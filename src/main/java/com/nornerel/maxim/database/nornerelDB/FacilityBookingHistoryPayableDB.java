/*
 * Keeps a local SQLite table of FacilityBookingHistoryPayable records, each keyed by its integer
 * ID alone. Rows enter only through addFacilityBookingHistoryPayable, which copies every getter
 * into ContentValues, and leave through the two delete methods; this class has no update. Reads
 * run a query through MyDBHandler, walk the cursor and rebuild each object with convert. Besides
 * the booking fields, each row holds groupCode, clientCode and the ipay88 settings as text. The
 * create and drop methods only return SQL for the caller to run.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.FacilityBookingHistoryPayable;

import java.util.ArrayList;

public class FacilityBookingHistoryPayableDB {

    /**
     * Table and column strings must match the stored schema; renaming one without recreating the
     * table leaves convert and the queries pointing at a column that does not exist.
     */
    private static final String TABLE_FACILITYBOOKINGHISTORYPAYABLE = "FacilityBookingHistoryPayable";

    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_RESERVATIONNO = "reservationNo";
    private static final String COLUMN_BOOKEDBY = "bookedBy";
    private static final String COLUMN_STATUSID = "statusID";
    private static final String COLUMN_TOTAL = "total";
    private static final String COLUMN_REQUIREDEPOSIT = "requireDeposit";
    private static final String COLUMN_REQUIREPAYMENT = "requirePayment";
    private static final String COLUMN_PAYMENTCHARGE = "paymentCharge";
    private static final String COLUMN_DEPOSITCHARGE = "depositCharge";
    private static final String COLUMN_FACILITYNAME = "facilityName";
    private static final String COLUMN_FACILITYTYPEID = "facilityTypeID";
    private static final String COLUMN_CREATEDAT = "createdAt";
    private static final String COLUMN_TIMESLOT = "timeSlot";
    private static final String COLUMN_GROUPCODE = "groupCode";
    private static final String COLUMN_CLIENTCODE = "clientCode";
    private static final String COLUMN_IPAY88MERCHANTCODE = "ipay88MerchantCode";
    private static final String COLUMN_IPAY88MERCHANTKEY = "ipay88MerchantKey";
    private static final String COLUMN_IPAY88COUNTRY = "ipay88Country";
    private static final String COLUMN_IPAY88CURRENCY = "ipay88Currency";
    private static final String COLUMN_IPAY88BACKENDPOSTURL = "ipay88BackendPostUrl";

    /**
     * Shared helper that opens the database; every method, reads included, asks it for a writable
     * handle.
     */
    private MyDBHandler myDBHandler;

    public FacilityBookingHistoryPayableDB(MyDBHandler myDBHandler){
        this.myDBHandler = myDBHandler;
    }

    /**
     * Removes every row; the table and its schema remain.
     */
    public void deleteFacilityBookingHistoryPayable() {
        SQLiteDatabase database = myDBHandler.getWritableDatabase();
        String delete = "delete from "+TABLE_FACILITYBOOKINGHISTORYPAYABLE;
        database.execSQL(delete);
    }

    /**
     * Writes the int straight into the SQL as a quoted literal, e.g. id 42 gives WHERE ID = '42'.
     * SQLite converts that text to a number when comparing it with the INTEGER column, so it still
     * matches row 42. An int can only print as digits with an optional minus sign.
     */
    public void deleteFacilityBookingHistoryPayable(int id) {
        SQLiteDatabase database = myDBHandler.getWritableDatabase();
        String delete = "delete from "+TABLE_FACILITYBOOKINGHISTORYPAYABLE+" WHERE "+COLUMN_ID+" = '"+id+"'";
        database.execSQL(delete);
    }

    /**
     * Returns all rows in whatever order the cursor yields, since the query sets none; an empty
     * table gives an empty list, not null.
     */
    public ArrayList<FacilityBookingHistoryPayable> getFacilityBookingHistoryPayables() {
        SQLiteDatabase database = myDBHandler.getWritableDatabase();
        String select = "Select * FROM "+TABLE_FACILITYBOOKINGHISTORYPAYABLE;
        Cursor cursor = database.rawQuery(select,null);
        ArrayList<FacilityBookingHistoryPayable> fbcpList = new ArrayList<>();
        while(cursor.moveToNext()) {
            FacilityBookingHistoryPayable fbcp = convert(cursor);
            fbcpList.add(fbcp);
        }
        cursor.close();
        return fbcpList;
    }

    /**
     * Uses the same quoted-ID form as the delete. Because ID is the primary key, at most one row
     * matches, and null is returned when none does.
     */
    public FacilityBookingHistoryPayable getFacilityBookingHistoryPayable(int id) {
        SQLiteDatabase database = myDBHandler.getWritableDatabase();
        String select = "Select * FROM "+TABLE_FACILITYBOOKINGHISTORYPAYABLE+" WHERE "+COLUMN_ID+" = '"+id+"'";
        Cursor cursor = database.rawQuery(select,null);
        FacilityBookingHistoryPayable fbcp = null;
        if(cursor.moveToNext()) {
            fbcp = convert(cursor);
        }
        cursor.close();
        return fbcp;
    }

    /**
     * Inserts one row, ID included. ID is an INTEGER PRIMARY KEY, so an ID already present makes
     * the insert fail; SQLiteDatabase.insert reports this by returning -1, which is ignored, and
     * the stored row stays unchanged.
     */
    public void addFacilityBookingHistoryPayable(FacilityBookingHistoryPayable fbc) {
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
        values.put(COLUMN_FACILITYNAME, fbc.getFacilityName());
        values.put(COLUMN_FACILITYTYPEID, fbc.getFacilityTypeID());
        values.put(COLUMN_CREATEDAT, fbc.getCreatedAt());
        values.put(COLUMN_TIMESLOT, fbc.getTimeSlot());
        values.put(COLUMN_GROUPCODE, fbc.getGroupCode());
        values.put(COLUMN_CLIENTCODE, fbc.getClientCode());
        values.put(COLUMN_IPAY88MERCHANTCODE, fbc.getIpay88MerchantCode());
        values.put(COLUMN_IPAY88MERCHANTKEY, fbc.getIpay88MerchantKey());
        values.put(COLUMN_IPAY88COUNTRY, fbc.getIpay88Country());
        values.put(COLUMN_IPAY88CURRENCY, fbc.getIpay88Currency());
        values.put(COLUMN_IPAY88BACKENDPOSTURL, fbc.getIpay88BackendPostUrl());

        SQLiteDatabase database = myDBHandler.getWritableDatabase();
        database.insert(TABLE_FACILITYBOOKINGHISTORYPAYABLE, null, values);
    }

    /**
     * Rebuilds an entity from the cursor's current row, finding each column by name so the SELECT
     * * order does not matter. Only ID is read as an int; every other field, amounts and createdAt
     * included, comes back as the String held in its TEXT column. The cursor must already be on a
     * row.
     */
    private FacilityBookingHistoryPayable convert(Cursor cursor){
        FacilityBookingHistoryPayable fbcp = new FacilityBookingHistoryPayable();
        int indexID = cursor.getColumnIndex(COLUMN_ID);
        fbcp.setID(cursor.getInt(indexID));
        int indexRESERVATIONNO = cursor.getColumnIndex(COLUMN_RESERVATIONNO);
        fbcp.setReservationNo(cursor.getString(indexRESERVATIONNO));
        int indexBOOKEDBY = cursor.getColumnIndex(COLUMN_BOOKEDBY);
        fbcp.setBookedBy(cursor.getString(indexBOOKEDBY));
        int indexSTATUSID = cursor.getColumnIndex(COLUMN_STATUSID);
        fbcp.setStatusID(cursor.getString(indexSTATUSID));
        int indexTOTAL = cursor.getColumnIndex(COLUMN_TOTAL);
        fbcp.setTotal(cursor.getString(indexTOTAL));
        int indexREQUIREDEPOSIT = cursor.getColumnIndex(COLUMN_REQUIREDEPOSIT);
        fbcp.setRequireDeposit(cursor.getString(indexREQUIREDEPOSIT));
        int indexREQUIREPAYMENT = cursor.getColumnIndex(COLUMN_REQUIREPAYMENT);
        fbcp.setRequirePayment(cursor.getString(indexREQUIREPAYMENT));
        int indexPAYMENTCHARGE = cursor.getColumnIndex(COLUMN_PAYMENTCHARGE);
        fbcp.setPaymentCharge(cursor.getString(indexPAYMENTCHARGE));
        int indexDEPOSITCHARGE = cursor.getColumnIndex(COLUMN_DEPOSITCHARGE);
        fbcp.setDepositCharge(cursor.getString(indexDEPOSITCHARGE));
        int indexFACILITYNAME = cursor.getColumnIndex(COLUMN_FACILITYNAME);
        fbcp.setFacilityName(cursor.getString(indexFACILITYNAME));
        int indexFACILITYTYPEID = cursor.getColumnIndex(COLUMN_FACILITYTYPEID);
        fbcp.setFacilityTypeID(cursor.getString(indexFACILITYTYPEID));
        int indexCREATEDAT = cursor.getColumnIndex(COLUMN_CREATEDAT);
        fbcp.setCreatedAt(cursor.getString(indexCREATEDAT));
        int indexTIMESLOT = cursor.getColumnIndex(COLUMN_TIMESLOT);
        fbcp.setTimeSlot(cursor.getString(indexTIMESLOT));
        int indexGROUPCODE = cursor.getColumnIndex(COLUMN_GROUPCODE);
        fbcp.setGroupCode(cursor.getString(indexGROUPCODE));
        int indexCLIENTCODE = cursor.getColumnIndex(COLUMN_CLIENTCODE);
        fbcp.setClientCode(cursor.getString(indexCLIENTCODE));
        int indexIPAY88MERCHANTCODE = cursor.getColumnIndex(COLUMN_IPAY88MERCHANTCODE);
        fbcp.setIpay88MerchantCode(cursor.getString(indexIPAY88MERCHANTCODE));
        int indexIPAY88MERCHANTKEY = cursor.getColumnIndex(COLUMN_IPAY88MERCHANTKEY);
        fbcp.setIpay88MerchantKey(cursor.getString(indexIPAY88MERCHANTKEY));
        int indexIPAY88COUNTRY = cursor.getColumnIndex(COLUMN_IPAY88COUNTRY);
        fbcp.setIpay88Country(cursor.getString(indexIPAY88COUNTRY));
        int indexIPAY88CURRENCY = cursor.getColumnIndex(COLUMN_IPAY88CURRENCY);
        fbcp.setIpay88Currency(cursor.getString(indexIPAY88CURRENCY));
        int indexIPAY88BACKENDPOSTURL = cursor.getColumnIndex(COLUMN_IPAY88BACKENDPOSTURL);
        fbcp.setIpay88BackendPostUrl(cursor.getString(indexIPAY88BACKENDPOSTURL));
        return fbcp;
    }

    /**
     * Returns the CREATE TABLE statement without running it. Declaring ID as INTEGER PRIMARY KEY
     * makes it the table's rowid, so each value must be a distinct integer. The remaining columns
     * are TEXT with no constraints, so any of them may hold NULL.
     */
    public String createFacilityBookingHistoryPayableTable(){
        String CREATE_FACILITYBOOKINGHISTORYPAYABLE_TABLE = "CREATE TABLE " + TABLE_FACILITYBOOKINGHISTORYPAYABLE + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_RESERVATIONNO + " TEXT,"
                + COLUMN_BOOKEDBY + " TEXT,"
                + COLUMN_STATUSID + " TEXT,"
                + COLUMN_TOTAL + " TEXT,"
                + COLUMN_REQUIREDEPOSIT + " TEXT,"
                + COLUMN_REQUIREPAYMENT + " TEXT,"
                + COLUMN_PAYMENTCHARGE + " TEXT,"
                + COLUMN_DEPOSITCHARGE + " TEXT,"
                + COLUMN_FACILITYNAME + " TEXT,"
                + COLUMN_FACILITYTYPEID + " TEXT,"
                + COLUMN_CREATEDAT + " TEXT,"
                + COLUMN_TIMESLOT + " TEXT,"
                + COLUMN_GROUPCODE + " TEXT,"
                + COLUMN_CLIENTCODE + " TEXT,"
                + COLUMN_IPAY88MERCHANTCODE + " TEXT,"
                + COLUMN_IPAY88MERCHANTKEY + " TEXT,"
                + COLUMN_IPAY88COUNTRY + " TEXT,"
                + COLUMN_IPAY88CURRENCY + " TEXT,"
                + COLUMN_IPAY88BACKENDPOSTURL + " TEXT)";
        return CREATE_FACILITYBOOKINGHISTORYPAYABLE_TABLE;
    }

    /**
     * Returns the DROP statement; IF EXISTS lets it run when the table is absent.
     */
    public String dropFacilityBookingHistoryPayableTable(){
        String DROP_FACILITYBOOKINGHISTORYPAYABLE_TABLE = "DROP TABLE IF EXISTS " + TABLE_FACILITYBOOKINGHISTORYPAYABLE;
        return DROP_FACILITYBOOKINGHISTORYPAYABLE_TABLE;
    }
}
