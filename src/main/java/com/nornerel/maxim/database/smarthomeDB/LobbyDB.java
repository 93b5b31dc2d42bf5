/*
 * Stores Lobby rows in the Lobby table through the shared MyDBHandler and reads them back into
 * Lobby objects. Rows get an automatic integer ID, are selected by group or by extension, and are
 * deleted either all together or per group. The readers build each object with setters in convert,
 * and the create and drop methods hand SQL text to the caller.
 */
package com.nornerel.maxim.database.smarthomeDB;

import android.content.ContentValues;
import android.database.Cursor;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.smarthome.Lobby;

import java.util.ArrayList;

public class LobbyDB {
    private MyDBHandler myDBHandler;

    private static final String TABLE_LOBBY = "Lobby";
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_LOBBYID = "lobbyID";
    private static final String COLUMN_GROUPID = "groupID";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_COMMAND = "command";
    private static final String COLUMN_EXTENSION = "extension";

    public LobbyDB(MyDBHandler myDBHandler) {
        this.myDBHandler = myDBHandler;
    }

    public void deleteLobby() {
        myDBHandler.getWritableDatabase().execSQL("delete from " + TABLE_LOBBY);
    }

    public void deleteLobby(String groupID) {
        // String.valueOf makes a null group the text "null", so only rows storing that text would
        // be deleted.
        myDBHandler.getWritableDatabase().execSQL("delete from " + TABLE_LOBBY +" WHERE "+ COLUMN_GROUPID +" = ?",
                new String[]{String.valueOf(groupID)});
    }

    public ArrayList<Lobby> getLobbies(String groupID) {
        // Returns an empty list, not null, when the group has no lobbies.
        String sql = "Select * FROM " + TABLE_LOBBY + " WHERE "+ COLUMN_GROUPID +"= ? ";
        Cursor cursor = myDBHandler.getWritableDatabase().rawQuery(sql, new String[]{groupID});
        ArrayList<Lobby> lobbyArrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            Lobby lobby = convert(cursor);
            lobbyArrayList.add(lobby);
        }
        cursor.close();
        return lobbyArrayList;
    }

    public ArrayList<Lobby> getLobbiesByExtension(String extension) {
        // Matches the extension exactly across all groups, so lobbies of several groups can come
        // back together.
        String sql = "Select * FROM " + TABLE_LOBBY + " WHERE "+ COLUMN_EXTENSION +"= ? ";
        Cursor cursor = myDBHandler.getWritableDatabase().rawQuery(sql, new String[]{extension});
        ArrayList<Lobby> lobbyArrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            Lobby lobby = convert(cursor);
            lobbyArrayList.add(lobby);
        }
        cursor.close();
        return lobbyArrayList;
    }

    public void addLobby(Lobby lobby) {
        // ID is not put, so SQLite fills its INTEGER PRIMARY KEY with a new rowid on each insert,
        // and adding the same lobby twice stores two rows.
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_LOBBYID, lobby.getLobbyID());
        cv.put(COLUMN_GROUPID, lobby.getGroupID());
        cv.put(COLUMN_NAME, lobby.getName());
        cv.put(COLUMN_COMMAND, lobby.getCommand());
        cv.put(COLUMN_EXTENSION, lobby.getExtension());
        myDBHandler.getWritableDatabase().insert(TABLE_LOBBY, null, cv);
    }

    private Lobby convert(Cursor cursor) {
        Lobby lobby = new Lobby();
        // ID and lobbyID are read with getInt, which returns 0 for a NULL value.
        lobby.setID(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        lobby.setLobbyID(cursor.getInt(cursor.getColumnIndex(COLUMN_LOBBYID)));
        lobby.setGroupID(cursor.getString(cursor.getColumnIndex(COLUMN_GROUPID)));
        lobby.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
        lobby.setCommand(cursor.getString(cursor.getColumnIndex(COLUMN_COMMAND)));
        lobby.setExtension(cursor.getString(cursor.getColumnIndex(COLUMN_EXTENSION)));
        return lobby;
    }

    public String createLobbyTable() {
        // ID as INTEGER PRIMARY KEY aliases the rowid, which is what lets addLobby leave it out;
        // no other column is unique.
        String CREATE_LOBBY_TABLE = "CREATE TABLE " + TABLE_LOBBY
                + "(" + COLUMN_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_LOBBYID + " INTEGER,"
                + COLUMN_GROUPID + " TEXT,"
                + COLUMN_NAME + " TEXT,"
                + COLUMN_COMMAND + " TEXT,"
                + COLUMN_EXTENSION + " TEXT" + ")";
        return CREATE_LOBBY_TABLE;
    }
    public String dropLobbyTable() {
        String DROP_LOBBY_TABLE = "DROP TABLE IF EXISTS " + TABLE_LOBBY;
        return DROP_LOBBY_TABLE;
    }
}
