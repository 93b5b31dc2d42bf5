/*
 * Groups tag strings used to label log output by area of the app, plus a size limit and a logging
 * entry point that takes a sender and a message. Every tag shares the same leading part and
 * differs only in the area name after it, so output from one area can be picked out by its tag.
 */
package com.nornerel.maxim.manager.nornerel;

public class LogManager
{
    /**
     * Each tag ends in a space, so a caller can join a tag and a message text without adding a
     * separator.
     */
    public static final String BASE = "bc207_base ";
    public static final String MAIN = "bc207_main ";
    public static final String DB = "bc207_database ";
    public static final String UTIL = "bc207_util ";
    public static final String STX = "bc207_stringtoxml ";
    public static final String FCM = "bc207_fcm ";
    public static final String MANAGER = "bc207_manager ";
    public static final String TEST = "bc207_test ";

    /**
     * Tags from here down are grouped by feature area; the blocks are separated by blank lines
     * only, and their order carries no meaning in the code.
     */
    public static final String INBOX = "bc207_inbox ";
    public static final String CALENDAR = "bc207_calendar ";

    public static final String SETUP = "bc207_setup ";
    public static final String SPLASH = "bc207_splash ";
    public static final String VAP = "bc207_vap ";
    public static final String MAP = "bc207_map ";
    public static final String MENU = "bc207_menu ";
    public static final String COMMUNITY = "bc207_community ";
    public static final String ALARM = "bc207_alarm ";
    public static final String STJERROR = "bc207_stjerror ";

    public static final String SERVICE = "bc207_service ";
    public static final String MQTT = "bc207_mqtt ";
    public static final String GROUP = "bc207_group ";
    public static final String GENERALFEEDBACK = "bc207_generalfeedback ";
    public static final String LIBRARY = "bc207_library ";
    public static final String CONSTRUCTION = "bc207_construction ";
    public static final String DEFECT = "bc207_defect ";
    public static final String NEARBY = "bc207_nearby ";
    public static final String CONTACT = "bc207_contact ";
    public static final String CCTV = "bc207_cctv ";
    public static final String CARPARK = "bc207_carpark ";
    public static final String PANIC = "bc207_panic ";
    public static final String VISITOR = "bc207_visitor ";
    public static final String ACCOUNT = "bc207_account ";
    public static final String ACCOUNTING = "bc207_accounting ";
    public static final String STATUS = "bc207_status ";
    public static final String PAYMENT = "bc207_payment ";
    public static final String SMARTMARKETING = "bc207_smartmarketing ";
    public static final String LOBBY = "bc207_lobby ";
    public static final String FACILITY = "bc207_facility ";
    public static final String INTERCOM = "bc207_intercom ";
    public static final String SIP = "bc207_sip ";
    public static final String API = "bc207_api ";
    public static final String APPVERSION = "bc207_app_version ";
    public static final String NOTIFICATION = "bc207_notification ";
    public static final String VERIFICATION = "bc207_verification ";
    public static final String PREFERENCE = "bc207_preference ";
    public static final String VP = "bc207_vp ";

    /**
     * Private and fixed at 1000, so any change to this limit has to be made here.
     */
    private static final int maxLogSize = 1000;

    /**
     * The sender argument is meant to take one of the tag constants above, with the message passed
     * separately.
     */
    public static void ShowLog(String sender, String message)
    {
    }
}
