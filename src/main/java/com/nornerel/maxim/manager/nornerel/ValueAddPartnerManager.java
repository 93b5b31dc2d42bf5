/*
 * Caches the value-add partners of one group and forwards inserts and deletes to MyDBHandler;
 * writes leave the cache as it was until the next load.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.ValueAddPartner;

import java.util.ArrayList;

public class ValueAddPartnerManager {

    /**
     * Starts as an empty list, so getValueAddPartners returns an empty list rather than null
     * before the first load; each load replaces it with the database result.
     */
    private static ArrayList<ValueAddPartner> valueAddPartners = new ArrayList<>();

    public static void loadValueAddPartners( MyDBHandler myDBHandler, String groupId) {
        valueAddPartners = myDBHandler.getValueAddPartners(groupId);
    }

    public static ArrayList<ValueAddPartner> getValueAddPartners() {
        return valueAddPartners;
    }

    public static void addValueAddPartner( MyDBHandler myDBHandler, ValueAddPartner valueAddPartner) {
        myDBHandler.addValueAddPartner(valueAddPartner);
    }

    public static void deleteValueAddPartner( MyDBHandler myDBHandler, String groupId) {
        myDBHandler.deleteValueAddPartner(groupId);
    }

    public static void deleteValueAddPartner( MyDBHandler myDBHandler) {
        myDBHandler.deleteValueAddPartner();
    }

}
