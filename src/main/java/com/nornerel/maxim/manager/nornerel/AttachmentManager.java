/*
 * Caches the attachments read from the database handler for one client code in a static list, and
 * passes add and delete calls straight to the handler without touching that cache.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Attachment;

import java.util.ArrayList;

public class AttachmentManager {

    private static ArrayList<Attachment> attachments = new ArrayList<>();

    public static void loadAttachments(MyDBHandler svDB, String clientCode) {
        attachments = svDB.getAttachments(clientCode);
    }

    public static ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    /**
     * The cached list is not changed here; call loadAttachments again to see the new row.
     */
    public static void addAttachment(MyDBHandler svDB, Attachment attachment) {
        svDB.addAttachment(attachment);
    }

    public static void deleteAttachment(MyDBHandler svDB, String groupID) {
        svDB.deleteAttachment(groupID);
    }

    public static void deleteAttachment(MyDBHandler svDB) {
        svDB.deleteAttachment();
    }

}
