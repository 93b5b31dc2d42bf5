/*
 * Caches the lights of one group and panel in a static list filled by loadLights. The per-area
 * query, single-light lookup, add and delete methods go straight to MyDBHandler on each call.
 * Those writes leave the cache unchanged, so loadLights must run again for getLights() to include
 * them.
 */
package com.nornerel.maxim.manager.smarthome;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.smarthome.Light;

import java.util.ArrayList;

public class LightManager {
    /**
     * Null before the first loadLights call.
     */
    private static ArrayList<Light> lights;

    public static void loadLights(MyDBHandler myDBHandler, String groupID, String panelID) {
        lights = myDBHandler.getLights(groupID, panelID);
    }

    public static ArrayList<Light> getLights() {
        return lights;
    }

    public static ArrayList<Light> getLights(MyDBHandler myDBHandler, String groupID, String panelID, String areaID) {
        return myDBHandler.getLights(groupID, panelID, areaID);
    }

    public static Light getLight(MyDBHandler myDBHandler, String lightID) {
        return myDBHandler.getLight(lightID);
    }

    public static void addLight(MyDBHandler myDBHandler, Light light) {
        myDBHandler.addLight(light);
    }

    public static void deleteLight(MyDBHandler myDBHandler, String groupID, String panelID) {
        myDBHandler.deleteLight(groupID, panelID);
    }

    public static void deleteLight(MyDBHandler myDBHandler) {
        myDBHandler.deleteLight();
    }
}
