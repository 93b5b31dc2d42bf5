/*
 * Stores alarm sensor rows in the Sensor table and maps them to Alarm objects through the shared
 * MyDBHandler. Each sensor is keyed by sensor id, sensor type and group, so the same id can exist
 * once per type in each group. Sensors are inserted one by one, listed for all groups or for one,
 * and updated in place for arm status and status. They are deleted either all at once or per
 * group. Columns are read by name in convert, and the table SQL comes back as text for the caller
 * to execute.
 */
package com.nornerel.maxim.database.smarthomeDB;

import android.content.ContentValues;
import android.database.Cursor;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.smarthome.Alarm;

import java.util.ArrayList;

public class SensorDB {
    private MyDBHandler myDBHandler;

    private static final String TABLE_SENSOR = "Sensor";
    private static final String COLUMN_SENSORID = "SensorID";
    private static final String COLUMN_SENSORNAME = "SensorName";
    private static final String COLUMN_AREAID = "AreaID";
    private static final String COLUMN_AREANAME = "AreaName";
    private static final String COLUMN_ARMSTATUS = "ArmStatus";
    private static final String COLUMN_SENSORTYPE = "SensorType";
    private static final String COLUMN_STATUS = "Status";
    private static final String COLUMN_GROUPID = "groupID";

    public SensorDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    public void deleteAlarm() {
        // Deletes the sensors of every group; the overload below restricts the delete to one
        // group.
        myDBHandler.getWritableDatabase().execSQL("delete from " + TABLE_SENSOR);
    }

    public void deleteAlarm(String groupID) {
        // String.valueOf maps a null group to the text "null" before binding.
        myDBHandler.getWritableDatabase().execSQL("delete from " + TABLE_SENSOR + " WHERE " + COLUMN_GROUPID + " = ?",
                new String[]{String.valueOf(groupID)});
    }

    public void addAlarm(Alarm alarm) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_SENSORID, alarm.getSensorID());
        cv.put(COLUMN_SENSORNAME, alarm.getSensorName());
        cv.put(COLUMN_AREAID, alarm.getAreaID());
        cv.put(COLUMN_AREANAME, alarm.getAreaName());
        cv.put(COLUMN_ARMSTATUS, alarm.getArmStatus());
        cv.put(COLUMN_SENSORTYPE, alarm.getSensorType());
        cv.put(COLUMN_STATUS, alarm.getStatus());
        cv.put(COLUMN_GROUPID, alarm.getGroupID());

        // A row with an existing sensor id, type and group makes insert return -1 without
        // throwing, which leaves the old values; updateAlarm is the path that changes arm status
        // and status.
        myDBHandler.getWritableDatabase().insert(TABLE_SENSOR, null, cv);
    }

    public ArrayList<Alarm> getAlarms() {
        // There is no WHERE clause, so sensors of every group are returned together.
        String sql = "Select * FROM " + TABLE_SENSOR;
        Cursor cursor = myDBHandler.getWritableDatabase().rawQuery(sql, null);
        ArrayList<Alarm> alarmArrayList = new ArrayList<>();

        while (cursor.moveToNext()) {
            Alarm alarm = convert(cursor);
            alarmArrayList.add(alarm);
        }
        cursor.close();
        return alarmArrayList;
    }

    public ArrayList<Alarm> getAlarms(String groupID) {
        String sql = "Select * FROM " + TABLE_SENSOR+ " WHERE " + COLUMN_GROUPID+"=?";
        // An empty list, not null, means the group has no sensors.
        Cursor cursor = myDBHandler.getWritableDatabase().rawQuery(sql, new String[]{groupID});
        ArrayList<Alarm> alarmArrayList = new ArrayList<>();

        while (cursor.moveToNext()) {
            Alarm alarm = convert(cursor);
            alarmArrayList.add(alarm);
        }
        cursor.close();
        return alarmArrayList;
    }

    /**
     * Changes only arm status and status. The condition includes the group, so only the matching
     * sensor in the alarm's own group is updated.
     */
    public void updateAlarm(Alarm al) {
        // The ID and type are written into the clause and the group is bound. For example, ID 3 and
        // type 2 give "SensorID = 3 AND SensorType = 2 AND groupID = ?".
        String sql = COLUMN_SENSORID + " = " + al.getSensorID() + " AND " + COLUMN_SENSORTYPE + " = " + al.getSensorType()
                + " AND " + COLUMN_GROUPID + " = ?";
        // Only arm status and status are put, so name, area and the key columns keep their stored
        // values.
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ARMSTATUS, al.getArmStatus());
        cv.put(COLUMN_STATUS, al.getStatus());
        // The count of changed rows that update returns is ignored. When nothing matches, the call
        // has no effect and no row is added.
        myDBHandler.getWritableDatabase().update(TABLE_SENSOR, cv, sql, new String[]{String.valueOf(al.getGroupID())});
    }

    /**
     * Sensor id, arm status, type and status are read with getInt, so a NULL in any of them
     * becomes 0.
     */
    private Alarm convert(Cursor cursor) {
        Alarm alarm = new Alarm(cursor.getInt(cursor.getColumnIndex(COLUMN_SENSORID))
                , cursor.getString(cursor.getColumnIndex(COLUMN_SENSORNAME))
                , cursor.getString(cursor.getColumnIndex(COLUMN_AREAID))
                , cursor.getString(cursor.getColumnIndex(COLUMN_AREANAME))
                , cursor.getInt(cursor.getColumnIndex(COLUMN_ARMSTATUS))
                , cursor.getInt(cursor.getColumnIndex(COLUMN_SENSORTYPE))
                , cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS))
                , cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)));
        return alarm;
    }

    public String createSensorTable() {
        // The composite key of id, type and group is exactly the set of columns updateAlarm
        // filters on, so one update changes at most one row.
        String CREATE_SENSOR_TABLE = "CREATE TABLE " + TABLE_SENSOR
                + "(" + COLUMN_SENSORID + " INTEGER,"
                + COLUMN_SENSORNAME + " TEXT,"
                + COLUMN_AREAID + " TEXT,"
                + COLUMN_AREANAME + " TEXT,"
                + COLUMN_ARMSTATUS + " INTEGER,"
                + COLUMN_SENSORTYPE + " INTEGER,"
                + COLUMN_STATUS + " INTEGER,"
                + COLUMN_GROUPID + " TEXT,"
                + "PRIMARY KEY (" + COLUMN_SENSORID + "," + COLUMN_SENSORTYPE + "," + COLUMN_GROUPID + ")" + ")";
        return CREATE_SENSOR_TABLE;
    }
    public String dropSensorTable() {
        // IF EXISTS lets the drop run even when the table is missing.
        String DROP_SENSOR_TABLE = "DROP TABLE IF EXISTS " + TABLE_SENSOR;
        return DROP_SENSOR_TABLE;
    }
}
