/*
 * Caches the facility notices of one group, fetched from MyDBHandler, in a static list, and passes
 * adds and deletes straight to the handler. Writes leave the cached list unchanged, so reload it
 * after changing data.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.FacilityNotice;

import java.util.ArrayList;

public class FacilityNoticeManager {
    private static ArrayList<FacilityNotice> facilityNotices;


    public static void loadFacilityNotices(MyDBHandler myDBHandler, String groupID) {
        // Replaces the whole cache, so it holds only the notices of the last groupID loaded.
        facilityNotices = myDBHandler.getFacilityNotices(groupID);
    }


    public static ArrayList<FacilityNotice> getFacilityNotices() {

        return facilityNotices;

    }

    public static void addFacilityNotice(MyDBHandler myDBHandler, FacilityNotice facilityNotice) {
        myDBHandler.addFacilityNotice(facilityNotice);
    }


    public static void deleteFacilityNotice(MyDBHandler myDBHandler) {
        myDBHandler.deleteFacilityNotice();
    }

    public static void deleteFacilityNotice(MyDBHandler myDBHandler, String groupID) {
        myDBHandler.deleteFacilityNotice(groupID);
    }

}
