/*
 * Builds a server URL from a user's RemoteServer row and keeps it in a static field, while adds
 * and deletes go straight to MyDBHandler. loadRemoteServerSetting must run before getServerUrl
 * returns a value, and the deletes do not clear the cached URL.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.smarthome.RemoteServer;

public class RemoteServerSettingManager {

    private static String serverUrl;

    public static void loadRemoteServerSetting(MyDBHandler dbHandler, String username) {
        RemoteServer remoteServer = dbHandler.getRemoteServerSetting(username);
        if(remoteServer != null){
            serverUrl = remoteServer.getServerProtocol() + "://" + remoteServer.getServerDomain() + ":" + remoteServer.getServerPort();
        }
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static void addRemoteServerSetting(MyDBHandler dbHandler, RemoteServer remoteServer){
        dbHandler.addRemoteServerSetting(remoteServer);
    }

    public static void deleteRemoteServerSetting(MyDBHandler dbHandler, String groupID){
        dbHandler.deleteRemoteServerSettings(groupID);
    }

    public static void deleteRemoteServerSetting(MyDBHandler dbHandler){
        dbHandler.deleteRemoteServerSetting();
    }


}
