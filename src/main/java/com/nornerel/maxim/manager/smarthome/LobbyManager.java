/*
 * Caches a group's lobbies in a static list and forwards lookups by extension, adds and deletes to
 * MyDBHandler without changing that list. It also builds a one-field JSON string from a tower
 * name.
 */
package com.nornerel.maxim.manager.smarthome;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.smarthome.Lobby;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LobbyManager {
    /**
     * Null until loadLobbies runs.
     */
    private static ArrayList<Lobby> lobbies;

    public static ArrayList<Lobby> getLobbies() {
        return lobbies;
    }

    public static void loadLobbies(MyDBHandler myDBHandler, String groupID) {
        lobbies = myDBHandler.getLobbies(groupID);
    }

    public static ArrayList<Lobby> getLobbiesByExtension(MyDBHandler myDBHandler, String extension) {
        return myDBHandler.getLobbiesByExtension(extension);
    }

    public static void addLobby(MyDBHandler myDBHandler, Lobby lobby) {
        myDBHandler.addLobby(lobby);
    }

    public static void deleteLobby(MyDBHandler myDBHandler, String groupID) {
        myDBHandler.deleteLobby(groupID);
    }

    public static void deleteLobby(MyDBHandler myDBHandler) {
        myDBHandler.deleteLobby();
    }

    /**
     * Returns a one-key JSON object as text. For example, "T1" gives {"tower_name":"T1"}. A
     * JSONException is only printed, and a null value leaves the key out, so the result can be {}.
     */
    public static String lobbyNotifyParam(String calliongamesID) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tower_name", calliongamesID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
