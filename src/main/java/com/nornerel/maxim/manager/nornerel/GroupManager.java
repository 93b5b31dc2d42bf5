/*
 * Holds the user's groups in a static cache read from MyDBHandler, together with the currently
 * selected group, and derives filtered lists and display names from them. A group's kind is
 * decided by comparing its type ID with IDs that GroupTypeMananger looks up by name, so loadGroups
 * loads the types before the groups, and every filter needs that load first. Setting the selection
 * also records its group ID through PreferenceManager. reset clears both the cache and the
 * selection, after which the list-based methods need loadGroups again.
 */
package com.nornerel.maxim.manager.nornerel;

import android.content.Context;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Group;

import java.util.ArrayList;

public class GroupManager {
    /**
     * Status value that getActiveGroups treats as a community the user has left.
     */
    public static final int STATUS_LEFT = 2;

    private static ArrayList<Group> groups;
    private static Group selectedGroup;


    public static void loadGroups(MyDBHandler myDBHandler) {
        // Must run first, because getCommunityType and the other type lookups loop over the cached
        // type list, which is null until it is loaded.
        GroupTypeMananger.loadGroupTypes(myDBHandler);
        groups = myDBHandler.getGroups();
    }

    public static ArrayList<Group> getGroups() {
        return groups;
    }

    /**
     * Returns a filtered copy, so the cached list that getGroups returns keeps every group. A
     * group that matches both conditions is added twice, and removeAll handles that.
     */
    public static ArrayList<Group> getActiveGroups() {
        ArrayList<Group> groupToRemove = new ArrayList<>();

        // Each group is checked against both rules. A community whose tenant status is "INACTIVE"
        // or whose status equals STATUS_LEFT is dropped, and so is any group whose required
        // activation code is the string "0".
        for (Group group : groups) {
            // Remove community that is not activated
            if (group.getType() == GroupTypeMananger.getCommunityType() && (group.getTenantStatus().equals("INACTIVE") || group.getStatus() == STATUS_LEFT)) {
                groupToRemove.add(group);
            }

            // Remove group that is not required activation code
            if (group.getRequiredActivationCode().equals(String.valueOf(0))) {
                groupToRemove.add(group);
            }
        }

        ArrayList<Group> activeGroups = new ArrayList<>(groups);
        activeGroups.removeAll(groupToRemove);
        return activeGroups;
    }

    /**
     * Records the selection history before updating the in-memory field; a null group stores an
     * empty string in place of an ID and also clears the selection.
     */
    public static void setSelectedGroup(Group group, Context context) {
        if (group != null) {
            PreferenceManager.setGroupSelectedHistory(context, group.getGroupID());
        } else {
            PreferenceManager.setGroupSelectedHistory(context, "");
        }
        selectedGroup = group;
    }

    public static Group getSelectedGroup() {
        return selectedGroup;
    }

    public static Group getGroupByID(MyDBHandler myDBHandler, String groupID) {
        return myDBHandler.getGroupByID(groupID);
    }

    /**
     * Takes a String ID like getGroupByID but runs a different handler query; filterInactiveGroup
     * uses this form.
     */
    public static Group getGroupByLongID(MyDBHandler myDBHandler, String groupID) {
        return myDBHandler.getGroup(groupID);
    }


    public static void addGroup(MyDBHandler myDBHandler, Group group) {
        myDBHandler.addGroup(group);
    }

    public static void updateGroup(MyDBHandler myDBHandler, Group group) {
        myDBHandler.updateGroup(group);
    }

    public static void updateGroupTransferStatus(MyDBHandler myDBHandler, Group group) {
        myDBHandler.updateGroupTranferStatus(group);
    }

    public static void updateGroupAlarm(MyDBHandler myDBHandler, Group group) {
        myDBHandler.updateGroupAlarm(group);
    }

    public static void deleteGroup(MyDBHandler myDBHandler) {
        myDBHandler.deleteGroup();
    }

    public static void deleteGroup(MyDBHandler myDBHandler, String groupID) {
        myDBHandler.deleteGroup(groupID);
    }



    /*** group name which display on menu */
    public static String getGroupName() {
        // A community name is built from the client name and address parts. For a "land" property
        // with client "Park", unit "5", level "2" and block "A" the result is "Park - 5, 2, A";
        // any other property type gives "Park A-2-5". Any exception, such as a null property type,
        // falls back to the plain group name.
        try {
            if (selectedGroup.getType() == GroupTypeMananger.getCommunityType()) {

                if (selectedGroup.getPropertyType().equals("land"))
                    return selectedGroup.getClientName() + " - " + selectedGroup.getUnit() + ", " + selectedGroup.getLevel() + ", " + selectedGroup.getBlock();
                else
                    return selectedGroup.getClientName() + " " + selectedGroup.getBlock() + "-" + selectedGroup.getLevel() + "-" + selectedGroup.getUnit();

            } else {
                return selectedGroup.getName();
            }
        } catch (Exception e) {
            return selectedGroup.getName();
        }
    }

    public static String getGroupName(Group group) {
        // Applies the same rules as the no-argument version to the given group instead of the
        // selection.
        try {
            if (group.getType() == GroupTypeMananger.getCommunityType()) {

                if (group.getPropertyType().equals("land"))
                    return group.getClientName() + " - " + group.getUnit() + ", " + group.getLevel() + ", " + group.getBlock();
                else
                    return group.getClientName() + " " + group.getBlock() + "-" + group.getLevel() + "-" + group.getUnit();

            } else {
                return group.getName();
            }
        } catch (Exception e) {
            return group.getName();
        }
    }

    /**
     * Collects family and friends groups by type ID; if either type name is missing, its lookup
     * returns 0, so only groups whose type ID is 0 would match it.
     */
    public static ArrayList<Group> getPersonalGroup() {
        ArrayList<Group> groups = new ArrayList<>();

        // Reads the static cache, which throws NullPointerException if loadGroups has not run or
        // reset has cleared it.
        for (Group group : GroupManager.groups) {
            if (group.getType() == GroupTypeMananger.getFamilyType() || group.getType() == GroupTypeMananger.getFriendsType()) {
                groups.add(group);
            }
        }

        return groups;
    }

    public static ArrayList<Group> getCommunityGroup() {
        ArrayList<Group> groups = new ArrayList<>();

        for (Group group : GroupManager.groups) {
            if (GroupTypeMananger.getCommunityType() == group.getType()) {
                groups.add(group);
            }
        }

        return groups;
    }

    /**
     * Returns true when the group exists and is either not a community or has tenant status
     * "ACTIVE"; a community with status "INACTIVE", or an ID with no stored group, gives false.
     */
    public static boolean filterInactiveGroup(MyDBHandler myDBHandler, String groupID) {
        Group group = getGroupByLongID(myDBHandler, groupID);
        if (group != null && (group.getType() != GroupTypeMananger.getCommunityType() || group.getTenantStatus().equals("ACTIVE"))) {
            return true;
        } else
            return false;
    }

    /**
     * Group types stay loaded; only the group list and the selection are cleared.
     */
    public static void reset() {
        selectedGroup = null;
        groups = null;
    }
}
