/*
 * Caches bookmarked advertisements in a static list and forwards add and delete-all calls to
 * MyDBHandler. Neither of those calls touches the cached list.
 */
package com.nornerel.maxim.manager.smartmarketing;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.smartmarketing.Advertisement;

import java.util.ArrayList;

public class BookmarkManager {
    private static ArrayList<Advertisement> bookmarks;

    public static void loadBookmarks(MyDBHandler myDBHandler) {
        bookmarks = myDBHandler.getBookmarks();
    }

    public static ArrayList<Advertisement> getBookmarks() {
        return bookmarks;
    }

    /**
     * Asks the database by advertisement ID instead of scanning the cached list, so its answer
     * does not depend on whether loadBookmarks has run.
     */
    public static boolean isBookmarkExist(MyDBHandler myDBHandler, int advID) {
        return myDBHandler.isBookmarkExist(advID);
    }

    public static void addBookmark(MyDBHandler myDBHandler, Advertisement advertisement) {
        myDBHandler.addBookmark(advertisement);
    }

    public static void deleteBookmark(MyDBHandler myDBHandler) {
        myDBHandler.deleteBookmark();
    }
}
