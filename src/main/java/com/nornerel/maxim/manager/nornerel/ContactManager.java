/*
 * Caches a group's useful contacts in a static list loaded from the database handler and exposes a
 * banner drawable ID; adds and deletes go to the handler without refreshing the list.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Contact;

import java.util.ArrayList;

public class ContactManager {

    public static final int CONTACT_BANNER = R.drawable.image_banner_usefulcontact;

    /**
     * Null until loadContacts runs, so getContacts returns null before then.
     */
    private static ArrayList<Contact> contacts;

    public static void loadContacts(MyDBHandler svDB, String groupID) {
        contacts = svDB.getContacts(groupID);
    }

    public static ArrayList<Contact> getContacts() {
        return contacts;
    }

    public static void addContact(MyDBHandler svDB, Contact contact) {
        svDB.addContact(contact);
    }

    public static void deleteContact(MyDBHandler svDB) {
        svDB.deleteContact();
    }

    public static void deleteContact(MyDBHandler svDB, String groupID) {
        svDB.deleteContact(groupID);
    }

}
