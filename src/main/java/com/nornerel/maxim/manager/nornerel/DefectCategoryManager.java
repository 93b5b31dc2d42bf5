/*
 * Caches a client's defect categories in a static list loaded through the database handler; bulk
 * adds and deletes, by group ID or without an argument, go straight to the handler.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.DefectCategory;

import java.util.ArrayList;

public class DefectCategoryManager {

    /**
     * Null until loadDefectCategories runs, and not refreshed by adds or deletes.
     */
    private static ArrayList<DefectCategory> defectCategories;

    public static void loadDefectCategories (MyDBHandler svDB, String clientCode) {
        defectCategories = svDB.getDefectCategories(clientCode);
    }

    public static ArrayList<DefectCategory> getDefectCategories() {
        return defectCategories;
    }

    public static void addDefectCategories(MyDBHandler svDB, ArrayList<DefectCategory> defectCategories) {
        svDB.addDefectCategories(defectCategories);
    }

    public static void deleteDefectCategory(MyDBHandler svDB, String groupID) {
        svDB.deleteDefectCategory(groupID);
    }

    public static void deleteDefectCategory(MyDBHandler svDB) {
        svDB.deleteDefectCategory();
    }

}
