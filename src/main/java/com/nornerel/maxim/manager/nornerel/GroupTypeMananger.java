/*
 * Keeps the group types read from MyDBHandler and turns the type names family, friends and
 * community into numeric IDs for GroupManager's checks. Each lookup scans the list, compares names
 * case-insensitively and returns 0 when no name matches.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.GroupType;

import java.util.ArrayList;

public class GroupTypeMananger {
    private static ArrayList<GroupType> groupTypes;


    /**
     * Package-private; in the code here only GroupManager.loadGroups calls it, before it reads the
     * groups.
     */
    static void loadGroupTypes(MyDBHandler myDBHandler) {
        groupTypes = myDBHandler.getGroupTypes();
    }

    public static void addGroupType(MyDBHandler myDBHandler, GroupType groupType) {
        myDBHandler.addGroupType(groupType);
    }

    public static void deleteGroupType(MyDBHandler myDBHandler) {
        myDBHandler.deleteGroupType();
    }

    public static int getFamilyType() {
        int id = 0;
        // Throws NullPointerException if the types have not been loaded, since the loop reads the
        // static list directly.
        for (GroupType groupType : groupTypes) {
            if (groupType.getName().toLowerCase().equals("family")) {
                id = groupType.getID();
                break;
            }
        }
        return id;
    }

    public static int getFriendsType() {
        int id = 0;

        for (GroupType groupType : groupTypes) {
            if (groupType.getName().toLowerCase().equals("friends")) {
                id = groupType.getID();
                break;
            }
        }

        return id;
    }

    /**
     * For example, a type named "Community" with ID 3 lowercases to "community" and returns 3; the
     * first matching entry wins.
     */
    public static int getCommunityType() {
        int id = 0;

        for (GroupType groupType : groupTypes) {
            if (groupType.getName().toLowerCase().equals("community")) {
                id = groupType.getID();
                break;
            }
        }

        return id;
    }
}
