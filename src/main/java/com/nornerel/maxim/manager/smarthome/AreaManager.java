/*
 * Holds a static list of areas for one group, loaded by loadAreaList, and passes single-area
 * lookups, adds and deletes straight to MyDBHandler. getParticularArea picks areas from that
 * cached list by ID, so it finds nothing until the list is loaded.
 */
package com.nornerel.maxim.manager.smarthome;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.smarthome.Area;

import java.util.ArrayList;

public class AreaManager {

    private static ArrayList<Area> areas;

    public static ArrayList<Area> getAreas() {
        return areas;
    }

    public static void loadAreaList(MyDBHandler myDBHandler, String groupID) {
        areas = myDBHandler.getAreas(groupID);

    }

    public static Area getArea(MyDBHandler myDBHandler, String areaID, String groupID) {
        return myDBHandler.getArea(areaID, groupID);
    }

    public static void addArea(MyDBHandler myDBHandler, Area area) {
        myDBHandler.addArea(area);
    }

    public static void deleteArea(MyDBHandler myDBHandler, String groupID) {
        myDBHandler.deleteArea(groupID);
    }

    public static void deleteArea(MyDBHandler myDBHandler) {
        myDBHandler.deleteArea();
    }

    /**
     * Drawable resource IDs for the area icons: one default and five room types.
     */
    public static final int AREA_ICON_DEFAULT = R.drawable.image_area_default;
    public static final int AREA_ICON_DINING = R.drawable.image_area_dininghall;
    public static final int AREA_ICON_KITCHEN = R.drawable.image_area_kicthen;
    public static final int AREA_ICON_LIVING = R.drawable.image_area_livinghall;
    public static final int AREA_ICON_MASTERBEDROOM = R.drawable.image_area_masterbedroom;
    public static final int AREA_ICON_BALCONY = R.drawable.image_area_balcony;

    /**
     * Results follow the cache order, not the order of particulars, and an ID repeated in
     * particulars adds the same area again. For example, cache [A1, A2] with particulars [A2, A1,
     * A2] gives [A1, A2, A2]. The result is an empty list when the cache is unloaded.
     */
    public static ArrayList<Area> getParticularArea(ArrayList<String> particulars){
        ArrayList<Area> particularAreas = new ArrayList<>();
        if(areas != null) {
            for (Area a : areas) {
                for (String s : particulars) {
                    if (a.getAreaID().equals(s)){
                        particularAreas.add(a);
                    }
                }
            }
        }
        return particularAreas;
    }
}
