/*
 * Keeps a client's defect cases in a static list loaded from the database handler, and also offers
 * a filtered lookup that queries the handler directly by status, category and keyword.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.DefectCase;

import java.util.ArrayList;

public class DefectCaseManager {

    private static ArrayList<DefectCase> defectCases;

    public static void loadDefectCases (MyDBHandler svDB, String clientCode) {
        defectCases = svDB.getDefectCases(clientCode);
    }

    /**
     * Bypasses the cache and asks the handler each time, so the result reflects adds and updates
     * that the cached list has not seen.
     */
    public static ArrayList<DefectCase> getDefectCases(MyDBHandler svDB, String clientCode, String status, String category, String keyword) {
        return svDB.getDefectCases(clientCode, status, category, keyword);
    }

    public static ArrayList<DefectCase> getDefectCases() {
            return defectCases;
    }

    public static void addDefectCases(MyDBHandler svDB, ArrayList<DefectCase> defectCases) {
        svDB.addDefectCases(defectCases);
    }

    public static void updateDefectCase(MyDBHandler svDB, DefectCase defectCase) {
        svDB.updateDefectCase(defectCase);
    }

    public static void deleteDefectCase(MyDBHandler svDB, String groupID) {
        svDB.deleteDefectCase(groupID);
    }

    public static void deleteDefectCase(MyDBHandler svDB) {
        svDB.deleteDefectCase();
    }

}
