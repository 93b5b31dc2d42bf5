/*
 * Holds a group's defect drafts in a static list loaded from the database handler; the count, add
 * and delete calls work on the handler directly.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.DefectDraft;

import java.util.ArrayList;

public class DefectDraftManager {

    private static ArrayList<DefectDraft> drafts;

    public static void loadDefectDrafts(MyDBHandler svDB, String groupID) {
        drafts = svDB.getDefectDrafts(groupID);
    }

    public static ArrayList<DefectDraft> getDefectDrafts() {
        return drafts;
    }

    /**
     * Counts through the handler, so it can differ from getDefectDrafts().size() until the list is
     * reloaded.
     */
    public static int getDefectDraftsCount(MyDBHandler svDB, String groupID) {
        return svDB.getDefectDraftsCount(groupID);
    }

    public static void addDefectDraft(MyDBHandler svDB, DefectDraft draft) {
        svDB.addDefectDraft(draft);
    }

    public static void deleteDefectDraft(MyDBHandler svDB, int id) {
        svDB.deleteDefectDraft(id);
    }

    public static void deleteDefectDraft(MyDBHandler svDB) {
        svDB.deleteDefectDraft();
    }

}
