/*
 * Holds a single client setting for a group, read by loadClientSetting from the database handler,
 * and forwards adds and deletes to the handler.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.ClientSetting;

public class ClientSettingManager {

    /**
     * Null until loadClientSetting runs, and not refreshed by addClientSetting or either delete.
     */
    private static ClientSetting clientSetting;

    public static void loadClientSetting(MyDBHandler svDB, String groupID) {
        clientSetting = svDB.getClientSetting(groupID);
    }

    public static ClientSetting getClientSetting() {
        return clientSetting;
    }

    public static void addClientSetting(MyDBHandler svDB, ClientSetting setting) {
        svDB.addClientSetting(setting);
    }

    public static void deleteClientSetting(MyDBHandler svDB) {
        svDB.deleteClientSetting();
    }

    public static void deleteClientSetting(MyDBHandler svDB, String groupID) {
        svDB.deleteClientSetting(groupID);
    }

}
