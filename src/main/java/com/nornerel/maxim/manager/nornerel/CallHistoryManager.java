/*
 * Holds the call history read from the database handler and hands it out in reverse of the stored
 * order, alongside plain string constants for call status and call type.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.CallHistory;

import java.util.ArrayList;
import java.util.Collections;

public class CallHistoryManager {

    public static final String STATUS_MISSCALL = "misscall";
    public static final String STATUS_OUTGOING = "outgoing";
    public static final String STATUS_INCOMING = "incoming";

    public static final String TYPE_GUARD = "guard";
    public static final String TYPE_GROUP = "group";
    public static final String TYPE_PERSONAL = "personal";

    private static ArrayList<CallHistory> callHistories;

    public static void loadCallHistories(MyDBHandler svDB) {
        callHistories = svDB.getCallHistory();
    }

    public static ArrayList<CallHistory> getCallHistories() {
        // Copies before reversing so the cached list keeps its stored order; a cached [A, B, C]
        // comes back as [C, B, A] on every call. Before loadCallHistories runs, the copy
        // constructor gets null and throws NullPointerException.
        ArrayList<CallHistory> reversed = new ArrayList<>(callHistories);
        Collections.reverse(reversed);
        return reversed;
    }

    public static void updateCallHistory(MyDBHandler svDB, CallHistory callHistory) {
        svDB.updateCallHistory(callHistory);
    }

    /**
     * Returns the record as the handler gives it back, not the argument passed in.
     */
    public static CallHistory addCallHistoryAndGet(MyDBHandler svDB, CallHistory callHistory) {
        return svDB.addCallHistoryAndGet(callHistory);
    }

    public static void deleteCallHistory(MyDBHandler svDB) {
        svDB.deleteCallHistory();
    }

}
