/*
 * Holds a single GroupTransferStatus, looked up by client code through MyDBHandler, in a static
 * field, and passes add, update and delete calls to the handler. Only loadGroupTransferStatus sets
 * the field, so updates made through this class do not change what getGroupTransferStatus returns
 * until it is loaded again.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.GroupTransferStatus;

public class GroupTransferStatusManager {
    private static GroupTransferStatus groupTransferStatus;

    public static void loadGroupTransferStatus(MyDBHandler myDBHandler,String client_code) {
        groupTransferStatus = myDBHandler.getGroupTransferStatus(client_code);
    }


    public static GroupTransferStatus getGroupTransferStatus() {

        return groupTransferStatus;

    }

    public static void addGroupTransferStatus(MyDBHandler myDBHandler, GroupTransferStatus groupTransferStatus) {
        myDBHandler.addGroupTransferStatus(groupTransferStatus);
    }

    public static void updateGroupTransferStatus(MyDBHandler myDBHandler, GroupTransferStatus groupTransferStatus) {
        myDBHandler.updateGroupTransferStatus(groupTransferStatus);
    }


    public static void deleteGroupTransferStatus(MyDBHandler myDBHandler) {
        myDBHandler.deleteGroupTransferStatus();
    }

    /**
     * Deletes by an id string, whereas the load takes a client code.
     */
    public static void deleteGroupTransferStatus(MyDBHandler myDBHandler,String id) {
        myDBHandler.deleteGroupTransferStatus(id);
    }
}
