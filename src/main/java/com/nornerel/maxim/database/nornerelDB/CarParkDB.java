/*
 * Keeps car park records in a local SQLite table, listed and deleted per group. Rows get a
 * generated ID, separate from the carParkId value stored with them. updateDatabase11 runs the
 * create statement on a database handle it is passed, while the other methods obtain their own
 * handle from myDBHandler.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.CarPark;

import java.util.ArrayList;

public class CarParkDB {

    private static final String TABLE_CARPARK = "CarPark";

    /**
     * ID is the local auto-assigned key. carParkId is a separate integer copied from the entity
     * and is not unique in this table.
     */
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_CARPARKID = "carParkId";
    private static final String COLUMN_PARKINGNO = "parkingNo";
    private static final String COLUMN_CARPLATENO = "carPlateNo";
    private static final String COLUMN_GROUPID = "groupId";
    private static final String COLUMN_GROUPNAME = "groupName";
    private static final String COLUMN_CARPARKLEVEL = "carParkLevel";
    private static final String COLUMN_STATUS = "status";
    private static final String COLUMN_REMARK = "remark";

    private MyDBHandler myDBHandler;

    public CarParkDB(MyDBHandler dbHandler){
        myDBHandler = dbHandler;
    }

    public void deleteCarPark(){
        String query = "delete from " + TABLE_CARPARK;

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        db.execSQL(query);
    }

    /**
     * Deletes only the rows for one group. Rows in other groups are left in place.
     */
    public void deleteCarPark(String groupID){
        String query = "delete from " + TABLE_CARPARK + " WHERE " + COLUMN_GROUPID +"= ?";

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        db.execSQL(query,new String[]{groupID});
    }

    /**
     * Returns the rows for one group, as an empty list if there are none.
     */
    public ArrayList<CarPark> getCarParks(String groupId){

        String query = "Select * FROM " + TABLE_CARPARK + " WHERE " + COLUMN_GROUPID+ "= ? ";

        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        // The groupId is bound as-is, without String.valueOf. Android rejects a null bind value
        // here with IllegalArgumentException, instead of matching the text "null".
        Cursor cursor = db.rawQuery(query, new String[]{groupId});

        ArrayList<CarPark> carParks = new ArrayList<>();

        while (cursor.moveToNext()){
            carParks.add(convert(cursor));
        }

        cursor.close();
        return carParks;
    }

    /**
     * ID is left out so SQLite assigns it. Inserting the same carParkId twice creates two rows.
     */
    public void addCarPark(CarPark cp){

        SQLiteDatabase db = myDBHandler.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(COLUMN_CARPARKID, cp.getCarParkId());
        values.put(COLUMN_PARKINGNO, cp.getParkingNo());
        values.put(COLUMN_CARPLATENO, cp.getCarPlateNo());
        values.put(COLUMN_GROUPID, cp.getGroupId());
        values.put(COLUMN_GROUPNAME, cp.getGroupName());
        values.put(COLUMN_CARPARKLEVEL, cp.getCarParkLevel());
        values.put(COLUMN_STATUS, cp.getStatus());
        values.put(COLUMN_REMARK, cp.getRemark());

        db.insert(TABLE_CARPARK, null, values);
    }

    private CarPark convert(Cursor cursor){
        CarPark carPark = new CarPark();
        // Both IDs are read as ints, and the remaining columns are read as strings.
        carPark.setID(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        carPark.setCarParkId(cursor.getInt(cursor.getColumnIndex(COLUMN_CARPARKID)));
        carPark.setParkingNo(cursor.getString(cursor.getColumnIndex(COLUMN_PARKINGNO)));
        carPark.setCarPlateNo(cursor.getString(cursor.getColumnIndex(COLUMN_CARPLATENO)));
        carPark.setGroupId(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)));
        carPark.setGroupName(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPNAME)));
        carPark.setCarParkLevel(cursor.getString(cursor.getColumnIndex(COLUMN_CARPARKLEVEL)));
        carPark.setStatus(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)));
        carPark.setRemark(cursor.getString(cursor.getColumnIndex(COLUMN_REMARK)));

        return carPark;
    }

    /**
     * Creates the table on the handle passed in. Without IF NOT EXISTS, it throws if the table is
     * already there.
     */
    public void updateDatabase11(SQLiteDatabase db){
        db.execSQL(createCarParkTable());
    }

    /**
     * ID INTEGER PRIMARY KEY aliases the rowid, which is what lets addCarPark omit it.
     */
    public String createCarParkTable() {
        return "CREATE TABLE "+TABLE_CARPARK +"("+
                COLUMN_ID+" INTEGER PRIMARY KEY,"+
                COLUMN_CARPARKID+" INTEGER,"+
                COLUMN_PARKINGNO+" TEXT,"+
                COLUMN_CARPLATENO+" TEXT,"+
                COLUMN_GROUPID+" TEXT," +
                COLUMN_GROUPNAME+" TEXT,"+
                COLUMN_CARPARKLEVEL+" TEXT,"+
                COLUMN_STATUS+" TEXT,"+
                COLUMN_REMARK+" TEXT"+")";
    }

    /**
     * IF EXISTS makes the drop a no-op when the table is missing.
     */
    public String dropCarParkTable(){
        return "DROP TABLE IF EXISTS " + TABLE_CARPARK;
    }
}
