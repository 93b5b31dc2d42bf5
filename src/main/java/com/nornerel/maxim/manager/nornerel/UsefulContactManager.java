/*
 * Static pass-through from callers to MyDBHandler for useful contacts: query by category and group
 * ID, insert, and delete either every contact or those of one group; it caches nothing.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.UsefulContact;

import java.util.ArrayList;

public class UsefulContactManager {

    /**
     * Drawable resource ID for the banner of the useful contact screen.
     */
    public static final int USEFULCONTACT_BANNER = R.drawable.image_banner_usefulcontact;

    public static ArrayList<UsefulContact> getUsefulContacts(MyDBHandler myDBHandler, int category, String groupId) {
        return myDBHandler.getUsefulContacts(category, groupId);
    }

    public static void addUsefulContact(MyDBHandler myDBHandler, UsefulContact usefulContact) {
        myDBHandler.addUsefulContact(usefulContact);
    }

    /**
     * Without a group ID this delegates to the database method that takes no arguments; the
     * overload below passes the group ID through.
     */
    public static void deleteUsefulContact(MyDBHandler myDBHandler) {
        myDBHandler.deleteUsefulContact();
    }

    public static void deleteUsefulContact(MyDBHandler myDBHandler, String groupId) {
        myDBHandler.deleteUsefulContact(groupId);
    }


}
