/*
 * Stores Facility records in a local SQLite table keyed by the triple of ID, facilityID and
 * clientID. addFacility copies each getter into ContentValues and inserts one row. getFacilities
 * reads the whole table back through convert, and the two delete methods clear either all rows or
 * just one client's. Every call obtains the database from the shared MyDBHandler, and the create
 * and drop methods return SQL for the caller to execute rather than running it. This class has no
 * update and no single-row lookup.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Facility;

import java.util.ArrayList;

public class FacilityDB {

    /**
     * Table and column strings must match the stored table; changing one without recreating the
     * table leaves addFacility and convert using a column the table does not have.
     */
    private static final String TABLE_FACILITY = "Facility";

    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_ACTIVE = "active";
    private static final String COLUMN_TYPEID = "typeID";
    private static final String COLUMN_FACILITYID = "facilityID";
    private static final String COLUMN_TITLE = "title";
    private static final String COLUMN_INFORMATION = "information";
    private static final String COLUMN_RULES = "rules";
    private static final String COLUMN_QUANTITY = "quantity";
    /**
     * COLUMN_SLOTALLOWEDINLIMITDAY holds the text slowAllowedInLimitDay, and that text, not the
     * constant's name, is the column name in the table.
     */
    private static final String COLUMN_SLOTALLOWEDINLIMITDAY = "slowAllowedInLimitDay";
    private static final String COLUMN_ADVANCEBOOKINGDAY = "advanceBookingDay";
    private static final String COLUMN_ADVANCEPAYMENTDAY = "advancePaymentDay";
    private static final String COLUMN_REQUIREPAYMENT = "requirePayment";
    private static final String COLUMN_REQUIREDEPOSIT = "requireDeposit";
    private static final String COLUMN_REQUIREBOOKING = "requireBooking";
    private static final String COLUMN_PAYMENTCHARGE = "paymentCharge";
    private static final String COLUMN_DEPOSITCHARGE = "depositCharge";
    private static final String COLUMN_CLIENTID = "clientID";
    private static final String COLUMN_GROUPID = "groupID";
    private static final String COLUMN_PROJECTGROUPS = "projectGroups";

    /**
     * Shared helper that opens the database; reads also ask it for a writable handle.
     */
    private MyDBHandler myDBHandler;

    public FacilityDB(MyDBHandler myDBHandler){
        this.myDBHandler = myDBHandler;
    }

    /**
     * Removes every facility of every client; the table itself remains.
     */
    public void deleteFacility() {
        SQLiteDatabase database = myDBHandler.getWritableDatabase();
        String delete = "delete from "+TABLE_FACILITY;
        database.execSQL(delete);
    }

    /**
     * Removes one client's facilities only; clientID is bound as an argument rather than spliced
     * into the SQL.
     */
    public void deleteFacility(String clientID) {
        SQLiteDatabase database = myDBHandler.getWritableDatabase();
        String delete = "delete from "+TABLE_FACILITY+" WHERE "+COLUMN_CLIENTID+" = ?";
        database.execSQL(delete, new Object[]{clientID});
    }

    /**
     * Returns the facilities of all clients, unfiltered and in no set order; an empty table yields
     * an empty list, never null.
     */
    public ArrayList<Facility> getFacilities() {
        SQLiteDatabase database = myDBHandler.getWritableDatabase();
        String select = "Select * FROM "+TABLE_FACILITY;
        Cursor cursor = database.rawQuery(select,null);
        ArrayList<Facility> facilityList = new ArrayList<>();
        while(cursor.moveToNext()) {
            Facility fb = convert(cursor);
            facilityList.add(fb);
        }
        cursor.close();
        return facilityList;
    }

    /**
     * Inserts one row. Rows are unique per (ID, facilityID, clientID), so the same ID under
     * another client is a separate row, while repeating the whole triple breaks the primary key.
     * SQLiteDatabase.insert then returns -1 instead of throwing, the result is dropped, and the
     * earlier row stays.
     */
    public void addFacility(Facility facility) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, facility.getID());
        values.put(COLUMN_NAME, facility.getName());
        values.put(COLUMN_ACTIVE, facility.getActive());
        values.put(COLUMN_TYPEID, facility.getTypeID());
        values.put(COLUMN_FACILITYID, facility.getFacilityID());
        values.put(COLUMN_TITLE, facility.getTitle());
        values.put(COLUMN_INFORMATION, facility.getInformation());
        values.put(COLUMN_RULES, facility.getRules());
        values.put(COLUMN_QUANTITY, facility.getQuantity());
        values.put(COLUMN_SLOTALLOWEDINLIMITDAY, facility.getSlotAllowedInLimitDay());
        values.put(COLUMN_ADVANCEBOOKINGDAY, facility.getAdvanceBookingDay());
        values.put(COLUMN_ADVANCEPAYMENTDAY, facility.getAdvancePaymentDay());
        values.put(COLUMN_REQUIREPAYMENT, facility.getRequirePayment());
        values.put(COLUMN_REQUIREDEPOSIT, facility.getRequireDeposit());
        values.put(COLUMN_REQUIREBOOKING, facility.getRequireBooking());
        values.put(COLUMN_PAYMENTCHARGE, facility.getPaymentCharge());
        values.put(COLUMN_DEPOSITCHARGE, facility.getDepositCharge());
        values.put(COLUMN_CLIENTID, facility.getClientID());
        values.put(COLUMN_GROUPID, facility.getGroupID());
        values.put(COLUMN_PROJECTGROUPS, facility.getProjectGroups());

        SQLiteDatabase database = myDBHandler.getWritableDatabase();
        database.insert(TABLE_FACILITY, null, values);
    }

    /**
     * Builds a Facility from the cursor's current row, locating each column by name. Twelve fields
     * are read as ints to match their INTEGER columns: ID, active, facilityID, quantity, the three
     * day counts, the three require flags and both charges. Only typeID, name, title, information,
     * rules, clientID, groupID and projectGroups are read as Strings. The cursor must already be
     * on a row.
     */
    private Facility convert(Cursor cursor){
        Facility f = new Facility();
        int indexID = cursor.getColumnIndex(COLUMN_ID);
        f.setID(cursor.getInt(indexID));
        int indexNAME = cursor.getColumnIndex(COLUMN_NAME);
        f.setName(cursor.getString(indexNAME));
        int indexACTIVE = cursor.getColumnIndex(COLUMN_ACTIVE);
        f.setActive(cursor.getInt(indexACTIVE));
        int indexTYPEID = cursor.getColumnIndex(COLUMN_TYPEID);
        f.setTypeID(cursor.getString(indexTYPEID));
        int indexFACILITYID = cursor.getColumnIndex(COLUMN_FACILITYID);
        f.setFacilityID(cursor.getInt(indexFACILITYID));
        int indexTITLE = cursor.getColumnIndex(COLUMN_TITLE);
        f.setTitle(cursor.getString(indexTITLE));
        int indexINFORMATION = cursor.getColumnIndex(COLUMN_INFORMATION);
        f.setInformation(cursor.getString(indexINFORMATION));
        int indexRULES = cursor.getColumnIndex(COLUMN_RULES);
        f.setRules(cursor.getString(indexRULES));
        int indexQUANTITY = cursor.getColumnIndex(COLUMN_QUANTITY);
        f.setQuantity(cursor.getInt(indexQUANTITY));
        int indexSLOTALLOWEDINLIMITDAY = cursor.getColumnIndex(COLUMN_SLOTALLOWEDINLIMITDAY);
        f.setSlotAllowedInLimitDay(cursor.getInt(indexSLOTALLOWEDINLIMITDAY));
        int indexADVANCEBOOKINGDAY = cursor.getColumnIndex(COLUMN_ADVANCEBOOKINGDAY);
        f.setAdvanceBookingDay(cursor.getInt(indexADVANCEBOOKINGDAY));
        int indexADVANCEPAYMENTDAY = cursor.getColumnIndex(COLUMN_ADVANCEPAYMENTDAY);
        f.setAdvancePaymentDay(cursor.getInt(indexADVANCEPAYMENTDAY));
        int indexREQUIREPAYMENT = cursor.getColumnIndex(COLUMN_REQUIREPAYMENT);
        f.setRequirePayment(cursor.getInt(indexREQUIREPAYMENT));
        int indexREQUIREDEPOSIT = cursor.getColumnIndex(COLUMN_REQUIREDEPOSIT);
        f.setRequireDeposit(cursor.getInt(indexREQUIREDEPOSIT));
        int indexREQUIREBOOKING = cursor.getColumnIndex(COLUMN_REQUIREBOOKING);
        f.setRequireBooking(cursor.getInt(indexREQUIREBOOKING));
        int indexPAYMENTCHARGE = cursor.getColumnIndex(COLUMN_PAYMENTCHARGE);
        f.setPaymentCharge(cursor.getInt(indexPAYMENTCHARGE));
        int indexDEPOSITCHARGE = cursor.getColumnIndex(COLUMN_DEPOSITCHARGE);
        f.setDepositCharge(cursor.getInt(indexDEPOSITCHARGE));
        int indexCLIENTID = cursor.getColumnIndex(COLUMN_CLIENTID);
        f.setClientID(cursor.getString(indexCLIENTID));
        int indexGROUPID = cursor.getColumnIndex(COLUMN_GROUPID);
        f.setGroupID(cursor.getString(indexGROUPID));
        int indexPROJECTGROUPS = cursor.getColumnIndex(COLUMN_PROJECTGROUPS);
        f.setProjectGroups(cursor.getString(indexPROJECTGROUPS));
        return f;
    }

    /**
     * Returns the CREATE TABLE statement without running it. The key spans ID, facilityID and
     * clientID, so one ID may recur under several facilityID or clientID values. The numeric
     * settings are INTEGER and the text fields TEXT, matching the getters used in convert.
     */
    public String createFacilityTable(){
        String CREATE_FACILITY_TABLE = "CREATE TABLE " + TABLE_FACILITY + "("
                + COLUMN_ID + " INTEGER," + COLUMN_NAME + " TEXT,"
                + COLUMN_ACTIVE + " INTEGER,"
                + COLUMN_TYPEID + " TEXT,"
                + COLUMN_FACILITYID + " INTEGER,"
                + COLUMN_TITLE + " TEXT,"
                + COLUMN_INFORMATION + " TEXT,"
                + COLUMN_RULES + " TEXT,"
                + COLUMN_QUANTITY + " INTEGER,"
                + COLUMN_SLOTALLOWEDINLIMITDAY + " INTEGER,"
                + COLUMN_ADVANCEBOOKINGDAY + " INTEGER,"
                + COLUMN_ADVANCEPAYMENTDAY + " INTEGER,"
                + COLUMN_REQUIREPAYMENT + " INTEGER,"
                + COLUMN_REQUIREDEPOSIT + " INTEGER,"
                + COLUMN_REQUIREBOOKING + " INTEGER,"
                + COLUMN_PAYMENTCHARGE + " INTEGER,"
                + COLUMN_DEPOSITCHARGE + " INTEGER,"
                + COLUMN_CLIENTID + " TEXT,"
                + COLUMN_GROUPID + " TEXT,"
                + COLUMN_PROJECTGROUPS + " TEXT,"
                + "PRIMARY KEY (" + COLUMN_ID + "," + COLUMN_FACILITYID + ","+ COLUMN_CLIENTID + ")" + ")";
        return CREATE_FACILITY_TABLE;
    }

    /**
     * Returns the DROP statement; IF EXISTS keeps it from failing when the table is absent.
     */
    public String dropFacilityTable(){
        String DROP_FACILITY_TABLE = "DROP TABLE IF EXISTS " + TABLE_FACILITY;
        return DROP_FACILITY_TABLE;
    }
}
