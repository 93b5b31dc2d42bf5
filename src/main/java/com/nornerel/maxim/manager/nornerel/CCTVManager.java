/*
 * Caches the CCTV entries for one group ID in a static list filled by loadCCTVs; the list stays
 * null until that first load, and adds or deletes go only to the database handler.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.CCTV;

import java.util.ArrayList;

public class CCTVManager {

    private static ArrayList<CCTV> cctvs;

    public static void loadCCTVs(MyDBHandler svDB, String groupID) {
        cctvs = svDB.getCCTVs(groupID);
    }

    public static ArrayList<CCTV> getCCTVs() {
        return cctvs;
    }

    public static void addCCTV(MyDBHandler svDB, CCTV cctv) {
        svDB.addCCTV(cctv);
    }

    public static void deleteCCTV(MyDBHandler svDB) {
        svDB.deleteCCTV();
    }

    public static void deleteCCTV(MyDBHandler svDB, String groupID) {
        svDB.deleteCCTV(groupID);
    }

}
