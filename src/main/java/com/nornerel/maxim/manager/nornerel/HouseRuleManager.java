/*
 * Caches the house rules of one group in a static list loaded from MyDBHandler and exposes a
 * banner drawable. Add and delete calls go to the handler without touching the cache.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.HouseRule;

import java.util.ArrayList;

public class HouseRuleManager {
    public static final int MEETINGMINUTE_BANNER = R.drawable.image_banner_minutemeeting;
    private static ArrayList<HouseRule> houseRules;


    public static void loadHouseRules(MyDBHandler myDBHandler, String groupID) {
        // Replaces the list, so it holds only the rules of the last group loaded; getHouseRules
        // returns null before the first load.
        houseRules = myDBHandler.getHouseRules(groupID);
    }


    public static ArrayList<HouseRule> getHouseRules() {

        return houseRules;

    }

    public static void addHouseRule(MyDBHandler myDBHandler, HouseRule houseRule) {
        myDBHandler.addHouseRule(houseRule);
    }


    public static void deleteHouseRule(MyDBHandler myDBHandler) {
        myDBHandler.deleteHouseRule();
    }

    public static void deleteHouseRule(MyDBHandler myDBHandler, String groupID) {
        myDBHandler.deleteHouseRule(groupID);
    }
}
