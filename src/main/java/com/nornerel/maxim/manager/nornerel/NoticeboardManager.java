/*
 * Caches the noticeboard list for one condominium, loaded from the database handler, and serves it
 * newest-first plus an unread count computed from that cache. Adds, updates and deletes go
 * straight to the handler and leave the cache untouched, so a reload is needed before the getters
 * reflect them.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Noticeboard;

import java.util.ArrayList;
import java.util.Collections;

public class NoticeboardManager
{
    /**
     * Stays null until loadNoticeboards runs; getNoticeboards and getUnreadAmount both need it
     * loaded first, since copying or iterating a null list throws NullPointerException.
     */
    private static ArrayList<Noticeboard> noticeboards;

    static public void loadNoticeboards(MyDBHandler myDBHandler, String condominiumId)
    {
        noticeboards = myDBHandler.getNoticeboards(condominiumId);
    }

    static public ArrayList<Noticeboard> getNoticeboards()
    {
        // Works on a copy so that reversing does not reorder the shared cache between calls.
        ArrayList<Noticeboard> noticeboards = new ArrayList<>(NoticeboardManager.noticeboards);
        // Reverses the loaded order, so a cache of [A, B, C] is returned as [C, B, A].
        Collections.reverse(noticeboards);
        return noticeboards;
    }

    static public void addNoticeBoard(MyDBHandler myDBHandler, Noticeboard noticeboard)
    {
        myDBHandler.addNoticeboard(noticeboard);
    }

    static public void updateReadNoticeboard(MyDBHandler myDBHandler, Noticeboard noticeboard)
    {
        // The read flag is changed in the database only; getUnreadAmount keeps counting the old
        // cached value until loadNoticeboards is called again.
        myDBHandler.updateReadNoticeboard(noticeboard);
    }

    static public void updateFavouriteNoticeboard(MyDBHandler myDBHandler, Noticeboard noticeboard)
    {
        myDBHandler.updateFavouriteNoticeBoard(noticeboard);
    }

    static public Noticeboard getNoticeboard(MyDBHandler myDBHandler, String condominiumId, String noticeboardId)
    {
        // Reads straight from the database by both ids instead of searching the cached list.
        return myDBHandler.getNoticeboard(condominiumId, noticeboardId);
    }

    static public void deleteNoticeboard(MyDBHandler myDBHandler)
    {
        myDBHandler.deleteNoticeboard();
    }

    static public void deleteNoticeboard(MyDBHandler myDBHandler, String condominiumId)
    {
        myDBHandler.deleteNoticeboard(condominiumId);
    }

    static public void deleteNoticeboard(MyDBHandler myDBHandler, String condominiumId, String noticeboardId)
    {
        myDBHandler.deleteNoticeboard(condominiumId, noticeboardId);
    }

    /**
     * Counts over the cached list rather than the database, so the result is only as current as
     * the last load.
     */
    static public int getUnreadAmount()
    {
        int count = 0;

        for (Noticeboard noticeboard : noticeboards)
        {
            // Only a read value of exactly 0 counts as unread; any other value, such as 1 or 2,
            // counts as read.
            if (noticeboard.getRead() == 0)
            {
                count++;
            }
        }

        return count;
    }
}
