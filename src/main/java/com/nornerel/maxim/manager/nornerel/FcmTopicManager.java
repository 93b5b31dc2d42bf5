/*
 * Passes FCM topic reads and writes straight to MyDBHandler with no cache, so each getFcmTopic
 * call queries the handler again.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.FcmTopic;

import java.util.ArrayList;

public class FcmTopicManager {

    public static ArrayList<FcmTopic> getFcmTopic(MyDBHandler myDBHandler) {

        return myDBHandler.getFcmTopic();

    }

    public static void addFcmTopic(MyDBHandler myDBHandler, FcmTopic fcmTopic) {
        myDBHandler.addFcmTopic(fcmTopic);
    }


    /**
     * Takes no key and calls the handler's no-argument delete.
     */
    public static void deleteFcmTopic(MyDBHandler myDBHandler) {
        myDBHandler.deleteFcmTopic();
    }


}
