/*
 * Caches a group's SIP intercom contacts and a single contact looked up by extension, both read
 * through MyDBHandler, and forwards existence checks, inserts, updates and deletes to it. Each
 * getter returns what the matching load call last stored, or null before any load, and writes
 * refresh neither cache.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.SipIntercomContact;

import java.util.ArrayList;

public class SipIntercomContactManager {

    private static ArrayList<SipIntercomContact> sipIntercomContacts;
    private static SipIntercomContact sipIntercomContact;

    /**
     * Replaces the cached list with the group's rows; call it again after writes to see them.
     */
    public static void loadSipIntercomContacts(MyDBHandler dbHandler, String groupID) {
        sipIntercomContacts = dbHandler.getSipIntercomContacts(groupID);
    }

    /**
     * Replaces the cached contact with whatever the database returns for extensionNo.
     */
    public static void loadSipIntercomContact(MyDBHandler dbHandler, String extensionNo) {
        sipIntercomContact = dbHandler.getSipIntercomContact(extensionNo);
    }

    /**
     * Checks the database rather than the cached list, so it reflects writes made since the last
     * load.
     */
    public static boolean isSipIntercomContactExist(MyDBHandler dbHandler, SipIntercomContact sipIntercomContact) {
        return dbHandler.isSipIntercomContactExist(sipIntercomContact);
    }

    public static ArrayList<SipIntercomContact> getSipIntercomContacts(){
        return sipIntercomContacts;
    }

    public static SipIntercomContact getSipIntercomContact(){
        return sipIntercomContact;
    }

    public static void addSipIntercomContact(MyDBHandler dbHandler, SipIntercomContact sipIntercomContact) {
        dbHandler.addSipIntercomContact(sipIntercomContact);
    }

    public static void updateSipIntercomContact(MyDBHandler dbHandler, SipIntercomContact sipIntercomContact) {
        dbHandler.updateSipIntercomContact(sipIntercomContact);
    }

    /**
     * Calls the handler's deleteSipIntercomContact without any group, while the overload below
     * passes a group id through.
     */
    public static void deleteSipIntercomContact(MyDBHandler dbHandler) {
        dbHandler.deleteSipIntercomContact();
    }

    public static void deleteSipIntercomContact(MyDBHandler dbHandler, String groupID) {
        dbHandler.deleteSipIntercomContact(groupID);
    }

}
