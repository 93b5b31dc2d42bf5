/*
 * Caches all config rows in a static list that only loadConfigs replaces, and forwards add and
 * delete-all calls to MyDBHandler.
 */
package com.nornerel.maxim.manager.smartmarketing;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.smartmarketing.Config;

import java.util.ArrayList;

public class ConfigManager {
    /**
     * Null until loadConfigs runs, and left unchanged by addConfig and deleteConfig.
     */
    private static ArrayList<Config> configs;

    public static void loadConfigs(MyDBHandler myDBHandler) {
        configs = myDBHandler.getConfigs();
    }

    public static ArrayList<Config> getConfigs() {
        return configs;
    }

    public static void addConfig(MyDBHandler myDBHandler, Config config) {
        myDBHandler.addConfig(config);
    }

    public static void deleteConfig(MyDBHandler myDBHandler) {
        myDBHandler.deleteConfig();
    }
}
