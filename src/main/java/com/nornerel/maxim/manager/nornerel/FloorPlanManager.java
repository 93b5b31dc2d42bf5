/*
 * Holds the floor plans of one group in a static list loaded from MyDBHandler and exposes a banner
 * drawable for floor plan screens. Add and delete calls go to the handler without touching the
 * cached list.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.FloorPlan;

import java.util.ArrayList;

public class FloorPlanManager {
    public static final int FLOORPLAN_BANNER = R.drawable.image_banner_floorplan;

    private static ArrayList<FloorPlan> floorPlans;


    public static void loadFloorPlans(MyDBHandler myDBHandler, String groupID) {
        // Overwrites any earlier list, so loading another group drops the previous group's plans;
        // getFloorPlans returns null before the first load.
        floorPlans = myDBHandler.getFloorPlans(groupID);
    }


    public static ArrayList<FloorPlan> getFloorPlans() {

        return floorPlans;

    }

    public static void addFloorPlan(MyDBHandler myDBHandler, FloorPlan floorPlan) {
        myDBHandler.addFloorPlan(floorPlan);
    }


    public static void deleteFloorPlan(MyDBHandler myDBHandler) {
        myDBHandler.deleteFloorPlan();
    }

    public static void deleteFloorPlan(MyDBHandler myDBHandler, String groupID) {
        myDBHandler.deleteFloorPlan(groupID);
    }
}
