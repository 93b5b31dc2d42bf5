/*
 * Caches a group's construction entries and links each to its attachments: loadConstructions fills
 * the static list, and getConstructionWithAttachments then sets on each entry the attachments
 * sharing its stage ID and stage.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Attachment;
import com.nornerel.maxim.entity.nornerel.Construction;

import java.util.ArrayList;

public class ConstructionManager {

    private static ArrayList<Construction> constructions = new ArrayList<>();

    public static void loadConstructions(MyDBHandler svDB, String groupID) {
        constructions = svDB.getConstructions(groupID);
    }

    public static ArrayList<Construction> getConstructions() {
        return constructions;
    }

    public static void addConstruction(MyDBHandler svDB, Construction construction) {
        svDB.addConstruction(construction);
    }

    public static void deleteConstruction(MyDBHandler svDB, String groupID) {
        svDB.deleteConstruction(groupID);
    }

    public static void deleteConstruction(MyDBHandler svDB) {
        svDB.deleteConstruction();
    }

    /**
     * Takes entries times attachments steps, so 3 entries and 10 attachments make 30 comparisons;
     * each entry gets a fresh list, so a repeat call replaces earlier matches rather than
     * appending.
     */
    public static ArrayList<Construction> getConstructionWithAttachments(ArrayList<Attachment> attachments) {
        for (Construction construction: constructions) {
            ArrayList<Attachment> attachmentList = new ArrayList<>();
            for (Attachment attachment: attachments) {
                // Both the stage ID and the stage text must match; the entry's getStage() must not
                // be null, since equals is called on it.
                if (construction.getStageID() == attachment.getStageID() &&
                        construction.getStage().equals(attachment.getStage())) {
                    attachmentList.add(attachment);
                }
            }
            construction.setAttachments(attachmentList);
        }

        return constructions;
    }

}
