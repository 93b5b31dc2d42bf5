package com.nornerel.maxim.util;
import com.nornerel.maxim.entity.nornerel.CCTV;
import com.nornerel.maxim.entity.nornerel.CalendarSchedule;
import com.nornerel.maxim.entity.nornerel.ClientSetting;
import com.nornerel.maxim.entity.nornerel.FacilityBookingHistory;
import com.nornerel.maxim.entity.nornerel.VisitorCard;
import com.nornerel.maxim.manager.nornerel.LogManager;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the response held in data into entity objects. Every getter catches its own exceptions and
 * logs them, so a malformed response yields an empty or partial list, a null object, or a fallback
 * value, never a thrown exception.
 */
public class StringToJson {
    /**
     * The parsed response that every getter reads from. If it is null, each getter fails inside
     * its try block and returns its empty or null result.
     */
    private JSONObject data;

    /*
    Calendar
    */

    public ArrayList<CalendarSchedule> getCalendarSchedules(){

        ArrayList<CalendarSchedule> arr = new ArrayList<>();

        try {
            JSONArray dataJSONArray = this.data.getJSONArray("result");

            for(int i = 0; i < dataJSONArray.length(); i++){

                JSONObject JSONObj = dataJSONArray.getJSONObject(i);
                String id = JSONObj.getString("id");
                String calendarID = JSONObj.getString("calendar_id");
                String groupID = JSONObj.getString("group_id");
                String userID = JSONObj.getString("user_id");
                String type = JSONObj.getString("type");
                String title = JSONObj.getString("title");
                String detail = JSONObj.getString("details");
                String startTime = JSONObj.getString("start_time");
                String endTime = JSONObj.getString("end_time");

                String dataID = "";
                String timeSlot = "";

                // dataID and timeSlot stay "" for types other than vms and facility, and when
                // their nested fields are absent. Only these optional fields are caught per item.
                switch(type){

                    case "vms":
                        try {
                            dataID = JSONObj.getJSONObject("data").getString("id");
                        } catch(Exception e){
                            LogManager.ShowLog("bc207_stjerror ", "vms data is not ready yet");
                        }
                        break;

                    case "facility":
                        try {
                            dataID = JSONObj.getJSONObject("data").getString("reservation_no");
                        } catch(Exception e){
                            LogManager.ShowLog("bc207_stjerror ", "facility data is not ready yet");
                        }
                        try {
                            // The timeslot array is kept as JSON text, not parsed into objects.
                            timeSlot = JSONObj.getJSONArray("timeslot").toString();
                        } catch(Exception e){
                            LogManager.ShowLog("bc207_stjerror ", "timeslot is not ready yet");
                        }
                        break;

                }

                ArrayList<CalendarSchedule.Reminder> reminderArr = new ArrayList<>();

                // "reminder" is required. An entry without it throws to the outer catch, dropping
                // that entry and every later one.
                JSONArray remindersJSONArray = JSONObj.getJSONArray("reminder");

                for(int i2 = 0; i2 < remindersJSONArray.length(); i2++){

                    JSONObject JSONObj2 = remindersJSONArray.getJSONObject(i2);
                    String date = JSONObj2.getString("date");
                    String reminderType = JSONObj2.getString("notif_type");

                    CalendarSchedule.Reminder reminder = new CalendarSchedule.Reminder();

                    reminder.setDate(date);
                    reminder.setNotifyType(reminderType);

                    reminderArr.add(reminder);

                }

                CalendarSchedule calendarSchedule = new CalendarSchedule();
                calendarSchedule.setID(id);
                calendarSchedule.setCalendarID(calendarID);
                calendarSchedule.setGroupID(groupID);
                calendarSchedule.setUserID(userID);
                calendarSchedule.setType(type);
                calendarSchedule.setTitle(title);
                calendarSchedule.setDetail(detail);
                calendarSchedule.setStartTime(startTime);
                calendarSchedule.setEndTime(endTime);
                calendarSchedule.setReminders(reminderArr);
                calendarSchedule.setDataID(dataID);
                calendarSchedule.setTimeSlot(timeSlot);
                arr.add(calendarSchedule);
            }

        } catch(Exception e){
            LogManager.ShowLog("bc207_stjerror ", "wrong json 41 " + e.getMessage());
        }

        return arr;

    }

    /*
    CCTV
    */

    public ArrayList<CCTV> getCCTV(String clientcode){

        ArrayList<CCTV> returnArr = new ArrayList<>();

        try {

             JSONArray CCTVArr = this.data.getJSONObject("result").getJSONArray("cctv");

             for(int i = 0; i < CCTVArr.length(); i++){

                 JSONObject cctvJO = CCTVArr.getJSONObject(i);
                 int id = cctvJO.getInt("cctv_id");
                 String location = cctvJO.getString("location");
                 String camera_name = cctvJO.getString("camera_name");
                 String protocol = cctvJO.getString("protocol");
                 String ip_address = cctvJO.getString("ip_address");
                 String port = cctvJO.getString("port");
                 String camera_type = cctvJO.getString("camera_type");
                 String dvr_username = cctvJO.getString("dvr_username");
                 String dvr_password = cctvJO.getString("dvr_password");
                 String dvr_channel = cctvJO.getString("dvr_channel");
                 String ftp_path = cctvJO.getString("ftp_path");
                 String camera_type_name = cctvJO.getString("camera_type_name");

                 // The arguments follow the constructor's parameter order, which is not the read
                 // order: camera_type_name comes before the DVR fields. Keep this order if either
                 // side changes.
                 CCTV cctv = new CCTV(id,
                         clientcode,
                         location,
                         camera_name,
                         protocol,
                         ip_address,
                         port,
                         camera_type,
                         camera_type_name,
                         dvr_username,
                         dvr_password,
                         dvr_channel,
                         ftp_path);

                 returnArr.add(cctv);

             }

         } catch(Exception e){
         LogManager.ShowLog("bc207_stjerror ", "wrong json 42 " + e.getMessage());
         }

        return returnArr;

    }

    /*
    Facility Booking
    */

    public ArrayList<FacilityBookingHistory> getCalendarFacilityBookingHistory(){

        ArrayList<FacilityBookingHistory> idArr = new ArrayList<>();

        try {

            JSONArray resultJSONArray = this.data.getJSONArray("result");

            for(int i = 0; i < resultJSONArray.length(); i++){

                JSONObject arr = resultJSONArray.getJSONObject(i);

                // Non-facility entries are skipped without reading their "data".
                if(arr.getString("type").equals("facility")){

                    JSONObject data = arr.getJSONObject("data");

                    int id = data.getInt("id");
                    String reservation_no = data.getString("reservation_no");
                    String tenant_name = data.getString("tenant_name");
                    String reservation_status_id = data.getString("reservation_status_id");
                    String total = data.getString("total");
                    String require_deposit = data.getString("require_deposit");
                    String require_payment = data.getString("require_payment");
                    String payment_charge = data.getString("payment_charge");
                    String deposit_charge = data.getString("deposit_charge");

                    // group_code is stored as the client code.
                    String client_code = data.getString("group_code");

                    String name = "";

                    try{
                        name = data.getJSONObject("facility_name").getString("title");
                    } catch(Exception e){
                        LogManager.ShowLog("bc207_stjerror ", "facility name is not ready yet");
                    }

                    String advance_payment_day = "";

                    // "post_reservation" is read from the result entry itself, not from its
                    // "data". A missing array ends the whole parse, while an empty one leaves
                    // advance_payment_day as "".
                    JSONArray postReservation = arr.getJSONArray("post_reservation");

                    if(postReservation.length() > 0){

                        try{
                            // Only the first post_reservation element is used.
                            advance_payment_day = postReservation.getJSONObject(0).getString("advance_payment_day");
                        } catch(Exception e){
                            LogManager.ShowLog("bc207_stjerror ", "time slot is not ready yet");
                        }

                    }

                    // Empty strings fill three of the constructor positions. The facility title
                    // and advance_payment_day may also be "" when not yet available.
                    FacilityBookingHistory fbh = new FacilityBookingHistory(id,
                            reservation_no,
                            tenant_name,
                            reservation_status_id,
                            total,
                            require_deposit,
                            require_payment,
                            payment_charge,
                            deposit_charge,
                            "",
                            name,
                            "",
                            "",
                            client_code,
                            advance_payment_day);

                    idArr.add(fbh);

                }

            }

        } catch(Exception e){
        LogManager.ShowLog("bc207_stjerror ", "wrong json 43 " + e.getMessage());
        }

        return idArr;

    }

    /*
    VMS
    */

    public ArrayList<VisitorCard> getStatusVisitorCard(){

        ArrayList<VisitorCard> id = new ArrayList<>();

        try {

            // Only the "data" of the first "history" entry is read. An empty history throws and
            // yields an empty list.
            JSONArray arr = this.data.getJSONObject("result").getJSONArray("history").getJSONObject(0).getJSONArray("data");

            for(int i = 0; i < arr.length(); i++){

                JSONObject vmsJO = arr.getJSONObject(i);
                // Only the first invitation supplies the card ID and inviter. A card with an empty
                // invitation array ends parsing.
                JSONObject invitation = vmsJO.getJSONArray("invitation").getJSONObject(0);
                int vid = invitation.getInt("id");
                String inviterName = invitation.getString("inviter_name");
                String title = vmsJO.getString("title");
                String place = vmsJO.getString("place");
                String intercom = vmsJO.getString("intercom");
                String phone = vmsJO.getString("phone");
                String email = vmsJO.getString("email");
                int nov = vmsJO.getInt("number_of_visitors");
                String qrcode = vmsJO.getString("qrcode_image");

                String status = vmsJO.getString("status");
                String datein = vmsJO.getString("date_in");
                String dateout = vmsJO.getString("date_out");
                String timein = vmsJO.getString("time_in");
                String timeout = vmsJO.getString("time_out");
                String createdat = vmsJO.getString("created_at");
                String cancelledat = "";

                // Only cancelled cards read "hisory", and the first element's created_at becomes
                // the cancellation time. Other statuses keep "".
                if(status.equals("cancelled")){
                    JSONArray hisory = vmsJO.getJSONArray("hisory");
                    cancelledat = hisory.getJSONObject(0).getString("created_at");
                }

                String clientcode = vmsJO.getString("client_code");
                String tenantID = vmsJO.getString("tenant_id");

                VisitorCard status_vc = new VisitorCard();

                status_vc.setVisitorCardID(vid);
                status_vc.setInviterName(inviterName);
                status_vc.setTitle(title);
                status_vc.setPlace(place);
                status_vc.setIntercom(intercom);
                status_vc.setPhone(phone);
                status_vc.setEmail(email);
                status_vc.setNumberOfVisitors(nov);
                status_vc.setQrcode(qrcode);
                status_vc.setStatus(status);

                status_vc.setDateIn(datein);
                status_vc.setDateOut(dateout);
                status_vc.setTimeIn(timein);
                status_vc.setTimeOut(timeout);
                status_vc.setCreatedAt(createdat);
                status_vc.setCancelledAt(cancelledat);
                status_vc.setCategories("categories_status_visitor");

                status_vc.setClientCode(clientcode);
                // tenant_id is stored as the group ID.
                status_vc.setGroupID(tenantID);

                // The rejected filter runs only after every field is read, so a rejected entry
                // with a missing field still ends parsing of all later entries.
                if(!status_vc.getStatus().equals("rejected"))
                    id.add(status_vc);

            }

        } catch(Exception e){
        LogManager.ShowLog("bc207_stjerror ", "wrong json 44 " + e.getMessage());
        }

        return id;

    }

    /**
     * Builds visitor cards from "vms" entries of the calendar result. Created and cancelled times
     * and the client code are not set here.
     */
    public ArrayList<VisitorCard> getCalendarVisitorCard(){

        ArrayList<VisitorCard> exportArr = new ArrayList<>();

        try {

            JSONArray resultJSONArray = this.data.getJSONArray("result");

            for(int i = 0; i < resultJSONArray.length(); i++){

                JSONObject arr = resultJSONArray.getJSONObject(i);

                // Only "vms" entries are turned into cards; the rest are skipped.
                if(arr.getString("type").equals("vms")){

                    JSONObject data = arr.getJSONObject("data");

                    int id = data.getInt("id");

                    String inviterName = "";

                    try{

                        JSONArray invitation = data.getJSONArray("invitation");

                        // With several invitations the last inviter_name wins. An empty array
                        // leaves "".
                        for(int i3 = 0; i3 < invitation.length(); i3++){
                            inviterName = invitation.getJSONObject(i3).getString("inviter_name");
                        }

                    } catch(Exception e){
                        LogManager.ShowLog("bc207_stjerror ", "inviter name not ready yet");
                    }

                    String name = data.getString("name");
                    String title = data.getString("title");
                    String place = data.getString("place");
                    String intercom = data.getString("intercom");
                    String phone = data.getString("phone");
                    String email = data.getString("email");
                    int nov = data.getInt("number_of_visitors");
                    String qrcode = data.getString("qrcode_image");

                    String status = data.getString("status");
                    String datein = data.getString("date_in");
                    String dateout = data.getString("date_out");
                    String timein = data.getString("time_in");
                    String timeout = data.getString("time_out");

                    String tenantID = data.getString("tenant_id");

                    String stayDuration = data.getString("duration_of_stay");

                    VisitorCard visitorCard = new VisitorCard();

                    visitorCard.setVisitorCardID(id);
                    visitorCard.setInviterName(inviterName);
                    visitorCard.setName(name);
                    visitorCard.setTitle(title);
                    visitorCard.setPlace(place);
                    visitorCard.setIntercom(intercom);
                    visitorCard.setPhone(phone);
                    visitorCard.setEmail(email);
                    visitorCard.setNumberOfVisitors(nov);
                    visitorCard.setQrcode(qrcode);
                    visitorCard.setStatus(status);

                    visitorCard.setDateIn(datein);
                    visitorCard.setDateOut(dateout);
                    visitorCard.setTimeIn(timein);
                    visitorCard.setTimeOut(timeout);

                    visitorCard.setCategories("categories_calendar_visitor");
                    visitorCard.setGroupID(tenantID);
                    visitorCard.setDurationOfStay(stayDuration);

                    exportArr.add(visitorCard);

                }

            }

        } catch(Exception e){
        LogManager.ShowLog("bc207_stjerror ", "wrong json 45 " + e.getMessage());
        }

        return exportArr;

    }

    /**
     * tenantID and category come from the caller and are applied to every card, not read from the
     * JSON.
     */
    public ArrayList<VisitorCard> getVmsVisitorCard(String tenantID, String category){

        ArrayList<VisitorCard> id = new ArrayList<>();

        try {

            JSONArray dataJSONArray = this.data.getJSONArray("result");

            for(int i = 0; i < dataJSONArray.length(); i++){

                JSONObject dataJSONObj = dataJSONArray.getJSONObject(i);

                int vid = dataJSONObj.getInt("id");
                String inviterName = "";

                //look inside invitation

                try{
                    inviterName = dataJSONObj.getJSONArray("invitation").getJSONObject(0).getString("inviter_name");
                } catch(Exception e){
                    LogManager.ShowLog("bc207_stjerror ", "inviter name of invitation not ready yet");
                }

                // The inviter falls back through four sources in turn: invitation inviter_name,
                // invitation user_id, top-level inviter_name, top-level user_id. A source that is
                // missing or holds "" passes on to the next, and if all fail the value stays "".
                if(inviterName.equals("")) {
                    try {
                        inviterName = dataJSONObj.getJSONArray("invitation").getJSONObject(0).getString("user_id");
                    } catch (Exception e) {
                        LogManager.ShowLog("bc207_stjerror ", "user id of invitation not ready yet");
                    }
                }

                if(inviterName.equals("")) {
                    try {
                        inviterName = dataJSONObj.getString("inviter_name");
                    } catch (Exception e) {
                        LogManager.ShowLog("bc207_stjerror ", "inviter name not ready yet");
                    }
                }

                if(inviterName.equals("")) {
                    try {
                        inviterName = dataJSONObj.getString("user_id");
                    } catch (Exception e) {
                        LogManager.ShowLog("bc207_stjerror ", "user id not ready yet");
                    }
                }

                String name = dataJSONObj.getString("name");

                String title = dataJSONObj.getString("title");
                String place = dataJSONObj.getString("place");
                String intercom = dataJSONObj.getString("intercom");
                String phone = dataJSONObj.getString("phone");
                String email = dataJSONObj.getString("email");
                int nov = dataJSONObj.getInt("number_of_visitors");
                String carPlateNumber = dataJSONObj.getString("car_plate_number");
                String qrcode = dataJSONObj.getString("qrcode_image");

                String status = dataJSONObj.getString("status");
                String datein = dataJSONObj.getString("date_in");
                String dateout = dataJSONObj.getString("date_out");
                String timein = dataJSONObj.getString("time_in");
                String timeout = dataJSONObj.getString("time_out");

                String stayDuration = dataJSONObj.getString("duration_of_stay");

                VisitorCard vc = new VisitorCard();

                vc.setVisitorCardID(vid);
                vc.setInviterName(inviterName);
                vc.setName(name);
                vc.setTitle(title);
                vc.setPlace(place);
                vc.setIntercom(intercom);
                vc.setPhone(phone);
                vc.setEmail(email);
                vc.setNumberOfVisitors(nov);
                vc.setPlateNumber(carPlateNumber);
                vc.setQrcode(qrcode);
                vc.setStatus(status);

                vc.setDateIn(datein);
                vc.setDateOut(dateout);
                vc.setTimeIn(timein);
                vc.setTimeOut(timeout);

                vc.setCategories(category);
                vc.setGroupID(tenantID);
                vc.setDurationOfStay(stayDuration);

                id.add(vc);

            }

        } catch(Exception e){
        LogManager.ShowLog("bc207_stjerror ", "wrong json 46 " + e.getMessage());
        }

        return id;

    }

    /**
     * Unlike the list version, this reads a single object under "result", sets no category or
     * group ID, and returns null if any required field is missing.
     */
    public VisitorCard getVmsVisitorCard(){

        VisitorCard vc = null;

        try {

            JSONObject resultJSONObj = this.data.getJSONObject("result");

            int id = resultJSONObj.getInt("id");

            String inviterName = "";

            // Only this fallback pair is tried here: invitation inviter_name, then invitation
            // user_id. Top-level names are not consulted.
            try{
                inviterName = resultJSONObj.getJSONArray("invitation").getJSONObject(0).getString("inviter_name");
            } catch(Exception e){
                LogManager.ShowLog("bc207_stjerror ", "inviter name not ready yet");
            }

            if(inviterName.equals("")) {
                try {
                    inviterName = resultJSONObj.getJSONArray("invitation").getJSONObject(0).getString("user_id");
                } catch (Exception e) {
                    LogManager.ShowLog("bc207_stjerror ", "user id not ready yet");
                }
            }

            String name = resultJSONObj.getString("name");
            String title = resultJSONObj.getString("title");
            String place = resultJSONObj.getString("place");
            String intercom = resultJSONObj.getString("intercom");
            String phone = resultJSONObj.getString("phone");
            String email = resultJSONObj.getString("email");
            int nov = resultJSONObj.getInt("number_of_visitors");
            String carPN = resultJSONObj.getString("car_plate_number");

            String qrcodeImage = resultJSONObj.getString("qrcode_image");

            String status = resultJSONObj.getString("status");
            String dateIn = resultJSONObj.getString("date_in");
            String dateOut = resultJSONObj.getString("date_out");
            String timeIn = resultJSONObj.getString("time_in");
            String timeOut = resultJSONObj.getString("time_out");

            String stayDuration = resultJSONObj.getString("duration_of_stay");

            vc = new VisitorCard();

            vc.setVisitorCardID(id);
            vc.setInviterName(inviterName);
            vc.setName(name);
            vc.setTitle(title);
            vc.setPlace(place);
            vc.setIntercom(intercom);
            vc.setPhone(phone);
            vc.setEmail(email);
            vc.setNumberOfVisitors(nov);
            vc.setPlateNumber(carPN);

            vc.setQrcode(qrcodeImage);

            vc.setStatus(status);
            vc.setDateIn(dateIn);
            vc.setDateOut(dateOut);
            vc.setTimeIn(timeIn);
            vc.setTimeOut(timeOut);

            vc.setDurationOfStay(stayDuration);

        } catch(Exception e){
        LogManager.ShowLog("bc207_stjerror ", "wrong json 47 " + e.getMessage());
        }

        return vc;

    }

    /*
    Settings
    */

    public JSONObject getSettings(JSONObject newSettings){

        JSONObject settings = new JSONObject();

        try {

            // The stored settings come as a string holding JSON, so they are parsed separately
            // before merging.
            String settingsStr = this.data.getJSONObject("result").getString("settings");

            JSONObject settingsJSONObj = new JSONObject(settingsStr);
            // Keys from newSettings overwrite stored keys of the same name, and stored keys it
            // lacks are kept. For example, stored {"a":1,"b":2} merged with {"b":3} gives
            // {"a":1,"b":3}.
            Iterator<String> iterator = newSettings.keys();
            while(iterator.hasNext())
            {
                String key = iterator.next();
                settingsJSONObj.put(key, newSettings.get(key));
            }

            // The merged settings go back as a JSON string under "settings", matching how they are
            // read from the result, not as a nested object.
            settings.put("settings", settingsJSONObj.toString());

        } catch(Exception e){
            LogManager.ShowLog("bc207_stjerror ", "wrong json 48 " + e.getMessage());

            // If the stored settings are missing or not valid JSON, only newSettings is written,
            // and the stored keys are dropped from the result. If newSettings is null, this put
            // fails too and an empty object is returned.
            try {
                settings.put("settings", newSettings.toString());
            } catch(Exception e2){
                LogManager.ShowLog("bc207_stjerror ", "wrong json 48 " + e2.getMessage());
            }

        }

        return settings;

    }

    /*
    client settings
    */

    public ClientSetting getClientSetting(String tenantID){

        ClientSetting clientSetting = null;

        try {

            JSONArray resultJSONArray = this.data.getJSONObject("result").getJSONArray("client_setting");

            for(int i = 0; i < resultJSONArray.length(); i++){

                JSONObject resultJSONObj = resultJSONArray.getJSONObject(i);

                String clientCode                           = resultJSONObj.getString("client_code");
                String callingFormatPattern                 = resultJSONObj.getString("calling_format_pattern");
                String projectName                          = resultJSONObj.getString("project_name");
                String projectNameID                        = resultJSONObj.getString("project_name_id");
                String managementEmail                      = resultJSONObj.getString("management_email");
                String remoteServerProtocol                 = resultJSONObj.getString("remote_server_protocol");
                String remoteServerDomain                   = resultJSONObj.getString("remote_server_domain");
                String remoteServerPort                     = resultJSONObj.getString("remote_server_port");
                String ipay88MerchantCode                   = resultJSONObj.getString("ipay88_merchant_code");
                String ipay88MerchantKey                    = resultJSONObj.getString("ipay88_merchant_key");
                String ipay88Country                        = resultJSONObj.getString("ipay88_country");
                String ipay88Currency                       = resultJSONObj.getString("ipay88_currency");
                String ipay88BackendPostURL                 = resultJSONObj.getString("ipay88_backend_post_url");
                String ipay88BackendPostURLMaintenanceFee   = resultJSONObj.getString("ipay88_backend_post_url_maintenance_fee");
                String callType                             = resultJSONObj.getString("call_type");

                clientSetting = new ClientSetting(clientCode,
                        callingFormatPattern,
                        projectName,
                        projectNameID,
                        managementEmail,
                        remoteServerProtocol,
                        remoteServerDomain,
                        remoteServerPort,
                        ipay88MerchantCode,
                        ipay88MerchantKey,
                        ipay88Country,
                        ipay88Currency,
                        ipay88BackendPostURL,
                        ipay88BackendPostURLMaintenanceFee,
                        tenantID,
                        callType);

            }

        } catch(Exception e){
        LogManager.ShowLog("bc207_stjerror ", "wrong json 49 " + e.getMessage());
        }

        // Each pass overwrites clientSetting, so the last entry in "client_setting" wins. An empty
        // array gives null. If entry k fails to parse, the object built from entry k-1 is still
        // returned.
        return clientSetting;

    }

}
