/*
 * Passes defect form option reads, adds and deletes straight to the database handler and keeps no
 * cache, so each getDefectFormOptions call queries the handler for the given group ID.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.DefectFormOption;

import java.util.ArrayList;

public class DefectFormOptionManager {

    public static ArrayList<DefectFormOption> getDefectFormOptions(MyDBHandler svDB, String groupID) {
        return svDB.getDefectFormOptions(groupID);
    }

    public static void addDefectFormOption(MyDBHandler svDB, DefectFormOption defectFormOption) {
        svDB.addDefectFormOption(defectFormOption);
    }

    public static void deleteDefectFormOption(MyDBHandler svDB, String groupID) {
        svDB.deleteDefectFormOption(groupID);
    }

    public static void deleteDefectFormOption(MyDBHandler svDB) {
        svDB.deleteDefectFormOption();
    }

}
