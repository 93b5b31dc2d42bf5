/*
 * Builds a credential string of the form app code, client code and group ID joined by colons, from
 * either a group or a visitor card.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.entity.nornerel.VisitorCard;

public class CommunityManager {

    private static final String APP_CODE = "BC207";

    public static String getCredential(Group group) {
        try {
            return APP_CODE + ":" + group.getClientCode() + ":" + group.getGroupID();
        } catch (Exception e) {
            return APP_CODE;
        }
    }

    public static String getCredential(VisitorCard visitorCard) {
        try {
            return APP_CODE + ":" + visitorCard.getClientCode() + ":" + visitorCard.getGroupID();
        } catch (Exception e) {
            return APP_CODE;
        }
    }

}
