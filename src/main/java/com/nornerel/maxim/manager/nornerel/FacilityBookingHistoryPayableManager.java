/*
 * Keeps a static in-memory list of facility booking history payable records read from MyDBHandler,
 * and passes add, lookup and delete calls on to the same handler. The list is replaced only by
 * loadFacilityBookingHistoryPayables, so the getter returns null before the first load, and writes
 * made here do not appear in the list until the next load.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.FacilityBookingHistoryPayable;

import java.util.ArrayList;

public class FacilityBookingHistoryPayableManager {
    /**
     * Shared by every caller and holds whatever the last load returned.
     */
    private static ArrayList<FacilityBookingHistoryPayable> facilityBookingHistoryPayables;


    public static void loadFacilityBookingHistoryPayables(MyDBHandler myDBHandler) {
        facilityBookingHistoryPayables = myDBHandler.getFacilityBookingHistoryPayable();
    }


    public static ArrayList<FacilityBookingHistoryPayable> getFacilityBookingHistoryPayables() {

        return facilityBookingHistoryPayables;

    }

    public static void addFacilityBookingHistoryPayable(MyDBHandler myDBHandler, FacilityBookingHistoryPayable facilityBookingHistoryPayable) {
        myDBHandler.addFacilityBookingHistoryPayable(facilityBookingHistoryPayable);
    }

    public static FacilityBookingHistoryPayable getFacilityBookingHistoryPayable(MyDBHandler myDBHandler, int ID) {
        return myDBHandler.getFacilityBookingHistoryPayable(ID);
    }

    public static void deleteFacilityBookingHistoryPayable(MyDBHandler myDBHandler) {
        myDBHandler.deleteFacilityBookingHistoryPayable();
    }

    public static void deleteFacilityBookingHistoryPayable(MyDBHandler myDBHandler, int id) {
        myDBHandler.deleteFacilityBookingHistoryPayable(id);
    }




    /**
     * Joins a fixed prefix, the client code and the group code with colons; for example client
     * code "C1" and group code "G2" give "BC207:C1:G2".
     */
    public static String getCredential(FacilityBookingHistoryPayable mFacilityBookingHistoryPayable) {
        return "BC207" + ":" + mFacilityBookingHistoryPayable.getClientCode() + ":" + mFacilityBookingHistoryPayable.getGroupCode();
    }
}
