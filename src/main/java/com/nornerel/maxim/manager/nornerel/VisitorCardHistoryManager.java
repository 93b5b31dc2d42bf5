/*
 * Caches the visitor card history read from MyDBHandler and forwards inserts and the delete-all to
 * it; the cached list is not refreshed by writes.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.VisitorCard;

import java.util.ArrayList;

public class VisitorCardHistoryManager {

    /**
     * Null until loadVisitorCardHistories runs; this history list is kept separately from the
     * cards read through VisitorCardManager.
     */
    private static ArrayList<VisitorCard> visitorCardHistories;

    public static void loadVisitorCardHistories( MyDBHandler myDBHandler) {
        visitorCardHistories = myDBHandler.getVisitorCardHistories();
    }

    public static ArrayList<VisitorCard> getVisitorCardHistories() {
        return visitorCardHistories;
    }

    public static void addVisitorCardHistory( MyDBHandler myDBHandler, VisitorCard visitorCardHistory) {
        myDBHandler.addVisitorCardHistory(visitorCardHistory);
    }

    public static void deleteVisitorCardHistory( MyDBHandler myDBHandler) {
        myDBHandler.deleteVisitorCardHistory();
    }
}
