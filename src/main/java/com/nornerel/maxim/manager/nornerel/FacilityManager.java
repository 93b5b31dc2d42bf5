/*
 * Keeps an in-memory list of facility records read from the local database, answers lookups over
 * that list, and maps string codes to drawables and status labels. loadFacilities must run before
 * the lookups: it replaces the shared static list that getFacilityProjectGroups, both
 * getFacilities methods and getFacilityName read. addFacility and the deleteFacility overloads
 * write only to the database, so the cached list keeps its old contents until loadFacilities is
 * called again. The icon and banner helpers switch on a facility type code and fall back to a
 * default drawable for unknown codes. getBookingStatus writes a label and colour straight into a
 * TextView, and isSlotAvailable compares a slot against the device clock.
 */
package com.nornerel.maxim.manager.nornerel;

import android.content.Context;
import android.text.format.Time;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Facility;

import java.util.ArrayList;

public class FacilityManager {

    /**
     * Banner drawable resource IDs, one per facility kind, chosen by getBannerByTypeID; the
     * constant name and the resource it points at do not always share a word, so check the
     * right-hand side before reusing one.
     */
    private static final int FACILITY_BANNER_DEFAULT = R.drawable.image_banner_facilitydefault;
    private static final int FACILITY_BANNER_MULTIPURPOSEHALL = R.drawable.image_banner_multipurposehall;
    private static final int FACILITY_BANNER_BADMINTON = R.drawable.image_banner_badminton;
    private static final int FACILITY_BANNER_TENNIS = R.drawable.image_banner_tennis;
    private static final int FACILITY_BANNER_SQUASH = R.drawable.image_banner_squash;
    private static final int FACILITY_BANNER_GYM = R.drawable.image_banner_gym;
    private static final int FACILITY_BANNER_BASKETBALL = R.drawable.image_banner_basketballcourt;
    private static final int FACILITY_BANNER_SWIMMINGPOOL = R.drawable.image_banner_swimmingpool;
    private static final int FACILITY_BANNER_YACHT = R.drawable.image_banner_yacht;
    private static final int FACILITY_BANNER_JACUZZI = R.drawable.image_banner_jacuzzi;
    private static final int FACILITY_BANNER_SAUNA = R.drawable.image_banner_sauna;
    private static final int FACILITY_BANNER_POOLLOUNGE = R.drawable.image_banner_skyterrace;
    private static final int FACILITY_BANNER_PLAYPOOL = R.drawable.image_banner_playpool;
    private static final int FACILITY_BANNER_SPLASHPOOL = R.drawable.image_banner_splashpool;
    private static final int FACILITY_BANNER_KIDSPOOL = R.drawable.image_banner_kidspool;
    private static final int FACILITY_BANNER_SANDPIT = R.drawable.image_banner_sandpit;
    private static final int FACILITY_BANNER_BBQ = R.drawable.image_banner_barbeque;
    private static final int FACILITY_BANNER_PUTTINGGREEN = R.drawable.image_banner_puttinggreen;
    private static final int FACILITY_BANNER_GAMESROOM = R.drawable.image_banner_gamesroom;
    private static final int FACILITY_BANNER_PLAYGROUND = R.drawable.image_banner_playground;
    private static final int FACILITY_BANNER_KIDDIEROOM = R.drawable.image_banner_kiddieroom;
    private static final int FACILITY_BANNER_CINELEISURE = R.drawable.image_banner_cineleisure;
    private static final int FACILITY_BANNER_ELDERLYROOM = R.drawable.image_banner_elderlyroom;
    private static final int FACILITY_BANNER_KARAOKE = R.drawable.image_banner_karaoke;
    private static final int FACILITY_BANNER_READINGROOM = R.drawable.image_banner_readingroom;
    private static final int FACILITY_BANNER_BUSINESSLOUNGE = R.drawable.image_banner_businesslounge;
    private static final int FACILITY_BANNER_MEETINGROOM = R.drawable.image_banner_meetingroom;
    private static final int FACILITY_BANNER_PRIVATELOUNGE = R.drawable.image_banner_privatelounge;
    private static final int FACILITY_BANNER_BOWLING = R.drawable.image_banner_bowling;
    private static final int FACILITY_BANNER_MAZEGARDEN = R.drawable.image_banner_mazegarden;
    private static final int FACILITY_BANNER_BALLROOMPREFUNCTION = R.drawable.image_banner_ballroomprefunction;
    private static final int FACILITY_BANNER_YOGA = R.drawable.image_banner_yoga;
    private static final int FACILITY_BANNER_BALLROOM = R.drawable.image_banner_ballroom;
    private static final int FACILITY_BANNER_SALON = R.drawable.image_banner_salon;
    private static final int FACILITY_BANNER_MASSAGE = R.drawable.image_banner_massage;
    private static final int FACILITY_BANNER_JOGGINGTRACK = R.drawable.image_banner_joggingtrack;
    private static final int FACILITY_BANNER_TREATMENTROOM = R.drawable.image_banner_wellnesscentre;
    private static final int FACILITY_BANNER_SKYLOUNGE = R.drawable.image_banner_skylounge;
    private static final int FACILITY_BANNER_SLIDEAREA = R.drawable.image_banner_slidearea;
    private static final int FACILITY_BANNER_MUSICROOM = R.drawable.image_banner_musicroom;
    private static final int FACILITY_BANNER_BANDROOM = R.drawable.image_banner_bandroom;
    private static final int FACILITY_BANNER_RECORDINGROOM = R.drawable.image_banner_recordingroom;
    private static final int FACILITY_BANNER_AUTOCARWASH = R.drawable.image_banner_autocarwash;
    private static final int FACILITY_BANNER_CHANGINGROOM = R.drawable.image_banner_changingroom;
    private static final int FACILITY_BANNER_CULINARYCLUB = R.drawable.image_banner_culinaryclub;
    private static final int FACILITY_BANNER_HOUSEKEEPING = R.drawable.image_banner_housekeeping;
    private static final int FACILITY_BANNER_CONCIERGE = R.drawable.image_banner_concierge;
    private static final int FACILITY_BANNER_LAUNDRY = R.drawable.image_banner_laundry;
    private static final int FACILITY_BANNER_ROLLROYCE = R.drawable.image_banner_rollroyce;
    private static final int FACILITY_BANNER_SKYWINE = R.drawable.image_banner_skywine;
    private static final int FACILITY_BANNER_SKYDINING = R.drawable.image_banner_skydining;
    private static final int FACILITY_BANNER_TABLETENNIS = R.drawable.image_banner_tabletennis;
    private static final int FACILITY_BANNER_SKYGARDEN = R.drawable.image_banner_skygarden;
    private static final int FACILITY_BANNER_VIRTUALGOLF = R.drawable.image_facility_virtualgolf;


    /**
     * Icon drawable resource IDs, one per facility kind, chosen by getImageByTypeID; they pair by
     * name with the banner constants above, and FACILITY_ICON_DEFAULT is the fallback for any
     * unmatched type code.
     */
    private static final int FACILITY_ICON_DEFAULT = R.drawable.image_facility_default;
    private static final int FACILITY_ICON_MULTIPURPOSEHALL = R.drawable.image_facility_multipurposehall;
    private static final int FACILITY_ICON_BADMINTON = R.drawable.image_facility_badminton;
    private static final int FACILITY_ICON_TENNIS = R.drawable.image_facility_tennis;
    private static final int FACILITY_ICON_SQUASH = R.drawable.image_facility_squash;
    private static final int FACILITY_ICON_GYM = R.drawable.image_facility_gym;
    private static final int FACILITY_ICON_BASKETBALL = R.drawable.image_facility_basketballcourt;
    private static final int FACILITY_ICON_SWIMMINGPOOL = R.drawable.image_facility_swimmingpool;
    private static final int FACILITY_ICON_YACHT = R.drawable.image_facility_yacht;
    private static final int FACILITY_ICON_JACUZZI = R.drawable.image_facility_jacuzzi;
    private static final int FACILITY_ICON_SAUNA = R.drawable.image_facility_sauna;
    private static final int FACILITY_ICON_POOLLOUNGE = R.drawable.image_facility_skyterrace;
    private static final int FACILITY_ICON_PLAYPOOL = R.drawable.image_facility_playpool;
    private static final int FACILITY_ICON_SPLASHPOOL = R.drawable.image_facility_splashpool;
    private static final int FACILITY_ICON_KIDSPOOL = R.drawable.image_facility_kidspool;
    private static final int FACILITY_ICON_SANDPIT = R.drawable.image_facility_sandpit;
    private static final int FACILITY_ICON_BBQ = R.drawable.image_facility_barbeque;
    private static final int FACILITY_ICON_PUTTINGGREEN = R.drawable.image_facility_puttinggreen;
    private static final int FACILITY_ICON_GAMESROOM = R.drawable.image_facility_gamesroom;
    private static final int FACILITY_ICON_PLAYGROUND = R.drawable.image_facility_playground;
    private static final int FACILITY_ICON_KIDDIEROOM = R.drawable.image_facility_kiddieroom;
    private static final int FACILITY_ICON_CINELEISURE = R.drawable.image_facility_cineleisure;
    private static final int FACILITY_ICON_ELDERLYROOM = R.drawable.image_facility_elderlyroom;
    private static final int FACILITY_ICON_KARAOKE = R.drawable.image_facility_karaoke;
    private static final int FACILITY_ICON_READINGROOM = R.drawable.image_facility_readingroom;
    private static final int FACILITY_ICON_BUSINESSLOUNGE = R.drawable.image_facility_businesslounge;
    private static final int FACILITY_ICON_MEETINGROOM = R.drawable.image_facility_meetingroom;
    private static final int FACILITY_ICON_PRIVATELOUNGE = R.drawable.image_facility_privatelounge;
    private static final int FACILITY_ICON_BOWLING = R.drawable.image_facility_bowling;
    private static final int FACILITY_ICON_MAZEGARDEN = R.drawable.image_facility_mazegarden;
    private static final int FACILITY_ICON_BALLROOMPREFUNCTION = R.drawable.image_facility_ballroomprefunction;
    private static final int FACILITY_ICON_YOGA = R.drawable.image_facility_yoga;
    private static final int FACILITY_ICON_BALLROOM = R.drawable.image_facility_ballroom;
    private static final int FACILITY_ICON_SALON = R.drawable.image_facility_salon;
    private static final int FACILITY_ICON_MASSAGE = R.drawable.image_facility_massage;
    private static final int FACILITY_ICON_JOGGINGTRACK = R.drawable.image_facility_joggingtrack;
    private static final int FACILITY_ICON_TREATMENTROOM = R.drawable.image_facility_wellnesscentre;
    private static final int FACILITY_ICON_SKYLOUNGE = R.drawable.image_facility_skylounge;
    private static final int FACILITY_ICON_SLIDEAREA = R.drawable.image_facility_slidearea;
    private static final int FACILITY_ICON_MUSICROOM = R.drawable.image_facility_musicroom;
    private static final int FACILITY_ICON_BANDROOM = R.drawable.image_facility_bandroom;
    private static final int FACILITY_ICON_RECORDINGROOM = R.drawable.image_facility_recordingroom;
    private static final int FACILITY_ICON_AUTOCARWASH = R.drawable.image_facility_autocarwash;
    private static final int FACILITY_ICON_CHANGINGROOM = R.drawable.image_facility_changingroom;
    private static final int FACILITY_ICON_CULINARYCLUB = R.drawable.image_facility_culinaryclub;
    private static final int FACILITY_ICON_HOUSEKEEPING = R.drawable.image_facility_housekeeping;
    private static final int FACILITY_ICON_CONCIERGE = R.drawable.image_facility_concierge;
    private static final int FACILITY_ICON_LAUNDRY = R.drawable.image_facility_laundry;
    private static final int FACILITY_ICON_ROLLROYCE = R.drawable.image_facility_rollroyce;
    private static final int FACILITY_ICON_SKYWINE = R.drawable.image_facility_skywine;
    private static final int FACILITY_ICON_SKYDINING = R.drawable.image_facility_skydining;
    private static final int FACILITY_ICON_TABLETENNIS = R.drawable.image_facility_tabletennis;
    private static final int FACILITY_ICON_SKYGARDEN = R.drawable.image_facility_skygarden;
    private static final int FACILITY_ICON_VIRTUALGOLF = R.drawable.image_facility_virtualgolf;

    /**
     * Shared cache for every caller in the process; it stays null until loadFacilities runs, and
     * only loadFacilities ever assigns it.
     */
    private static ArrayList<Facility> facilities;

    /**
     * Replaces the whole cache with whatever the database returns now, so it must be called again
     * after addFacility or deleteFacility before the lookups reflect those writes.
     */
    public static void loadFacilities(MyDBHandler db){
        facilities = db.getFacilities();
    }


    /**
     * Returns the cached list object itself, so anything a caller adds to or removes from it
     * changes what every other lookup here sees; it is null if loadFacilities has not run.
     */
    public static ArrayList<Facility> getFacilities() {
        return facilities;
    }


    /**
     * Writes through to the database only; the in-memory list is not updated until the next
     * loadFacilities.
     */
    public static void addFacility(MyDBHandler db, Facility facility){
        db.addFacility(facility);
    }

    /**
     * The no-argument overload passes no client ID to the database handler, unlike the overload
     * below; as with addFacility, the cached list is left untouched.
     */
    public static void deleteFacility(MyDBHandler db){
        db.deleteFacility();
    }

    /**
     * Narrows the database delete to the given client ID; the cache again stays as loaded.
     */
    public static void deleteFacility(MyDBHandler db, String clientID){
        db.deleteFacility(clientID);
    }

    /**
     * Gets the distinct project groups of the facilities in the given group.
     */
    public static ArrayList<String> getFacilityProjectGroups(String propertyID){
        // Each entry is a cleaned project-groups string and appears at most once, in the order
        // first seen; the result is empty when the cache is null or no record matches.
        ArrayList<String> projectGroups = new ArrayList<>();

        if(facilities!=null){
            for(int i=0; i<facilities.size(); i++){
                // Compares the record's group ID against propertyID, so a record whose group ID is
                // null would throw here rather than being skipped.
                if(facilities.get(i).getGroupID().equals(propertyID)){
                    String groupID = facilities.get(i).getProjectGroups();
                    // The character class removes every '[', ']' and '"' anywhere in the string,
                    // so a stored value like ["3","7"] becomes 3,7; the result is not split on
                    // commas, so 3,7 and 7,3 count as two different groups.
                    groupID = groupID.replaceAll("[\\[\"\\]]",""); //strip [ ] " from the string

                    // contains uses String.equals, making this a linear-time duplicate check over
                    // the groups gathered so far.
                    if(!projectGroups.contains(groupID)){ //when new group found
                        projectGroups.add(groupID);
                    }
                }
            }
        }

        return projectGroups;

    }

    /**
     * Gets facilities by type id and group id.
     * @return an array of facility object
     */
    public static ArrayList<Facility> getFacilities(String projectGroupID, String groupID){
        // Unlike getFacilityProjectGroups, this has no null guard, so calling it before
        // loadFacilities throws a NullPointerException in the loop below.
        ArrayList<Facility> facilityPkg = new ArrayList<>();

        for(Facility facility: facilities){
            // Despite its name, projectGroupID is matched against each record's type ID, and both
            // conditions must hold; records are kept in cache order.
            if(facility.getTypeID().equals(projectGroupID) && facility.getGroupID().equals(groupID)){
                facilityPkg.add(facility);
            }
        }

        return facilityPkg;
    }

    /**
     * Returns the name of the first cached record whose type ID equals the argument, so when
     * several records share a type the earliest one wins. The argument is the receiver of equals,
     * so a null facilityTypeID throws, while a record with a null type ID simply does not match.
     * Calling this before loadFacilities also throws.
     */
    public static String getFacilityName(String facilityTypeID){
        for(Facility facility: facilities) {
            if (facilityTypeID.equals(facility.getTypeID())) {
                return facility.getName();
            }
        }

        // Empty string signals that no cached record has this type ID.
        return "";
    }

    /**
     * Switching on a String compares with equals, so codes must match exactly (" 1" or "01" fall
     * to the default) and a null typeID throws a NullPointerException.
     */
    public static int getImageByTypeID(String typeID){
        int drawableID;

        switch (typeID){
            case "1":
                drawableID = FACILITY_ICON_BADMINTON;
                break;
            // Codes "2" and "94" both resolve to the gym icon.
            case "2":
                drawableID = FACILITY_ICON_GYM;
                break;
            case "3":
                drawableID = FACILITY_ICON_SWIMMINGPOOL;
                break;
            case "4":
                drawableID = FACILITY_ICON_TENNIS;
                break;
            case "5":
                drawableID = FACILITY_ICON_BBQ;
                break;
            case "7":
                drawableID = FACILITY_ICON_MULTIPURPOSEHALL;
                break;
            case "10":
                drawableID = FACILITY_ICON_TABLETENNIS;
                break;
            case "8":
                drawableID = FACILITY_ICON_SAUNA;
                break;
            case "94":
                drawableID = FACILITY_ICON_GYM;
                break;
            case "11":
                drawableID = FACILITY_ICON_BASKETBALL;
                break;
            case "12":
                drawableID = FACILITY_ICON_SQUASH;
                break;
            case "13":
                drawableID = FACILITY_ICON_PLAYGROUND;
                break;
            case "14":
                drawableID = FACILITY_ICON_GAMESROOM;
                break;
            case "15":
                drawableID = FACILITY_ICON_READINGROOM;
                break;
            case "16":
                drawableID = FACILITY_ICON_SKYLOUNGE;
                break;
            case "21":
                drawableID = FACILITY_ICON_JACUZZI;
                break;
            case "43":
                drawableID = FACILITY_ICON_MEETINGROOM;
                break;
            case "22":
                drawableID = FACILITY_ICON_YOGA;
                break;
            case "23":
                drawableID = FACILITY_ICON_ELDERLYROOM;
                break;
            case "24":
                drawableID = FACILITY_ICON_KIDDIEROOM;
                break;
            // "25" falls through to share the "6" branch, so both codes yield the ballroom
            // pre-function icon.
            case "25":
            case "6":
                drawableID = FACILITY_ICON_BALLROOMPREFUNCTION;
                break;
            case "26":
                drawableID = FACILITY_ICON_BUSINESSLOUNGE;
                break;
            case "27":
                drawableID = FACILITY_ICON_BALLROOM;
                break;
            case "28":
                drawableID = FACILITY_ICON_SALON;
                break;
            case "29":
                drawableID = FACILITY_ICON_MASSAGE;
                break;
            case "30":
                drawableID = FACILITY_ICON_CINELEISURE;
                break;
            case "31":
                drawableID = FACILITY_ICON_VIRTUALGOLF;
                break;
            case "32":
                drawableID = FACILITY_ICON_KARAOKE;
                break;
            case "33":
                drawableID = FACILITY_ICON_BOWLING;
                break;
            case "35":
                drawableID = FACILITY_ICON_SKYDINING;
                break;
            case "36":
                drawableID = FACILITY_ICON_SKYWINE;
                break;
            case "37":
                drawableID = FACILITY_ICON_ROLLROYCE;
                break;
            case "38":
                drawableID = FACILITY_ICON_YACHT;
                break;
            case "39":
                drawableID = FACILITY_ICON_LAUNDRY;
                break;
            case "40":
                drawableID = FACILITY_ICON_CONCIERGE;
                break;
            case "41":
                drawableID = FACILITY_ICON_HOUSEKEEPING;
                break;
            case "42":
                drawableID = FACILITY_ICON_CULINARYCLUB;
                break;
            case "44":
                drawableID = FACILITY_ICON_AUTOCARWASH;
                break;
            case "45":
                drawableID = FACILITY_ICON_MUSICROOM;
                break;
            case "46":
                drawableID = FACILITY_ICON_BANDROOM;
                break;
            case "47":
                drawableID = FACILITY_ICON_RECORDINGROOM;
                break;
            case "92":
                drawableID = FACILITY_ICON_POOLLOUNGE;
                break;
            case "93":
                drawableID = FACILITY_ICON_TREATMENTROOM;
                break;
            // Any code not listed, for example "9", "17" or "34", gets the generic facility icon
            // instead of failing.
            default:
                drawableID = FACILITY_ICON_DEFAULT;
                break;

        }
        return drawableID;
    }


    /**
     * Follows the same code-to-case layout as getImageByTypeID, so a new facility type needs a
     * matching case added in both switches to get a specific icon and banner. A null typeID throws
     * here as well.
     */
    public static int getBannerByTypeID(String typeID){
        int drawableID;

        switch (typeID){
            case "1":
                drawableID = FACILITY_BANNER_BADMINTON;
                break;
            case "2":
                drawableID = FACILITY_BANNER_GYM;
                break;
            case "3":
                drawableID = FACILITY_BANNER_SWIMMINGPOOL;
                break;
            case "4":
                drawableID = FACILITY_BANNER_TENNIS;
                break;
            case "5":
                drawableID = FACILITY_BANNER_BBQ;
                break;
            case "7":
                drawableID = FACILITY_BANNER_MULTIPURPOSEHALL;
                break;
            case "10":
                drawableID = FACILITY_BANNER_TABLETENNIS;
                break;
            case "8":
                drawableID = FACILITY_BANNER_SAUNA;
                break;
            case "94":
                drawableID = FACILITY_BANNER_GYM;
                break;
            case "11":
                drawableID = FACILITY_BANNER_BASKETBALL;
                break;
            case "12":
                drawableID = FACILITY_BANNER_SQUASH;
                break;
            case "13":
                drawableID = FACILITY_BANNER_PLAYGROUND;
                break;
            case "14":
                drawableID = FACILITY_BANNER_GAMESROOM;
                break;
            case "15":
                drawableID = FACILITY_BANNER_READINGROOM;
                break;
            case "16":
                drawableID = FACILITY_BANNER_SKYLOUNGE;
                break;
            case "21":
                drawableID = FACILITY_BANNER_JACUZZI;
                break;
            case "43":
                drawableID = FACILITY_BANNER_MEETINGROOM;
                break;
            case "22":
                drawableID = FACILITY_BANNER_YOGA;
                break;
            case "23":
                drawableID = FACILITY_BANNER_ELDERLYROOM;
                break;
            case "24":
                drawableID = FACILITY_BANNER_KIDDIEROOM;
                break;
            // Same fall-through as in the icon switch: "25" and "6" share the ballroom
            // pre-function banner.
            case "25":
            case "6":
                drawableID = FACILITY_BANNER_BALLROOMPREFUNCTION;
                break;
            case "26":
                drawableID = FACILITY_BANNER_BUSINESSLOUNGE;
                break;
            case "27":
                drawableID = FACILITY_BANNER_BALLROOM;
                break;
            case "28":
                drawableID = FACILITY_BANNER_SALON;
                break;
            case "29":
                drawableID = FACILITY_BANNER_MASSAGE;
                break;
            case "30":
                drawableID = FACILITY_BANNER_CINELEISURE;
                break;
            case "31":
                drawableID = FACILITY_ICON_VIRTUALGOLF;
                break;
            case "32":
                drawableID = FACILITY_BANNER_KARAOKE;
                break;
            case "33":
                drawableID = FACILITY_BANNER_BOWLING;
                break;
            case "35":
                drawableID = FACILITY_BANNER_SKYDINING;
                break;
            case "36":
                drawableID = FACILITY_BANNER_SKYWINE;
                break;
            case "37":
                drawableID = FACILITY_BANNER_ROLLROYCE;
                break;
            case "38":
                drawableID = FACILITY_BANNER_YACHT;
                break;
            case "39":
                drawableID = FACILITY_BANNER_LAUNDRY;
                break;
            case "40":
                drawableID = FACILITY_BANNER_CONCIERGE;
                break;
            case "41":
                drawableID = FACILITY_BANNER_HOUSEKEEPING;
                break;
            case "42":
                drawableID = FACILITY_BANNER_CULINARYCLUB;
                break;
            case "44":
                drawableID = FACILITY_BANNER_AUTOCARWASH;
                break;
            case "45":
                drawableID = FACILITY_BANNER_MUSICROOM;
                break;
            case "46":
                drawableID = FACILITY_BANNER_BANDROOM;
                break;
            case "47":
                drawableID = FACILITY_BANNER_RECORDINGROOM;
                break;
            case "92":
                drawableID = FACILITY_BANNER_POOLLOUNGE;
                break;
            case "93":
                drawableID = FACILITY_BANNER_TREATMENTROOM;
                break;
            // Unlisted codes get the default banner drawable.
            default:
                drawableID = FACILITY_BANNER_DEFAULT;
                break;

        }
        return drawableID;
    }

    /**
     * Sets the text and text colour of the given view for a booking status.
     */
    public static void getBookingStatus(Context context, TextView textView, String bookingStatus){

        String statusText = "";
        // Holds a colour resource ID, not a colour value; ContextCompat.getColor resolves it
        // against the context's theme into the packed ARGB int that setTextColor expects.
        int color = 0;

        switch (bookingStatus){
            // Status "1" is the only one drawn in sunset_orange, with the payment-needed label.
            case "1":
                color = R.color.sunset_orange;
                textView.setTextColor(ContextCompat.getColor(context, color));
                statusText = context.getString(R.string.bookingsummary_status_paymentNeeded);
                textView.setText(statusText);

                break;
            case "2":
                color = R.color.eucalpytus;
                textView.setTextColor(ContextCompat.getColor(context, color));
                statusText = context.getString(R.string.bookingsummary_status_booked);
                textView.setText(statusText);
                break;
            // "4" and "5" share the silver_chalice_v6 colour and differ only in their label,
            // released versus expired.
            case "4":
                color = R.color.silver_chalice_v6;
                textView.setTextColor(ContextCompat.getColor(context, color));
                statusText = context.getString(R.string.bookingsummary_status_released);
                textView.setText(statusText);
                break;
            case "5":
                color = R.color.silver_chalice_v6;
                textView.setTextColor(ContextCompat.getColor(context, color));
                statusText = context.getString(R.string.bookingsummary_status_expired);
                textView.setText(statusText);
                break;
            // Every other code, including "3", "0" or an empty string, is shown as completed in
            // the same colour as booked.
            default:
                color = R.color.eucalpytus;
                textView.setTextColor(ContextCompat.getColor(context, color));
                statusText = context.getString(R.string.bookingsummary_status_completed);
                textView.setText(statusText);
                break;
        }

    }

    /**
     * Returns false only when dateFormat equals today's date and the slot time is earlier than the
     * current time. For any other date string, earlier or later, it returns true without looking
     * at the time, and in that case a non-numeric timeFormat is never parsed.
     */
    public static boolean isSlotAvailable(String dateFormat, String timeFormat){
        // android.text.format.Time set to now reflects the device's clock and default time zone,
        // so both format calls below describe local time.
        Time today = new Time();
        today.setToNow();
        boolean availability = true;

        String bookingTime = timeFormat;
        // %H%M gives zero-padded 24-hour digits, for example 09:30 becomes "0930"; parseInt then
        // drops the leading zero, giving 930.
        String systemTime = today.format("%H%M");

        // %Y%m%d gives an eight-digit year, month and day string, so dateFormat must use exactly
        // this layout to ever match.
        String systemDate = today.format("%Y%m%d"); //to get today date

        if(systemDate.equals(dateFormat)){
            // Worked example: with the clock at 0930 (930) and a slot of "1000" (1000), 930 > 1000
            // is false and the slot stays available; a slot of "0900" (900) is marked unavailable.
            // A slot equal to the current minute is still available because the comparison is
            // strict. timeFormat must be plain digits in the same HHMM form, or parseInt throws a
            // NumberFormatException.
            if(Integer.parseInt(systemTime)>Integer.parseInt(bookingTime)){ //when the slot time has already passed today
                availability = false;
            }
        }

        return availability;
    }

}
