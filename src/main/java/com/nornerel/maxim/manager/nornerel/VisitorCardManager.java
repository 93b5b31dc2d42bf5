/*
 * Holds the category keys and status icon IDs for visitor screens and forwards visitor card
 * queries, inserts and deletes to MyDBHandler. It keeps no cached list, so every query reads the
 * database afresh.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.VisitorCard;

import java.util.ArrayList;

public class VisitorCardManager {

    /**
     * Category keys; the three VMS values end in "status_today", "status_future" and
     * "status_past", which differ from their constant names.
     */
    public static final String CATEGORIES_STATUS_VISITOR = "categories_status_visitor";
    public static final String CATEGORIES_CALENDAR_VISITOR = "categories_calendar_visitor";
    public static final String CATEGORIES_VMS_TODAY = "categories_status_today";
    public static final String CATEGORIES_VMS_FUTURE = "categories_status_future";
    public static final String CATEGORIES_VMS_PAST = "categories_status_past";

    /**
     * Drawable IDs, one per visitor status shown in the list.
     */
    public static final int VISITOR_ICON_ABSENT = R.drawable.image_status_absent;
    public static final int VISITOR_ICON_FUTURE = R.drawable.image_status_future;
    public static final int VISITOR_ICON_CANCELLED = R.drawable.image_status_cancelled;
    public static final int VISITOR_ICON_REACHED = R.drawable.image_status_reached;
    public static final int VISITOR_ICON_LEFT = R.drawable.image_status_left;
    public static final int VISITOR_ICON_NOCHECKOUT = R.drawable.image_status_nocheckout;
    public static final int VISITOR_ICON_AWAITING = R.drawable.image_status_awaiting;

    /**
     * Looks up a single card by its code within one group and type, going through the database on
     * every call.
     */
    public static VisitorCard getVisitorCard( MyDBHandler myDBHandler, String code, String groupId, String type) {
        return myDBHandler.getVisitorCard(code, groupId, type);
    }

    public static ArrayList<VisitorCard> getVisitorCards( MyDBHandler myDBHandler, String type) {
        return myDBHandler.getVisitorCards(type);
    }

    public static ArrayList<VisitorCard> getVisitorCards( MyDBHandler myDBHandler, String type, String groupId) {
        return myDBHandler.getVisitorCards(type, groupId);
    }

    public static void addVisitorCard( MyDBHandler myDBHandler, VisitorCard visitorCard) {
        myDBHandler.addVisitorCard(visitorCard);
    }

    /**
     * Four delete overloads: all cards, by string ID, by type within a group, and by integer code.
     * Java picks one by the static argument types, so a String ID and an int code reach different
     * database methods.
     */
    public static void deleteVisitorCard( MyDBHandler myDBHandler) {
        myDBHandler.deleteVisitorCard();
    }

    public static void deleteVisitorCard( MyDBHandler myDBHandler, String id) {
        myDBHandler.deleteVisitorCard(id);
    }

    public static void deleteVisitorCard( MyDBHandler myDBHandler, String type, String groupId) {
        myDBHandler.deleteVisitorCard(type,groupId);
    }

    public static void deleteVisitorCard( MyDBHandler myDBHandler, int code) {
        myDBHandler.deleteVisitorCard(code);
    }
}
