/*
 * Maps light rows between the Light table and Light objects through the shared MyDBHandler, with
 * each light keyed by its id together with panel and group. Lights are inserted one at a time,
 * listed per group and panel or per group, panel and area, looked up singly by id, and deleted
 * either all at once or per group and panel. Every reader passes its cursor rows through convert
 * and closes the cursor before returning. The create and drop methods return SQL text that the
 * caller runs.
 */
package com.nornerel.maxim.database.smarthomeDB;

import android.content.ContentValues;
import android.database.Cursor;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.smarthome.Light;

import java.util.ArrayList;

public class LightDB {

    private MyDBHandler myDBHandler;

    private static final String TABLE_LIGHT = "Light";
    private static final String COLUMN_LIGHTID = "lightID";
    private static final String COLUMN_LIGHTNAME = "lightName";
    private static final String COLUMN_AREAID = "areaID";
    private static final String COLUMN_STATUS = "status";
    private static final String COLUMN_DIM = "dim";
    private static final String COLUMN_DEVICEIDENTIFIER = "deviceIdentifier";
    private static final String COLUMN_SENSORIDENTIFIER = "sensorIdentifier";
    private static final String COLUMN_GROUPID = "groupID";
    private static final String COLUMN_PANELID = "panelID";

    public LightDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    public void deleteLight() {
        myDBHandler.getWritableDatabase().execSQL("delete from " + TABLE_LIGHT);
    }

    public void deleteLight(String groupID, String panelID) {
        // Removes only the lights of this group and panel, so other panels' lights remain and
        // those keys become free for addLight again.
        myDBHandler.getWritableDatabase().execSQL("delete from " + TABLE_LIGHT +" WHERE " + COLUMN_GROUPID +" =?" + " AND " + COLUMN_PANELID +" =?",
                new String[]{groupID, panelID});
    }

    public ArrayList<Light> getLights(String groupID, String panelID) {
        String sql = "Select * FROM " + TABLE_LIGHT +" WHERE " + COLUMN_GROUPID +" =?" + " AND " + COLUMN_PANELID +" =?";
        Cursor cursor = myDBHandler.getWritableDatabase().rawQuery(sql, new String[]{groupID, panelID});
        ArrayList<Light> lightArrayList = new ArrayList<>();

        while (cursor.moveToNext()) {
            Light light = convert(cursor);
            lightArrayList.add(light);
        }
        cursor.close();
        return lightArrayList;
    }

    public ArrayList<Light> getLights(String groupID, String panelID, String areaID) {
        // Adds the area filter to the two-argument query; an empty list comes back when nothing
        // matches.
        String sql = "Select * FROM " + TABLE_LIGHT +" WHERE " + COLUMN_GROUPID +" =?" + " AND " + COLUMN_PANELID +" =?" + " AND "+ COLUMN_AREAID +" =?";
        Cursor cursor = myDBHandler.getWritableDatabase().rawQuery(sql, new String[]{groupID, panelID, areaID});
        ArrayList<Light> lightArrayList = new ArrayList<>();

        while (cursor.moveToNext()) {
            Light light = convert(cursor);
            lightArrayList.add(light);
        }
        cursor.close();
        return lightArrayList;
    }

    public Light getLight(String lightId) {
        // Appending "" turns a null lightId into the text "null" before it is bound.
        String[] data = {lightId + ""};
        // Filters on lightID alone, although the key also includes panel and group, so several
        // rows may match. Only the first row the cursor yields is converted, or null is returned
        // when none match.
        String sql = "Select * FROM " + TABLE_LIGHT + " WHERE " + COLUMN_LIGHTID + "=?";
        Cursor cursor = myDBHandler.getWritableDatabase().rawQuery(sql, data);
        Light light = cursor.moveToNext() ? convert(cursor) : null;
        cursor.close();
        return light;
    }

    public void addLight(Light light) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_LIGHTID, light.getLightID());
        cv.put(COLUMN_LIGHTNAME, light.getLightName());
        cv.put(COLUMN_AREAID, light.getAreaID());
        cv.put(COLUMN_STATUS, light.getStatus());
        cv.put(COLUMN_DIM, light.getDim());
        cv.put(COLUMN_DEVICEIDENTIFIER, light.getDevice_identifier());
        cv.put(COLUMN_SENSORIDENTIFIER, light.getSensor_identifier());
        cv.put(COLUMN_GROUPID, light.getGroupID());
        cv.put(COLUMN_PANELID, light.getPanelID());

        // A duplicate of lightID, panel and group makes insert return -1 without throwing, so the
        // stored row is kept.
        myDBHandler.getWritableDatabase().insert(TABLE_LIGHT, null, cv);
    }

    /**
     * Status is read as a string because its column is TEXT, while dim is read with getInt, which
     * gives 0 for a NULL dim.
     */
    private Light convert(Cursor c) {
        Light light = new Light(c.getString(c.getColumnIndex(COLUMN_LIGHTID))
                , c.getString(c.getColumnIndex(COLUMN_LIGHTNAME))
                , c.getString(c.getColumnIndex(COLUMN_AREAID))
                , c.getString(c.getColumnIndex(COLUMN_STATUS))
                , c.getInt(c.getColumnIndex(COLUMN_DIM))
                , c.getString(c.getColumnIndex(COLUMN_DEVICEIDENTIFIER))
                , c.getString(c.getColumnIndex(COLUMN_SENSORIDENTIFIER))
                , c.getString(c.getColumnIndex(COLUMN_GROUPID))
                , c.getString(c.getColumnIndex(COLUMN_PANELID)));
        return light;
    }

    public String createLightTable() {
        // The key spans lightID, panel and group, so the same light id may appear once per panel
        // and group; area is not part of it.
        String CREATE_LIGHT_TABLE = "CREATE TABLE " + TABLE_LIGHT
                + "(" + COLUMN_LIGHTID + " TEXT,"
                + COLUMN_LIGHTNAME + " TEXT,"
                + COLUMN_AREAID + " TEXT,"
                + COLUMN_STATUS + " TEXT,"
                + COLUMN_DIM + " INTEGER,"
                + COLUMN_DEVICEIDENTIFIER + " TEXT,"
                + COLUMN_SENSORIDENTIFIER + " TEXT,"
                + COLUMN_GROUPID + " TEXT,"
                + COLUMN_PANELID + " TEXT,"
                + "PRIMARY KEY ("+COLUMN_LIGHTID +","+ COLUMN_PANELID + "," + COLUMN_GROUPID + ")" + ")";
        return CREATE_LIGHT_TABLE;
    }

    public String dropLightTable() {
        // IF EXISTS keeps the drop from failing on a database that lacks the table.
        String DROP_LIGHT_TABLE = "DROP TABLE IF EXISTS " + TABLE_LIGHT;
        return DROP_LIGHT_TABLE;
    }
}
