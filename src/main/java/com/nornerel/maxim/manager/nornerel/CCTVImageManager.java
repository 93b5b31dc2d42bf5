/*
 * Holds the CCTV images last read from the database handler in a static list, while count, add and
 * delete calls go to the handler directly.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.CCTVImage;

import java.util.ArrayList;

public class CCTVImageManager {

    /**
     * Null until loadCCTVImages runs, so getCCTVImages returns null before the first load.
     */
    private static ArrayList<CCTVImage> cctvImages;

    public static void loadCCTVImages(MyDBHandler svDB, String groupID) {
        cctvImages = svDB.getCCTVImages(groupID);
    }

    public static ArrayList<CCTVImage> getCCTVImages() {
        return cctvImages;
    }

    /**
     * Queries the handler afresh rather than the cached list, so the count can differ from
     * getCCTVImages().size() after adds or deletes.
     */
    public static int getCCTVImagesAmount(MyDBHandler svDB, String clientCode) {
        return svDB.getCCTVImages(clientCode).size();
    }

    public static void addCCTVImage(MyDBHandler svDB, CCTVImage cctvImage) {
        svDB.addCCTVImage(cctvImage);
    }

    public static void deleteCCTVImage(MyDBHandler svDB) {
        svDB.deleteCCTVImage();
    }

    public static void deleteCCTVImage(MyDBHandler svDB, int groupID) {
        svDB.deleteCCTVImage(groupID);
    }

    public static void deleteCCTVImage(MyDBHandler svDB, String id) {
        svDB.deleteCCTVImage(id);
    }

}
