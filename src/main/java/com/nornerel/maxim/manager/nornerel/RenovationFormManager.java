/*
 * Caches the online forms for one group, read through MyDBHandler, forwards adds and deletes to
 * it, and exposes a banner drawable id. getRenovationForms returns null until loadRenovationForms
 * has run, and writes do not refresh the cached list.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.OnlineForm;

import java.util.ArrayList;

public class RenovationFormManager {

    public final static int ONLINEFORM_BANNER = R.drawable.image_banner_onlineforms;

    private static ArrayList<OnlineForm> onlineForms;

    /**
     * Replaces the cached list with the rows for groupID, so forms cached for an earlier group
     * are no longer held.
     */
    public static void loadRenovationForms(MyDBHandler dbHandler, String groupID) {
        onlineForms = dbHandler.getRenovationForms(groupID);
    }

    public static ArrayList<OnlineForm> getRenovationForms(){
        return onlineForms;
    }

    public static void addRenovationForm(MyDBHandler dbHandler, OnlineForm onlineForm) {
        dbHandler.addRenovationForm(onlineForm);
    }

    /**
     * Calls the handler's deleteRenovationForm without any group, while the overload below passes
     * a group id through.
     */
    public static void deleteRenovationForm(MyDBHandler dbHandler) {
        dbHandler.deleteRenovationForm();
    }

    public static void deleteRenovationForm(MyDBHandler dbHandler, String groupID) {
        dbHandler.deleteRenovationForm(groupID);
    }

}
