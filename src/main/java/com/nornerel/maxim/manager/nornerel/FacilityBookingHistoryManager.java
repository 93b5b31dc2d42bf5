/*
 * Caches a group's facility booking histories in a static list, returns them sorted by descending
 * ID, and maps a booking status string to one of three status images. Single lookups, updates,
 * adds and deletes go to the database handler.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.FacilityBookingHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FacilityBookingHistoryManager {

    private static final int IMAGE_STATUS_NEEDPAYMENT = R.drawable.image_status_needpayment;
    private static final int IMAGE_STATUS_BOOKED = R.drawable.image_status_booked;
    private static final int IMAGE_STATUS_EXPIRED = R.drawable.image_status_expired;

    /**
     * Null until loadFacilityBookingHistories runs; getFacilityBookingHistories would then throw,
     * since Collections.sort receives null.
     */
    private static ArrayList<FacilityBookingHistory> facilityBookingHistories;

    public static void loadFacilityBookingHistories(MyDBHandler svDB, String groupID) {
        facilityBookingHistories = svDB.getFacilityBookingHistories(groupID);
    }

    public static ArrayList<FacilityBookingHistory> getFacilityBookingHistories() {
        // Sorts the cached list in place, so each call reorders the shared list and earlier
        // references see the new order.
        Collections.sort(facilityBookingHistories, new CustomComparator());
        return facilityBookingHistories;
    }

    public static void addFacilityBookingHistory(MyDBHandler svDB, FacilityBookingHistory facilityBookingHistory) {
        svDB.addFacilityBookingHistory(facilityBookingHistory);
    }

    public static FacilityBookingHistory getFacilityBookingHistory(MyDBHandler svDB, String name, int id) {
        return svDB.getFacilityBookingHistory(name, id);
    }

    public static FacilityBookingHistory getFacilityBookingHistory(MyDBHandler svDB, String name, String id) {
        return svDB.getFacilityBookingHistory(name, id);
    }

    public static void updateFacilityBookingHistory(MyDBHandler svDB, FacilityBookingHistory facilityBookingHistory) {
        svDB.updateFacilityBookingHistory(facilityBookingHistory);
    }

    public static void deleteFacilityBookingHistory(MyDBHandler svDB) {
        svDB.deleteFacilityBookingHistory();
    }

    public static void deleteFacilityBookingHistory(MyDBHandler svDB, String groupID) {
        svDB.deleteFacilityBookingHistory(groupID);
    }

    /**
     * Maps the status in two steps: the strings "1" to "5" become an index 0 to 4, then the index
     * picks an image; "3" gives index 2 and the booked image, while "5" gives 4 and the expired
     * image.
     */
    public static int getBookingStatusImage(String status) {
        int imageID = 0;

        // -1 stands for an unknown status; it matches no case below, so imageID stays 0 and 0 is
        // returned.
        int id = -1;

        // A switch on a String throws NullPointerException when status is null.
        switch (status) {
            case "5":
                id = 4;
                break;
            case "4":
                id = 3;
                break;
            case "3":
                id = 2;
                break;
            case "2":
                id = 1;
                break;
            case "1":
                id = 0;
                break;
        }

        switch (id) {
            case 0:
                imageID = IMAGE_STATUS_NEEDPAYMENT;
                break;
            case 1:
            case 2:
                imageID = IMAGE_STATUS_BOOKED;
                break;
            case 3:
            case 4:
                imageID = IMAGE_STATUS_EXPIRED;
                break;
        }

        return imageID;
    }

    private static class CustomComparator implements Comparator<FacilityBookingHistory> {
        @Override
        public int compare(FacilityBookingHistory o1, FacilityBookingHistory o2) {
            // Subtracts to order by descending ID; IDs 3 and 7 give 7 - 3 = 4, so 7 sorts first.
            return ((o2.getID() - o1.getID()));
        }
    }

}
