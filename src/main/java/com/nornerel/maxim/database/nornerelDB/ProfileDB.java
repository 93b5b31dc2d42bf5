/*
 * Keeps user profiles in the "Profile" SQLite table through the shared MyDBHandler, converting
 * between Profile entities and rows. addProfile inserts a full row under the entity's own ID.
 * updateProfile rewrites every other column of the row with that ID, and updateProfileNotification
 * rewrites only the notification flag. getProfiles reads the whole table back through convert. The
 * table is created from createProfileTable's SQL, and updateDatabase5 adds the two landline
 * columns to a table created without them.
 */
package com.nornerel.maxim.database.nornerelDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Profile;

import java.util.ArrayList;

public class ProfileDB {

    private static final String TABLE_PROFILE = "Profile";

    /**
     * ID is the INTEGER PRIMARY KEY, so both update methods find a row by it and addProfile cannot
     * store two profiles with the same ID.
     */
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_EMAIL = "email";
    private static final String COLUMN_USERID = "userID";
    private static final String COLUMN_LASTNAME = "lastName";
    private static final String COLUMN_ACTIVE = "active";
    private static final String COLUMN_FIRSTNAME = "firstName";
    private static final String COLUMN_DISPLAYNAME = "displayName";
    private static final String COLUMN_PHONE = "phone";
    private static final String COLUMN_LASTLOGINAT = "lastLoginAt";
    private static final String COLUMN_ISTEMPPASSWORD = "isTempPassword";
    private static final String COLUMN_CREATEDAT = "createdAt";
    private static final String COLUMN_USERTYPEID = "userTypeID";
    private static final String COLUMN_USERROLEID = "userRoleID";
    /**
     * This column holds the entity's profile picture id, not a second profile id; addProfile,
     * updateProfile and convert all map it to getProfilePictureID/setProfilePictureID.
     */
    private static final String COLUMN_PROFILEID = "profileID";
    private static final String COLUMN_MEDIACATEGORYID = "mediaCategoryID";
    private static final String COLUMN_PATH = "path";
    private static final String COLUMN_FILESIZE = "fileSize";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_MAIN = "main";
    private static final String COLUMN_KEY = "key";
    private static final String COLUMN_MIME = "mime";
    private static final String COLUMN_UPDATEDAT = "updatedAt";
    private static final String COLUMN_URL = "url";
    private static final String COLUMN_NOTIFICATIONUPDATE = "notificationUpdate";
    private static final String COLUMN_INVITATIONUPDATE = "invitationUpdate";
    private static final String COLUMN_COMMUNITYNAME = "communityName";
    private static final String COLUMN_COMMUNITYCODE = "communityCode";
    private static final String COLUMN_COMMUNITYTYPE = "communityType";
    /**
     * This column holds the entity's community URL, mapped through getCommunityUrl and
     * setCommunityUrl.
     */
    private static final String COLUMN_APPURL = "appUrl";
    private static final String COLUMN_COMMUNITYPASSWORD = "communityPassword";
    private static final String COLUMN_LANDLINEPREFIX = "landlinePrefix";
    private static final String COLUMN_LANDLINENUMBER = "landlineNumber";

    /**
     * DEFAULT '' gives rows that already exist an empty string rather than NULL in each new
     * landline column, so convert returns "" for them.
     */
    private static final String DATABASE_LANDLINE_PREFIX = "ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_LANDLINEPREFIX + " TEXT DEFAULT '';";
    private static final String DATABASE_LANDLINE_NUMBER = "ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_LANDLINENUMBER + " TEXT DEFAULT '';";

    private MyDBHandler myDBHandler;

    public ProfileDB(MyDBHandler db){
        myDBHandler = db;
    }

    /**
     * Clears every stored profile; there is no single-profile delete in this class.
     */
    public void deleteProfile(){
        SQLiteDatabase db = myDBHandler.getWritableDatabase();
        String sql= "delete from " + TABLE_PROFILE;

        db.execSQL(sql);
    }

    /**
     * Returns every row in the table, or an empty list when the table is empty.
     */
    public ArrayList<Profile> getProfiles(){
        String query = "Select * FROM " + TABLE_PROFILE;

        SQLiteDatabase db = myDBHandler.getWritableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        ArrayList<Profile> data = new ArrayList<Profile>();

        while(cursor.moveToNext()){
            data.add(convert(cursor));
        }

        cursor.close();

        return data;
    }

    /**
     * Builds the same column set as addProfile minus ID, so the matched row's key never changes
     * while every other column is overwritten, including with nulls if the entity's getters return
     * null.
     */
    public void updateProfile(Profile profile){
        ContentValues values = new ContentValues();
        values.put(COLUMN_COMMUNITYNAME, profile.getCommunityName());
        values.put(COLUMN_COMMUNITYCODE, profile.getCommunityCode());
        values.put(COLUMN_COMMUNITYTYPE, profile.getCommunityType());
        values.put(COLUMN_EMAIL, profile.getEmail());
        values.put(COLUMN_USERID, profile.getUserID());
        values.put(COLUMN_LASTNAME, profile.getLastName());
        values.put(COLUMN_ACTIVE, profile.getActive());
        values.put(COLUMN_FIRSTNAME, profile.getFirstName());
        values.put(COLUMN_DISPLAYNAME, profile.getDisplayName());
        values.put(COLUMN_PHONE, profile.getPhone());
        values.put(COLUMN_LASTLOGINAT, profile.getLastLoginAt());
        values.put(COLUMN_ISTEMPPASSWORD, profile.getIsTempPassword());
        values.put(COLUMN_CREATEDAT, profile.getCreatedAt());
        values.put(COLUMN_USERTYPEID, profile.getUserTypeID());
        values.put(COLUMN_USERROLEID, profile.getUserRoleID());
        // The picture id goes into the column named "profileID"; see COLUMN_PROFILEID.
        values.put(COLUMN_PROFILEID, profile.getProfilePictureID());
        values.put(COLUMN_MEDIACATEGORYID, profile.getMedia_category_id());
        values.put(COLUMN_PATH, profile.getPath());
        values.put(COLUMN_FILESIZE, profile.getFileSize());
        values.put(COLUMN_NAME, profile.getName());
        values.put(COLUMN_MAIN, profile.getMain());
        values.put(COLUMN_KEY, profile.getKey());
        values.put(COLUMN_MIME, profile.getMime());
        values.put(COLUMN_UPDATEDAT, profile.getUpdatedAt());
        values.put(COLUMN_URL, profile.getUrl());
        values.put(COLUMN_NOTIFICATIONUPDATE, profile.getNotificationUpdate());
        values.put(COLUMN_INVITATIONUPDATE, profile.getInvitationUpdate());
        values.put(COLUMN_APPURL, profile.getCommunityUrl());
        values.put(COLUMN_COMMUNITYPASSWORD, profile.getCommunityPassword());
        values.put(COLUMN_LANDLINEPREFIX, profile.getLandlinePrefix());
        values.put(COLUMN_LANDLINENUMBER, profile.getLandlineNumber());

        SQLiteDatabase db2 = myDBHandler.getWritableDatabase();

        // The where clause uses the literal "ID", which must stay equal to COLUMN_ID; if no row
        // has that ID, update changes zero rows and nothing is inserted, so a profile must already
        // exist through addProfile first.
        db2.update(TABLE_PROFILE, values, "ID = ?", new String[]{String.valueOf(profile.getID())});
    }

    /**
     * Touches only the notificationUpdate column, leaving every other column of the row as it was,
     * unlike updateProfile.
     */
    public void updateProfileNotification(Profile profile){
        ContentValues values = new ContentValues();
        values.put(COLUMN_NOTIFICATIONUPDATE, profile.getNotificationUpdate());

        SQLiteDatabase db2 = myDBHandler.getWritableDatabase();

        db2.update(TABLE_PROFILE, values, "ID = ?", new String[]{String.valueOf(profile.getID())});
    }

    /**
     * The ID comes from the entity and is the primary key, so adding ID 7 twice makes
     * SQLiteDatabase.insert return -1 on the second call and the first row stays unchanged.
     */
    public void addProfile(Profile profile){
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, profile.getID());
        values.put(COLUMN_COMMUNITYNAME, profile.getCommunityName());
        values.put(COLUMN_COMMUNITYCODE, profile.getCommunityCode());
        values.put(COLUMN_COMMUNITYTYPE, profile.getCommunityType());
        values.put(COLUMN_EMAIL, profile.getEmail());
        values.put(COLUMN_USERID, profile.getUserID());
        values.put(COLUMN_LASTNAME, profile.getLastName());
        values.put(COLUMN_ACTIVE, profile.getActive());
        values.put(COLUMN_FIRSTNAME, profile.getFirstName());
        values.put(COLUMN_DISPLAYNAME, profile.getDisplayName());
        values.put(COLUMN_PHONE, profile.getPhone());
        values.put(COLUMN_LASTLOGINAT, profile.getLastLoginAt());
        values.put(COLUMN_ISTEMPPASSWORD, profile.getIsTempPassword());
        values.put(COLUMN_CREATEDAT, profile.getCreatedAt());
        values.put(COLUMN_USERTYPEID, profile.getUserTypeID());
        values.put(COLUMN_USERROLEID, profile.getUserRoleID());
        values.put(COLUMN_PROFILEID, profile.getProfilePictureID());
        values.put(COLUMN_MEDIACATEGORYID, profile.getMedia_category_id());
        values.put(COLUMN_PATH, profile.getPath());
        values.put(COLUMN_FILESIZE, profile.getFileSize());
        values.put(COLUMN_NAME, profile.getName());
        values.put(COLUMN_MAIN, profile.getMain());
        values.put(COLUMN_KEY, profile.getKey());
        values.put(COLUMN_MIME, profile.getMime());
        values.put(COLUMN_UPDATEDAT, profile.getUpdatedAt());
        values.put(COLUMN_URL, profile.getUrl());
        values.put(COLUMN_NOTIFICATIONUPDATE, profile.getNotificationUpdate());
        values.put(COLUMN_INVITATIONUPDATE, profile.getInvitationUpdate());
        values.put(COLUMN_APPURL, profile.getCommunityUrl());
        values.put(COLUMN_COMMUNITYPASSWORD, profile.getCommunityPassword());
        values.put(COLUMN_LANDLINEPREFIX, profile.getLandlinePrefix());
        values.put(COLUMN_LANDLINENUMBER, profile.getLandlineNumber());

        SQLiteDatabase db = myDBHandler.getWritableDatabase();

        db.insert(TABLE_PROFILE, null, values);
    }

    /**
     * Reads the cursor's current row; each constant here must name a column in the result, since a
     * missing name gives index -1 and the get call then fails.
     */
    private Profile convert(Cursor cursor){
        Profile result = new Profile();

        result.setID(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        result.setEmail(cursor.getString(cursor.getColumnIndex(COLUMN_EMAIL)));
        result.setUserID(cursor.getString(cursor.getColumnIndex(COLUMN_USERID)));
        result.setLastName(cursor.getString(cursor.getColumnIndex(COLUMN_LASTNAME)));
        // active, userTypeID, userRoleID, notificationUpdate and invitationUpdate are INTEGER
        // columns and are read with getInt; every other column is read as a string.
        result.setActive(cursor.getInt(cursor.getColumnIndex(COLUMN_ACTIVE)));
        result.setFirstName(cursor.getString(cursor.getColumnIndex(COLUMN_FIRSTNAME)));
        result.setDisplayName(cursor.getString(cursor.getColumnIndex(COLUMN_DISPLAYNAME)));
        result.setPhone(cursor.getString(cursor.getColumnIndex(COLUMN_PHONE)));
        result.setLastLoginAt(cursor.getString(cursor.getColumnIndex(COLUMN_LASTLOGINAT)));
        result.setIsTempPassword(cursor.getString(cursor.getColumnIndex(COLUMN_ISTEMPPASSWORD)));
        result.setCreatedAt(cursor.getString(cursor.getColumnIndex(COLUMN_CREATEDAT)));
        result.setUserTypeID(cursor.getInt(cursor.getColumnIndex(COLUMN_USERTYPEID)));
        result.setUserRoleID(cursor.getInt(cursor.getColumnIndex(COLUMN_USERROLEID)));
        result.setProfilePictureID(cursor.getString(cursor.getColumnIndex(COLUMN_PROFILEID)));
        result.setMedia_category_id(cursor.getString(cursor.getColumnIndex(COLUMN_MEDIACATEGORYID)));
        result.setPath(cursor.getString(cursor.getColumnIndex(COLUMN_PATH)));
        result.setFileSize(cursor.getString(cursor.getColumnIndex(COLUMN_FILESIZE)));
        result.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
        result.setMain(cursor.getString(cursor.getColumnIndex(COLUMN_MAIN)));
        result.setKey(cursor.getString(cursor.getColumnIndex(COLUMN_KEY)));
        result.setMime(cursor.getString(cursor.getColumnIndex(COLUMN_MIME)));
        result.setUpdatedAt(cursor.getString(cursor.getColumnIndex(COLUMN_UPDATEDAT)));
        result.setUrl(cursor.getString(cursor.getColumnIndex(COLUMN_URL)));
        result.setNotificationUpdate(cursor.getInt(cursor.getColumnIndex(COLUMN_NOTIFICATIONUPDATE)));
        result.setInvitationUpdate(cursor.getInt(cursor.getColumnIndex(COLUMN_INVITATIONUPDATE)));
        result.setCommunityName(cursor.getString(cursor.getColumnIndex(COLUMN_COMMUNITYNAME)));
        result.setCommunityCode(cursor.getString(cursor.getColumnIndex(COLUMN_COMMUNITYCODE)));
        result.setCommunityType(cursor.getString(cursor.getColumnIndex(COLUMN_COMMUNITYTYPE)));
        result.setCommunityUrl(cursor.getString(cursor.getColumnIndex(COLUMN_APPURL)));
        result.setCommunityPassword(cursor.getString(cursor.getColumnIndex(COLUMN_COMMUNITYPASSWORD)));
        result.setLandlinePrefix(cursor.getString(cursor.getColumnIndex(COLUMN_LANDLINEPREFIX)));
        result.setLandlineNumber(cursor.getString(cursor.getColumnIndex(COLUMN_LANDLINENUMBER)));

        return result;
    }

    //create table
    public String createProfileTable(){
        // This schema already contains landlinePrefix and landlineNumber, so a table built from it
        // must not also go through updateDatabase5.
        String query = "CREATE TABLE "  + TABLE_PROFILE + "(" +
                COLUMN_ID +" INTEGER PRIMARY KEY," +
                COLUMN_EMAIL +" TEXT," +
                COLUMN_USERID +" TEXT," +
                COLUMN_LASTNAME +" TEXT," +
                COLUMN_ACTIVE +" INTEGER," +
                COLUMN_FIRSTNAME +" TEXT," +
                COLUMN_DISPLAYNAME +" TEXT," +
                COLUMN_PHONE +" TEXT," +
                COLUMN_LASTLOGINAT +" TEXT," +
                COLUMN_ISTEMPPASSWORD +" TEXT," +
                COLUMN_CREATEDAT +" TEXT," +
                COLUMN_USERTYPEID +" INTEGER," +
                COLUMN_USERROLEID +" INTEGER," +
                COLUMN_PROFILEID +" TEXT," +
                COLUMN_MEDIACATEGORYID +" TEXT," +
                COLUMN_PATH +" TEXT," +
                COLUMN_FILESIZE +" TEXT," +
                COLUMN_NAME +" TEXT," +
                COLUMN_MAIN +" TEXT," +
                COLUMN_KEY +" TEXT," +
                COLUMN_MIME +" TEXT," +
                COLUMN_UPDATEDAT +" TEXT," +
                COLUMN_URL +" TEXT," +
                COLUMN_NOTIFICATIONUPDATE +" INTEGER," +
                COLUMN_INVITATIONUPDATE +" INTEGER," +
                COLUMN_COMMUNITYNAME +" TEXT," +
                COLUMN_COMMUNITYCODE +" TEXT," +
                COLUMN_COMMUNITYTYPE +" TEXT," +
                COLUMN_APPURL +" TEXT," +
                COLUMN_COMMUNITYPASSWORD +" TEXT," +
                COLUMN_LANDLINEPREFIX +" TEXT," +
                COLUMN_LANDLINENUMBER + " TEXT" +
                ")";

        return query;
    }

    //drop table
    public String dropProfileTable(){
        // IF EXISTS keeps the drop from failing when the table is absent.
        String query = "DROP TABLE IF EXISTS " + TABLE_PROFILE;

        return query;
    }

    /**
     * Works on the database handed in rather than one taken from the handler, so it can run on a
     * connection the caller already holds; both ALTER statements fail if the column already
     * exists, so this may only run against a Profile table created without the landline columns.
     */
    public void updateDatabase5(SQLiteDatabase db) {
        db.execSQL(DATABASE_LANDLINE_PREFIX);
        db.execSQL(DATABASE_LANDLINE_NUMBER);
    }
}
