/*
 * Stores Payment entities in the "Payment" SQLite table, reached through the shared MyDBHandler,
 * with the group id as the only filter. addPayment copies every entity field into a row, and
 * getPayment turns each row matching a groupID back into a Payment through convert. The two
 * deletePayment overloads clear either the whole table or one group. createPaymentTable and
 * dropPaymentTable only build SQL text, so the table exists only after a caller executes the
 * create statement.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Payment;

import java.util.ArrayList;

public class PaymentDB {

    private static final String TABLE_PAYMENT = "Payment";

    /**
     * ID is declared as a plain INTEGER with no key in createPaymentTable, so the same ID can
     * appear in many rows and nothing here makes it unique.
     */
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_GROUPID = "groupID";

    private static final String COLUMN_MONTH = "month";
    private static final String COLUMN_YEAR = "year";
    private static final String COLUMN_STATEMENTURL = "statementUrl";
    /**
     * The amount and due-date columns are all TEXT, written and read as strings, so values come
     * back exactly as stored and no numeric rounding or parsing happens in this class.
     */
    private static final String COLUMN_PREVIOUSBILLAMOUNT = "previousBillAmount";
    private static final String COLUMN_LASTPAYMENTPAID = "lastPaymentPaid";
    private static final String COLUMN_ADJUSTMENT = "adjustment";
    private static final String COLUMN_OVERDUEAMOUNT = "overdueAmount";
    private static final String COLUMN_CURRENTPAYMENT = "currentPayment";
    private static final String COLUMN_OUTSTANDINGAMOUNT = "outstandingAmount";
    private static final String COLUMN_TOTALOUTSTANDING = "totalOutstanding";
    private static final String COLUMN_DUEDATE = "dueDate";

    /**
     * Every method asks this handler for getWritableDatabase; SQLiteOpenHelper caches the open
     * database, so repeated calls reuse one connection rather than opening new ones.
     */
    private MyDBHandler myDBHandler;

    public PaymentDB(MyDBHandler db){
        myDBHandler = db;
    }

    /**
     * Removes every row in the table, whatever its group.
     */
    public void deletePayment(){
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String sql= "delete from " + TABLE_PAYMENT;

        db.execSQL(sql);
    }

    /**
     * groupID passes through String.valueOf(Object), so a null argument becomes the text "null"
     * and only matches rows stored with that literal, never SQL NULL values.
     */
    public void deletePayment(String groupID){
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String sql= "delete from " + TABLE_PAYMENT + " WHERE " + COLUMN_GROUPID + " = ?";

        db.execSQL(sql, new String[] {
                String.valueOf(groupID)
        });
    }

    /**
     * Returns an empty list when no row has the group, and because the query has no ORDER BY the
     * rows come back in whatever order SQLite yields.
     */
    public ArrayList<Payment> getPayment(String groupID){
        String query = "Select * FROM " + TABLE_PAYMENT + " WHERE " + COLUMN_GROUPID + " = ?";

        SQLiteDatabase db = myDBHandler.getWritableDatabase();

        Cursor cursor = db.rawQuery(query, new String[] {
                String.valueOf(groupID)
        });

        ArrayList<Payment> data = new ArrayList<Payment>();

        // A fresh cursor sits before the first row, so the first moveToNext lands on row one and
        // the loop ends once it returns false.
        while(cursor.moveToNext()){
            data.add(convert(cursor));
        }

        cursor.close();

        return data;
    }

    /**
     * The entity's own ID is inserted as given, so calling this twice with the same Payment stores
     * two identical rows, since the table has no key to reject them.
     */
    public void addPayment(Payment payment){
        ContentValues values = new ContentValues();

        values.put(COLUMN_ID, payment.getID());
        values.put(COLUMN_GROUPID, payment.getGroupID());

        values.put(COLUMN_MONTH, payment.getMonth());
        values.put(COLUMN_YEAR, payment.getYear());
        values.put(COLUMN_STATEMENTURL, payment.getStatementUrl());
        values.put(COLUMN_PREVIOUSBILLAMOUNT, payment.getPreviousBillAmount());
        values.put(COLUMN_LASTPAYMENTPAID, payment.getLastPaymentPaid());
        values.put(COLUMN_ADJUSTMENT, payment.getAdjustment());
        values.put(COLUMN_OVERDUEAMOUNT, payment.getOverdueAmount());
        values.put(COLUMN_CURRENTPAYMENT, payment.getCurrentPayment());
        values.put(COLUMN_OUTSTANDINGAMOUNT, payment.getOutstandingAmount());
        values.put(COLUMN_TOTALOUTSTANDING, payment.getTotalOutstanding());
        values.put(COLUMN_DUEDATE, payment.getDueDate());

        SQLiteDatabase db = myDBHandler.getWritableDatabase();

        db.insert(TABLE_PAYMENT, null, values);
    }

    /**
     * Reads only the cursor's current row; every column name must exist in the result, because
     * getColumnIndex returns -1 for an unknown name and the following get call then fails.
     */
    private Payment convert(Cursor cursor){
        Payment result = new Payment();

        result.setID(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        result.setGroupID(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)));

        result.setMonth(cursor.getString(cursor.getColumnIndex(COLUMN_MONTH)));
        result.setYear(cursor.getString(cursor.getColumnIndex(COLUMN_YEAR)));
        result.setStatementUrl(cursor.getString(cursor.getColumnIndex(COLUMN_STATEMENTURL)));
        result.setPreviousBillAmount(cursor.getString(cursor.getColumnIndex(COLUMN_PREVIOUSBILLAMOUNT)));
        result.setLastPaymentPaid(cursor.getString(cursor.getColumnIndex(COLUMN_LASTPAYMENTPAID)));
        result.setAdjustment(cursor.getString(cursor.getColumnIndex(COLUMN_ADJUSTMENT)));
        result.setOverdueAmount(cursor.getString(cursor.getColumnIndex(COLUMN_OVERDUEAMOUNT)));
        result.setCurrentPayment(cursor.getString(cursor.getColumnIndex(COLUMN_CURRENTPAYMENT)));
        result.setOutstandingAmount(cursor.getString(cursor.getColumnIndex(COLUMN_OUTSTANDINGAMOUNT)));
        result.setTotalOutstanding(cursor.getString(cursor.getColumnIndex(COLUMN_TOTALOUTSTANDING)));
        result.setDueDate(cursor.getString(cursor.getColumnIndex(COLUMN_DUEDATE)));

        return result;
    }

    //create table
    public String createPaymentTable(){
        // Returns the statement instead of running it; every column except ID is TEXT, which is
        // why convert reads all of them with getString.
        String query = "CREATE TABLE "  + TABLE_PAYMENT + "(" +
                COLUMN_ID +" INTEGER," +
                COLUMN_GROUPID +" TEXT," +
                COLUMN_MONTH +" TEXT," +
                COLUMN_YEAR +" TEXT," +
                COLUMN_STATEMENTURL +" TEXT," +
                COLUMN_PREVIOUSBILLAMOUNT +" TEXT," +
                COLUMN_LASTPAYMENTPAID +" TEXT," +
                COLUMN_ADJUSTMENT +" TEXT," +
                COLUMN_OVERDUEAMOUNT +" TEXT," +
                COLUMN_CURRENTPAYMENT +" TEXT," +
                COLUMN_OUTSTANDINGAMOUNT +" TEXT," +
                COLUMN_TOTALOUTSTANDING +" TEXT," +
                COLUMN_DUEDATE +" TEXT" +
                ")";

        return query;
    }

    //drop table
    public String dropPaymentTable(){
        // IF EXISTS lets this statement run without error even when the table was never created.
        String query = "DROP TABLE IF EXISTS " + TABLE_PAYMENT;

        return query;
    }
}
