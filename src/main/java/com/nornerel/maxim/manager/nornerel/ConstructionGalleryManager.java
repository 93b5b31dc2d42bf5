/*
 * Caches the construction gallery entries for one group in a static list that starts empty and is
 * replaced wholesale by loadConstructionGalleries; adds and deletes go to the database handler
 * only.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.ConstructionGallery;

import java.util.ArrayList;

public class ConstructionGalleryManager {

    private static ArrayList<ConstructionGallery> constructionGalleries = new ArrayList<>();

    public static void loadConstructionGalleries(MyDBHandler svDB, String groupID) {
        // Swaps in the handler's list rather than merging, so entries from a previous group are
        // dropped.
        constructionGalleries = svDB.getConstructionGalleries(groupID);
    }

    public static ArrayList<ConstructionGallery> getConstructionGalleries() {
        return constructionGalleries;
    }

    public static void addConstructionGallery(MyDBHandler svDB, ConstructionGallery constructionGallery) {
        svDB.addConstructionGallery(constructionGallery);
    }

    public static void deleteConstructionGallery(MyDBHandler svDB, String groupID) {
        svDB.deleteConstructionGallery(groupID);
    }

    public static void deleteConstructionGallery(MyDBHandler svDB) {
        svDB.deleteConstructionGallery();
    }

}
