/*
 * Caches group transfer requests, stored as GroupTransferStatus objects, in a static list loaded
 * from MyDBHandler, and passes adds and deletes to the handler. The list changes only on
 * loadGroupTransferRequests, so it is null before that call and does not reflect later writes.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.GroupTransferStatus;

import java.util.ArrayList;

public class GroupTransferRequestManager {
    private static ArrayList<GroupTransferStatus> groupTransferRequests;


    public static void loadGroupTransferRequests(MyDBHandler myDBHandler) {
        groupTransferRequests = myDBHandler.getGroupTransferRequests();
    }


    public static ArrayList<GroupTransferStatus> getGroupTransferRequests() {

        return groupTransferRequests;

    }

    public static void addGroupTransferRequests(MyDBHandler myDBHandler, GroupTransferStatus groupTransferStatus) {
        myDBHandler.addGroupTransferRequest(groupTransferStatus);
    }


    public static void deleteGroupTransferRequest(MyDBHandler myDBHandler) {
        myDBHandler.deleteGroupTransferRequest();
    }

    /**
     * Removes the requests of one group ID.
     */
    public static void deleteGroupTransferRequest(MyDBHandler myDBHandler,String groupID) {
        myDBHandler.deleteGroupTransferRequest(groupID);
    }


    /**
     * Removes requests by a type string instead of by group.
     */
    public static void deleteGroupTransferRequestByType(MyDBHandler myDBHandler,String type) {
        myDBHandler.deleteGroupTransferRequestByType(type);
    }
}
