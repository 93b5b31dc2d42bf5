/*
 * Holds the relative request paths and query fragments that the app's network calls are built
 * from. Fields declared in an interface are implicitly public, static and final, and these are
 * compile-time string constants, so any class that reads them gets the value copied in when it is
 * compiled and must be rebuilt after a value here changes. Most values are paths. A value ending
 * in '=' expects a parameter value appended, a value ending in '/' expects a path segment such as
 * an id, and the Trump block holds complete URLs instead.
 */
package com.nornerel.maxim.constants;

public interface NetworkConstants {

    /*********************
     * Account
     ****************/
    String ACCOUNT_SIGNUP_URL = "/auth/register";
    String ACCOUNT_LOGIN_URL = "/auth/login";
    /**
     * Ends in '=' so the user id is appended directly, e.g. ACCOUNT_VERIFICATION_URL + 42 gives
     * '/auth/checkPhoneVerification?user_id=42'; the string already has a query, so any further
     * parameter must be joined with '&'.
     */
    String ACCOUNT_VERIFICATION_URL = "/auth/checkPhoneVerification?user_id=";
    String ACCOUNT_SENDOTP_URL = "/auth/sendOtp";
    String ACCOUNT_UPDATEOTPSTATUS = "/auth/updateOtpStatus?user_id=";
    String ACCOUNT_VERIFYOTP_URL = "/auth/verifyOtp";
    /**
     * The trailing segment is fixed in the literal path, so nothing is appended to this one.
     */
    String ACCOUNT_TNC_URL = "/tnc/101";
    String ACCOUNT_CHANGEPASSWORD_URL="/user/changepassword";
    String ACCOUNT_PROFILE_URL="/user/update";
    String ACCOUNT_FORGOTPASSWORD_URL="/user/forgotpassword";
    String ACCOUNT_FORGOTPIN_URL="/user/forgotpin";
    String ACCOUNT_USERSETTING_URL="/settings";
    /**
     * The locale value goes straight after '=', with no separator added here.
     */
    String ACCOUNT_UPDATELANG="/user/locale?locale=";
    /**
     * The group id is appended after '=' to complete the query.
     */
    String ACCOUNT_EBOSSINFO="/eboss/debtorCode?groupId=";

    /*********************
     * Notification
     ****************/
    String NOTIFICATION_GENERAL_URL = "/notification";

    /*********************
     * Group
     ****************/
    String GROUP_GENERAL_URL = "/groups/";
    String GROUP_TYPE_URL = "/grouptypes";
    String GROUP_SENDINVITATION_URL="/group/invite";
    String GROUP_GETINVITATION_URL="/group/pendinganswer";
    String GROUP_CANCELINVITATION_URL="/group/cancel";
    String GROUP_UPDATEINVITATION_URL="/group/update";
    String GROUP_REMOVEMEMBER_URL="/groupadmin/removemember";
    String GROUP_ADDADMIN_URL="/groupadmin/addadmin";
    /**
     * The string holds two '?' characters: the first opens the outer query, and the second belongs
     * to the inner path carried in url. A group code appended after '=' therefore ends up inside
     * that inner path.
     */
    String GROUP_LOBBYCONFIG_URL ="/app?url=/api/lobby?group_code=";
    String GROUP_TEMPORARY_TRANSFERINVITATION_URL="/group_temporary_transfer";
    String GROUP_TEMPORARY_PENDINGREQUEST_URL="/group_temporary_transfer_pending";
    /**
     * GROUP_TEMPORARY_UPDATEINVITATION_URL and GROUP_TEMPORARY_REVOKETRANSFER_URL hold the same
     * string, so only the constant name tells them apart, not the value. Both end in '/' so that a
     * segment can follow.
     */
    String GROUP_TEMPORARY_UPDATEINVITATION_URL="/group_temporary_transfer/";
    String GROUP_TEMPORARY_REVOKETRANSFER_URL="/group_temporary_transfer/";
    String GROUP_TEMPORARY_EXTENDTRANSFER_URL="/group_temporary_transfer_extend/";
    /**
     * The group id follows '=', e.g. GROUP_TEMPORARY_TRANSFERSTATUS_URL + 9 gives
     * '/group_temporary_transfer?group_id=9'.
     */
    String GROUP_TEMPORARY_TRANSFERSTATUS_URL="/group_temporary_transfer?group_id=";
    String GROUP_TEMPORARY_TRANSFERREMINDER_URL="/group_temporary_transfer_reminder/";
    String GROUP_PERMANENT_TRANSFERINVITATION_URL="/group_permanent_transfer";
    String GROUP_PERMANENT_PENDINGREQUEST_URL="/group_permanent_transfer_pending";
    /**
     * These two hold the same string, as the temporary pair above does, and both expect a segment
     * after the '/'.
     */
    String GROUP_PERMANENT_UPDATEINVITATION_URL="/group_permanent_transfer/";
    String GROUP_PERMANENT_REVOKETRANSFER_URL="/group_permanent_transfer/";
    String GROUP_PERMANENT_TRANSFERSTATUS_URL="/group_permanent_transfer?group_id=";
    String GROUP_PERMANENT_TRANSFERCODE_URL="/group_permanent_transfer_code/";
    String GROUP_PERMANENT_TRANSFERREMINDER_URL="/group_permanent_transfer_reminder/";
    String GROUP_DEMOTESELF_URL="/groupadmin/demoteself";
    String GROUP_LEAVEGROUP_URL="/groupadmin/leavegroup";

    /*********************
     * Calendar
     ****************/
    String CALENDAR_SCHEDULE_URL = "/calendar/schedule?group_id=";

    /*********************
     * Smart Services
     ****************/
    String SMARTSERVICE_NEARME_URL = "/app?url=/smartservices";

    /*********************
     * Facility
     ****************/
    String FACILITY_BOOKINGTIMESLOT_URL = "/app?url=/postreservations/";
    /**
     * Begins with '?', so it opens a query string on whatever path it is joined to; the date value
     * follows '='.
     */
    String FACILITY_BOOKINGTIMESLOT_EXTRA_URL = "?date=";
    String FACILITY_BOOKINGREQUEST_URL = "/app?url=/makereservations";
    /**
     * The page number follows '=' inside the url value, e.g. appending 2 gives a string ending in
     * 'reservation_history?page=2'.
     */
    String FACILITY_BOOKINGHISTORYLIST_URL="/app?url=/reservation_history?page=";
    String FACILITY_BOOKINGHISTORY_URL="/app?url=/reservation_history/";
    /**
     * Unlike its neighbours, this path does not go through '/app?url='.
     */
    String FACILITY_BOOKINGHISTORYPAYABLE_URL="/reservation_payable";
    String FACILITY_BOOKINGCANCEL_URL="/app?url=/reservation/cancel/";

    /*********************
     * Community
     ****************/
    String COMMUNITY_MODULE_URL = "/app?url=/modules";

    /*********************
     * Inbox
     ****************/
    String INBOX_LIST_URL = "/app?url=/api/noticeboard/getList/";

    /*********************
     * Defect
     ****************/
    String DEFECT_CASES_URL = "/app?url=/api/defect/list/";
    /**
     * Ends in '/' so the defect id is appended as the last segment.
     */
    String DEFECT_DETAILS_URL = "/app?url=/api/defect/detail/";
    String DEFECT_FORMOPTION_URL = "/app?url=/api/defect/create";
    String DEFECT_STORE_URL = "/app?url=/api/defect/store";
    String DEFECT_LIST_URL = "/app?url=/api/defect/index";

    /*********************
     * General Feedback
     ****************/
    String GENERALFEEDBACK_CATEOGRY_URL = "/app?url=/api/complaint/categories";
    String GENERALFEEDBACK_SUBMITFORM_URL = "/app?url=/api/complaint";

    /*********************
     * CCTV
     ****************/
    String CCTV_LIST_URL = "/app?url=/api/config";

    /*********************
     * Intercom
     ****************/
    String INTERCOM_COMMUNITYDATA_URL="/app?url=/modules?group_community_type_id=";
    /**
     * A plain path, not wrapped in '/app?url=' like the other intercom entry.
     */
    String INTERCOM_CALLCHECKER_URL="/intercom_app_prod";

    /*********************
     * Payment
     ****************/
    String PAYMENT_BILLSTATEMENT_URL = "/app?url=/billstatement";
    /**
     * Ends in '/' so a segment is appended after it.
     */
    String PAYMENT_TXNREPORT_URL = "/app?url=/customer_txn/";
    String PAYMENT_TRANSACTION_URL = "/app?url=/makepayment";

    /*********************
     * FCM Log
     ****************/
    String FCMLOG_GENERAL_URL = "/fcmlogs";

    /*********************
     * Trial
     ****************/
    String TRIAL_PARAM_URL = "?tid=";
    /**
     * TRIAL_PARAM_URL starts a query string, while TRIAL_APPEND_URL adds to one that already
     * exists. A path with no '?' takes '?tid=', and one such as VISITOR_CARDHISTORY_URL, which
     * already has '?history=1', takes '&tid=' to give '/visitor_card?history=1&tid=' followed by
     * the value.
     */
    String TRIAL_APPEND_URL = "&tid=";

    /*********************
     * Ninja
     ****************/
    //Carpark
    String CARPARK_LIST_URL="/app?url=/api/carpark/index";
    String CARPARK_UPDATEPLATENO_URL="/app?url=/api/carpark/store";
    String CARPARK_CARPARKRENT_URL="/app?url=/api/carpark/carparkRent";

    //Library
    String LIBRARY_HOUSERULE_URL="/app?url=/api/houserule";
    String LIBRARY_MANAGEMENTCONTACT_URL="/app?url=/api/contact";
    String LIBRARY_FLOORPLAN_URL="/app?url=/api/floorplan";
    String LIBRARY_MEETINGMINUTE_URL="/app?url=/api/meetingminute";
    String LIBRARY_USEFULCONTACT_URL="/app?url=/api/usefulcontact";
    String LIBRARY_USERMANUAL_URL="/app?url=/api/usermanual";
    String LIBRARY_RENOVATIONFORM_URL="/app?url=/api/renovationform";
    String LIBRARY_ONLINEFORM_URL="/app?url=/api/onlineform";

    //Visitor
    String VISITOR_GENERAL_URL="/app?url=/visitors";
    String VISITOR_CARD_URL="/visitor_card";
    /**
     * Already carries the history=1 parameter, so any extra parameter has to start with '&'.
     */
    String VISITOR_CARDHISTORY_URL="/visitor_card?history=1";
    String VISITOR_INVITATIONRESPONSE_URL="/app?url=/visitors_invitation";
    String VISITOR_SETTINGS="/app?url=/qr_booking_settings";

    /**********************
     *Nearby
     ***************/
    String NEARBY_COMMINGSOON_URL="/nearby_comingsoon";

    /**********************
     * Trump
     ******************/
    String SMARTMARKETING_CONTACTFORM_URL="https://www.app.example//form/";
    /**
     * These are complete URLs with scheme and host, like SMARTMARKETING_CONTACTFORM_URL, unlike
     * the relative paths elsewhere in this interface.
     */
    String SMARTMARKETING_CONTENT_URL="https://www.app.example//content";
    String SMARTMARKETING_HOME_URL="https://www.app.example//home";
    /**
     * The block id is appended after '='.
     */
    String SMARTMARKETING_CONTENTLIST_URL="https://www.app.example//contentlist?block_id=";
    String SMARTMARKETING_BOOKMARK_URL="https://www.app.example//bookmark";

    /****************************
     * Construction
     *****************************************/
    String CONSTURCTION_GALLERY_URL="/app?url=/construction/mobile/gallery/list";
    /**
     * Ends in '/' so the next path segment is appended after it.
     */
    String CONSTRUCTION_INFO_URL ="/app?url=/construction/mobile/";


    /***************
     * VAP
     **********************/
    String VAP_LIST_URL="/app?url=/partner";

    /******************
     *NextHub
     ********************/

    String NEXT_HUB_LOGIN = "/login";
    String NEXT_HUB_CHECK_OUT = "/payment-gateway/prepare-transaction";
    String NEXT_HUB_SALES = "/sales" ;
    //VP
    String VP_REPRESENTATIVE_URL="/app?url=/api/vacant_possession/representative/add";
    String VP_APPOINTMENT_URL="/app?url=/api/vacant_possession/client";
    String VP_CHECKLIST_URL="/app?url=/api/vacant_possession/client/post/checklist";
    /**
     * Ends in '/' so a segment is appended after it.
     */
    String VP_TIMESLOT_URL="/app?url=/api/vacant_possession/client/timeslot/";

    /**
     * D4U
     **********************/
    String D4U_ALARM_ARM_URL="/alarm_arm/";
    /**
     * The alarm paths each end in '/' so a segment is appended after them.
     */
    String D4U_ALARM_DISARM_URL="/alarm_disarm/";
    String D4U_ALARM_STATUS_URL="/alarm_details/";
    String CHECK_UPDATE = "/systemsettings/checkversionandroid"; // app update
}
