/*
 * Caches all group invitations from MyDBHandler in a static list and passes adds and deletes to
 * the handler. The cache changes only on loadGroupInvitations, so getGroupInvitations returns null
 * before the first load and misses any writes made since.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.GroupInvitation;

import java.util.ArrayList;

public class GroupInvitationManager {
    private static ArrayList<GroupInvitation> GroupInvitations;


    public static void loadGroupInvitations(MyDBHandler myDBHandler) {
        GroupInvitations = myDBHandler.getGroupInvitations();
    }


    public static ArrayList<GroupInvitation> getGroupInvitations() {

        return GroupInvitations;

    }

    public static void addGroupInvitation(MyDBHandler myDBHandler, GroupInvitation groupInvitation) {
        myDBHandler.addGroupInvitation(groupInvitation);
    }


    public static void deleteGroupInvitation(MyDBHandler myDBHandler) {
        myDBHandler.deleteGroupInvitation();
    }

    /**
     * Deletes by invitation ID string, not by group.
     */
    public static void deleteGroupInvitation(MyDBHandler myDBHandler, String groupInvtationID) {
        myDBHandler.deleteGroupInvitation(groupInvtationID);
    }
}
