/*
 * Maps a feedback category string to an icon drawable and to a banner drawable. Both use the same
 * exact, case-sensitive labels and fall back to the "others" image for any other label.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.R;

public class GeneralFeedbackManager {
    private static final int
            GENERALFEEDBACK_ICON_CARPARK = R.drawable.image_feedback_carkpark,
            GENERALFEEDBACK_ICON_COMMONAREA = R.drawable.image_feedback_commonareas,
            GENERALFEEDBACK_ICON_FACILITY = R.drawable.image_feedback_facilities,
            GENERALFEEDBACK_ICON_GUARDPERSONAL = R.drawable.image_feedback_guardpersonal,
            GENERALFEEDBACK_ICON_NEIGHBOUR = R.drawable.image_feedback_neighbour,
            GENERALFEEDBACK_ICON_OTHERS = R.drawable.image_feedback_others;

    /**
     * Banner resource IDs, chosen per category by getBannerByType.
     */
    private static final int
            GENERALFEEDBACK_BANNER_CARPARK = R.drawable.image_banner_carpark,
            GENERALFEEDBACK_BANNER_COMMONAREA = R.drawable.image_banner_commonarea,
            GENERALFEEDBACK_BANNER_DEFECT = R.drawable.image_banner_defect,
            GENERALFEEDBACK_BANNER_FACILITY = R.drawable.image_banner_facility,
            GENERALFEEDBACK_BANNER_GUARDPERSONAL = R.drawable.image_banner_guardpersonal,
            GENERALFEEDBACK_BANNER_NEIGHBOUR = R.drawable.image_banner_neighbour,
            GENERALFEEDBACK_BANNER_OTHERS = R.drawable.image_banner_other;


    /**
     * Starts from the "others" icon and replaces it only on an exact match, so "Guard" with a
     * capital letter or "guards" keeps the others icon. A null type makes the String switch throw
     * NullPointerException.
     */
    public static int getImageByType(String type) {
        int res = GENERALFEEDBACK_ICON_OTHERS;
        switch (type) {
            case "car parks":
                res = GENERALFEEDBACK_ICON_CARPARK;
                break;
            case "common areas":
                res = GENERALFEEDBACK_ICON_COMMONAREA;
                break;
            case "facilities":
                res = GENERALFEEDBACK_ICON_FACILITY;
                break;
            case "guard":
                res = GENERALFEEDBACK_ICON_GUARDPERSONAL;
                break;
            case "neighbours":
                res = GENERALFEEDBACK_ICON_NEIGHBOUR;
                break;
        }
        return res;
    }

    /**
     * Uses the same five labels as getImageByType, so a new category must be added to both
     * switches to get a matching icon and banner. Unmatched labels get the "other" banner, and
     * null throws as in getImageByType.
     */
    public static int getBannerByType(String type) {
        int res = GENERALFEEDBACK_BANNER_OTHERS;
        switch (type) {
            case "car parks":
                res = GENERALFEEDBACK_BANNER_CARPARK;
                break;
            case "common areas":
                res = GENERALFEEDBACK_BANNER_COMMONAREA;
                break;
            case "facilities":
                res = GENERALFEEDBACK_BANNER_FACILITY;
                break;
            case "guard":
                res = GENERALFEEDBACK_BANNER_GUARDPERSONAL;
                break;
            case "neighbours":
                res = GENERALFEEDBACK_BANNER_NEIGHBOUR;
                break;
        }
        return res;
    }
}
