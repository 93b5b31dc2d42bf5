/*
 * Keeps an in-memory list of meeting minutes for one condominium, loaded from the database
 * handler, and forwards add and delete calls straight to that handler. The cached list changes
 * only when loadMeetingMinutes runs, so callers reload after writing.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.MeetingMinute;

import java.util.ArrayList;

public class MeetingMinuteManager
{
    public static final int MEETINGMINUTE_BANNER = R.drawable.image_banner_minutemeeting;

    /**
     * Stays null until loadMeetingMinutes is called, so getMeetingMinutes returns null before the
     * first load.
     */
    private static ArrayList<MeetingMinute> meetingMinutes;

    static public void loadMeetingMinutes(MyDBHandler myDBHandler, String condominiumId)
    {
        // Replaces the whole cache with the handler's list for this condominium; the list from any
        // earlier load is discarded.
        meetingMinutes = myDBHandler.getMeetingMinutes(condominiumId);
    }

    static public ArrayList<MeetingMinute> getMeetingMinutes()
    {
        return meetingMinutes;
    }

    static public void addMeetingMinute(MyDBHandler myDBHandler, MeetingMinute meetingMinute)
    {
        // Writes to the database only; the cached list does not include this entry until the next
        // load.
        myDBHandler.addMeetingMinute(meetingMinute);
    }

    static public void deleteMeetingMinute(MyDBHandler myDBHandler)
    {
        // This overload takes no condominium id, while the one below limits the delete to one
        // condominium.
        myDBHandler.deleteMeetingMinute();
    }

    static public void deleteMeetingMinute(MyDBHandler myDBHandler, String condominiumId)
    {
        myDBHandler.deleteMeetingMinute(condominiumId);
    }
}
