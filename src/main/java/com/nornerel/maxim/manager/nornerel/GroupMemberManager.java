/*
 * Keeps every group member row from MyDBHandler in one static list and builds per-group lists from
 * it, including a sectioned list with header rows for display. Lookups by user, phone or app ID
 * and all writes go straight to the handler. The cached list is filled only by loadGroupMembers,
 * so the list methods need that call first and see changes only after a reload.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.GroupMember;

import java.util.ArrayList;

public class GroupMemberManager {
    private static ArrayList<GroupMember> groupMembers;

    /**
     * Passed as the first constructor argument of the header rows that getGroupMemberWithHeader
     * inserts.
     */
    public static final String GROUPTITLE_ID = "0";
    public static final String GROUP_ADMIN_HEADER = "Group Admin";
    public static final String GROUP_MEMBER_HEADER = "Group Member (Active)";
    public static final String GROUP_PENDING_HEADER = "Group Member (Pending Response)";


    public static void loadGroupMembers(MyDBHandler myDBHandler) {
        groupMembers = myDBHandler.getGroupMembers();
    }

    public static void addGroupMember(MyDBHandler myDBHandler, GroupMember groupMember) {
        myDBHandler.addGroupMember(groupMember);
    }

    public static void updateGroupMember(MyDBHandler myDBHandler, GroupMember groupMember) {
        myDBHandler.updateGroupMember(groupMember);
    }

    public static void updateGroupMemberDetail(MyDBHandler myDBHandler, GroupMember groupMember) {
        myDBHandler.updateGroupMemberDetail(groupMember);
    }

    public static GroupMember findGroupMember(MyDBHandler myDBHandler, String userID, String groupID) {
        return myDBHandler.getGroupMember(userID, groupID);
    }


    public static GroupMember findGroupMember(MyDBHandler myDBHandler, String phone) {
        return myDBHandler.getGroupMember(phone);
    }

    public static GroupMember findGroupMember(MyDBHandler myDBHandler, int AppID) {
        return myDBHandler.getGroupMember(AppID);
    }

    public static void deleteGroupMember(MyDBHandler myDBHandler) {
        myDBHandler.deleteGroupMember();
    }

    public static void deleteGroupMember(MyDBHandler myDBHandler, String groupID) {
        myDBHandler.deleteGroupMember(groupID);
    }

    public static void deleteGroupMember(MyDBHandler myDBHandler, String userID, String groupID) {
        myDBHandler.deleteGroupMember(userID, groupID);
    }

    /**
     * Filters the cached list by exact group ID into a new list and leaves the cache unchanged; it
     * throws NullPointerException if loadGroupMembers has not run.
     */
    public static ArrayList<GroupMember> getGroupMember(String groupID) {
        ArrayList<GroupMember> groupMembers = new ArrayList<>();

        for (GroupMember member : GroupMemberManager.groupMembers) {
            if (member.getGroupID().equals(groupID)) {
                groupMembers.add(member);
            }
        }

        return groupMembers;
    }

    /**
     * Builds three sections in the order admin, active, pending, and each starts with its header
     * row even when it has no members. Members whose role is not "ADMIN", "NORMAL" or "PENDING"
     * are left out. For example, one ADMIN member A and one PENDING member B give: admin header,
     * A, member header, pending header, B.
     */
    public static ArrayList<GroupMember> getGroupMemberWithHeader(String groupID) {
        ArrayList<GroupMember> groupMembers = new ArrayList<>();
        ArrayList<GroupMember> adminMembers = new ArrayList<>();
        ArrayList<GroupMember> activeMembers = new ArrayList<>();
        ArrayList<GroupMember> pendingMembers = new ArrayList<>();

        adminMembers.add(new GroupMember(GROUPTITLE_ID, GROUP_ADMIN_HEADER));
        activeMembers.add(new GroupMember(GROUPTITLE_ID, GROUP_MEMBER_HEADER));
        pendingMembers.add(new GroupMember(GROUPTITLE_ID, GROUP_PENDING_HEADER));

        // checking group id
        for (GroupMember member : GroupMemberManager.groupMembers) {
            // equals is called on the member's own group ID, so a member with a null group ID
            // throws; a null role would also throw in the String switch below.
            if (member.getGroupID().equals(groupID)) {

                // adding to member with role
                switch (member.getRole()) {
                    case "ADMIN":
                        adminMembers.add(member);
                        break;
                    case "NORMAL":
                        activeMembers.add(member);
                        break;
                    case "PENDING":
                        pendingMembers.add(member);
                        break;
                }
            }
        }

        groupMembers.addAll(adminMembers);
        groupMembers.addAll(activeMembers);
        groupMembers.addAll(pendingMembers);

        return groupMembers;
    }

}
