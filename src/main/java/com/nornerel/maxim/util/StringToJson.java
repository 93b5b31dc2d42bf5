/*
 * Converts server JSON responses, and a few delimited text reports, into the app's entity objects.
 * An instance parses its string once into the data field. Each instance getter walks its own path
 * of that tree, usually under result or data, and builds entities from it. Static helpers instead
 * parse text handed to them directly, such as JSON kept in an entity's string field. Getters share
 * only data, so they can be called in any order and more than once. Missing or mistyped keys are
 * reported through LogManager.ShowLog and become null, a default value, or a list holding whatever
 * was built before the failure.
 */
package com.nornerel.maxim.util;

import android.content.Context;
import com.android.volley.VolleyError;
import com.nornerel.maxim.entity.nornerel.AppVersionUpdate;
import com.nornerel.maxim.entity.nornerel.FcmMessage;
import com.nornerel.maxim.entity.nornerel.FcmTopic;
import com.nornerel.maxim.entity.nornerel.GroupType;
import com.nornerel.maxim.entity.nornerel.Pagination;
import com.nornerel.maxim.entity.nornerel.Profile;
import com.nornerel.maxim.entity.smarthome.RemoteServer;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.entity.nornerel.GroupMember;
import com.nornerel.maxim.entity.nornerel.GroupAlarm;
import com.nornerel.maxim.entity.nornerel.GroupInvitation;
import com.nornerel.maxim.entity.nornerel.GroupTransferStatus;
import com.nornerel.maxim.entity.nornerel.Visitor;
import com.nornerel.maxim.entity.nornerel.CommunityModule;
import com.nornerel.maxim.entity.nornerel.CurrentPayment;
import com.nornerel.maxim.entity.nornerel.FacilityBookingHistory;
import com.nornerel.maxim.entity.nornerel.FacilityNotice;
import com.nornerel.maxim.entity.nornerel.Noticeboard;
import com.nornerel.maxim.entity.nornerel.Payment;
import com.nornerel.maxim.entity.nornerel.UserContact;
import com.nornerel.maxim.entity.nornerel.UserSetting;
import com.nornerel.maxim.entity.smarthome.Alarm;
import java.util.Locale;
import com.nornerel.maxim.entity.nornerel.CCTV;
import com.nornerel.maxim.entity.nornerel.CalendarSchedule;
import com.nornerel.maxim.entity.nornerel.ClientSetting;
import com.nornerel.maxim.entity.nornerel.VisitorCard;
import java.util.Iterator;
import com.nornerel.maxim.entity.nornerel.Contact;
import com.nornerel.maxim.entity.nornerel.Facility;
import com.nornerel.maxim.entity.nornerel.FacilityTimeSlot;
import com.nornerel.maxim.entity.nornerel.FloorPlan;
import com.nornerel.maxim.entity.nornerel.GeneralFeedback;
import com.nornerel.maxim.entity.nornerel.HouseRule;
import com.nornerel.maxim.entity.nornerel.MeetingMinute;
import com.nornerel.maxim.entity.nornerel.OnlineForm;
import com.nornerel.maxim.entity.nornerel.TransactionReportStatus;
import com.nornerel.maxim.entity.nornerel.UsefulContact;
import com.nornerel.maxim.entity.nornerel.UserManual;
import com.nornerel.maxim.entity.smartmarketing.Advertisement;
import com.nornerel.maxim.entity.smartmarketing.Block;
import com.nornerel.maxim.entity.smartmarketing.Config;
import com.nornerel.maxim.entity.smartmarketing.ContactForm;
import com.nornerel.maxim.entity.smartmarketing.FormQuestion;
import com.nornerel.maxim.entity.smartmarketing.Slider;
import com.nornerel.maxim.entity.nornerel.FacilityBookingHistoryPayable;
import com.nornerel.maxim.entity.nornerel.NotificationInfo;
import com.nornerel.maxim.entity.nornerel.SipIntercom;
import com.nornerel.maxim.entity.nornerel.SipIntercomContact;
import com.nornerel.maxim.entity.nornerel.VacantAppointment;
import com.nornerel.maxim.entity.nornerel.VacantChecklist;
import com.nornerel.maxim.entity.nornerel.VacantHandler;
import com.nornerel.maxim.entity.nornerel.VacantTimeSlot;
import com.nornerel.maxim.entity.smarthome.Lobby;
import com.nornerel.maxim.entity.smarthome.LobbyCommand;
import com.nornerel.maxim.entity.smarthome.SmartHomePanel;
import com.nornerel.maxim.entity.nornerel.Attachment;
import com.nornerel.maxim.entity.nornerel.CarPark;
import com.nornerel.maxim.entity.nornerel.Construction;
import com.nornerel.maxim.entity.nornerel.ConstructionGallery;
import com.nornerel.maxim.entity.nornerel.DefectCase;
import com.nornerel.maxim.entity.nornerel.DefectCategory;
import com.nornerel.maxim.entity.nornerel.DefectFormOption;
import com.nornerel.maxim.entity.nornerel.Log;
import com.nornerel.maxim.entity.nornerel.OptionDefect;
import com.nornerel.maxim.entity.nornerel.OptionLocation;
import com.nornerel.maxim.entity.nornerel.OptionSubDefect;
import com.nornerel.maxim.entity.nornerel.ValueAddPartner;
import com.nornerel.maxim.manager.nornerel.GroupManager;

/**
 * An instance holds only the parsed tree, and no getter changes it, so one object built from a
 * response can serve several getters. Two getters have side effects beyond returning a value:
 * getProfile may store a trial id, and getNextHubProjectDetails stores three project values, both
 * through PreferenceManager.
 */
public class StringToJson {
    /**
     * Root object of the response. It stays null when the constructor's parse fails, and later
     * reads then meet a NullPointerException inside their try blocks.
     */
    private JSONObject data;

    /**
     * Parses the whole response at once. Invalid JSON is only logged, not thrown, so callers see
     * the failure only through the defaults the getters return.
     */
    public StringToJson(String stringData) {
        try {
            data = new JSONObject(stringData);
        } catch (JSONException e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 0 " + e.getMessage());
        }
    }

    /**
     * Reports success by trying four response shapes in turn, moving on only while the answer is
     * still false: result.status as a boolean, top-level status as a boolean, top-level status
     * equal to 1, then top-level status equal to the text 200 after trimming. For
     * {"status":"200"}: the first check finds no result; the boolean read rejects the text; the
     * int read turns "200" into 200, which is not 1; the last check returns true.
     */
    public boolean getStatus(){
        boolean tmpBool = false;

        try {
            JSONObject jResult = data.getJSONObject("result");
            // getBoolean also accepts the strings "true" and "false", so
            // {"result":{"status":"true"}} counts as success at this first step.
            tmpBool = jResult.getBoolean("status");
        } catch (Exception e){
            LogManager.ShowLog("bc207_stjerror ", "wrong json 1.1 " + e.getMessage());
        }

        // A false result.status does not settle the answer. The later checks still run, so a
        // top-level status of 1 in the same response turns the result true.
        if(!tmpBool){
            try {
                // The same boolean read on the top level. A numeric or other text status throws
                // here and falls through to the next check.
                tmpBool = data.getBoolean("status");
            } catch (Exception e){
                LogManager.ShowLog("bc207_stjerror ", "wrong json 1.2 " + e.getMessage());
            }
        }

        if(!tmpBool){
            try {
                // Numeric form: 1 passes and any other number, such as 0 or 2, leaves false.
                // org.json coerces numeric text, so "1" also passes here.
                tmpBool = data.getInt("status") == 1;
            } catch (Exception e){
                LogManager.ShowLog("bc207_stjerror ", "wrong json 1.3 " + e.getMessage());
            }
        }

        if(!tmpBool){
            try {
                // Last resort for a status sent as text. " 200 " passes because of the trim, and a
                // numeric 200 also passes because getString renders it as "200".
                tmpBool = data.getString("status").trim().equals("200");
            } catch (Exception e){
                LogManager.ShowLog("bc207_stjerror ", "wrong json 1.4 " + e.getMessage());
            }
        }

        // False also covers a response with no status at all and the case where data is null.
        return tmpBool;
    }

    /**
     * Returns result.message, else the top-level message, else the fixed text "Please try again".
     * An empty message string counts as absent, so it also yields the fixed text.
     */
    public String getMessage(){
        String tmpString = "";

        try {
            JSONObject jResult = data.getJSONObject("result");
            tmpString = jResult.getString("message");
        } catch (Exception e){
            LogManager.ShowLog("bc207_stjerror ", "wrong json 2.1 " + e.getMessage());
        }

        // Falls back only when the nested read produced nothing, so a non-empty result.message
        // always wins over a top-level message.
        if(tmpString.equals("")){
            try {
                tmpString = data.getString("message");
            } catch (Exception e){
                LogManager.ShowLog("bc207_stjerror ", "wrong json 2.2 " + e.getMessage());
            }
        }

        if(tmpString.equals("")){
            return "Please try again";
        } else {
            return tmpString;
        }
    }

    /**
     * Unlike getMessage, reads only result.message and returns an empty string rather than
     * fallback text when it is absent, so callers can test for emptiness.
     */
    public String getSuccessMessage(){
        String tmpString = "";
        try {
            JSONObject jResult = data.getJSONObject("result");
            tmpString = jResult.getString("message");
        } catch (Exception e){
            LogManager.ShowLog("bc207_stjerror ", "wrong json 3 " + e.getMessage());
        }

        return tmpString;
    }

    /**
     * Builds the update flags from data.force and data.optional. Both must be readable booleans;
     * otherwise null is returned instead of an object with default flags.
     */
    public AppVersionUpdate getUpdateAppVersion(){
        AppVersionUpdate appVersionUpdate = null;
        boolean forceAppUpdate = false, optionalAppUpdate = false;
        try {
            JSONObject jData = data.getJSONObject("data");
            // getBoolean throws for a missing key and for any value other than a boolean or the
            // text "true"/"false", which sends the method to its null result.
            forceAppUpdate = jData.getBoolean("force");
            optionalAppUpdate = jData.getBoolean("optional");

            appVersionUpdate = new AppVersionUpdate(forceAppUpdate, optionalAppUpdate);
        } catch (Exception e){
            LogManager.ShowLog("bc207_stjerror ", "wrong json 3 " + e.getMessage());
        }
        return appVersionUpdate;
    }

    /**
     * Returns result.code, or 0 when result or code is missing or not numeric, so a caller cannot
     * tell a real code 0 from a missing one.
     */
    public int getCode(){
        int code = 0;

        try {
            JSONObject jResult = data.getJSONObject("result");
            code = jResult.getInt("code");
        } catch (Exception e){
            LogManager.ShowLog("bc207_stjerror ", "wrong json 4 " + e.getMessage());
        }

        return code;
    }

    /**
     * Static because it works on a failed request rather than a parsed response. It decodes the
     * error body bytes and reads result.message. A missing networkResponse, an empty body, or a
     * body without that path all end in the catch and return "Please try again".
     */
    public static String getError(VolleyError volleyError){
        String errorMessage = "Please try again";
        try {
            // new String(byte[]) decodes with the platform default charset, so the body is read as
            // text in that charset.
            JSONObject data = new JSONObject(new String(volleyError.networkResponse.data));
            JSONObject jResult = data.getJSONObject("result");
            errorMessage = jResult.getString("message");
        } catch (Exception e){
            LogManager.ShowLog("bc207_stjerror ", "wrong json 5 " + e.getMessage());
        }

        return errorMessage;
    }

    /**
     * Maps result entries to GroupType, deriving the numeric type from the name
     * case-insensitively: "Family" gives 1, "FRIENDS" gives 2, and any other name, for example
     * "Neighbours", gives 3. An entry lacking id, name or description stops the loop, and entries
     * already added are still returned.
     */
    public ArrayList<GroupType> getGroupType() {
        ArrayList<GroupType> groupTypes = new ArrayList<>();
        try {
            JSONArray jsonArray = data.getJSONArray("result");
            for(int i = 0; i < jsonArray.length(); i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int id = jsonObject.getInt("id");
                String name = jsonObject.getString("name");
                String description = jsonObject.getString("description");
                // The initial 1 is always replaced by the switch, whose default covers every
                // unmatched name.
                int type = 1;
                switch (name.toLowerCase()){
                    case "family":
                        type = 1;
                        break;
                    case "friends":
                        type = 2;
                        break;
                    default:
                        type = 3;
                        break;
                }
                groupTypes.add(new GroupType(id, name, description, type));
            }
        } catch (Exception e){
            LogManager.ShowLog("bc207_stjerror ", "wrong json 6 " + e.getMessage());
        }

        return groupTypes;
    }

    /**
     * Reads meta.pagination. count, per_page and current_page are required. next_page is optional
     * and becomes 0 when absent. The page total is computed locally rather than read from the
     * response. Returns null when a required value is missing.
     */
    public Pagination getPagination(){
        Pagination pagination = null;

        try {
            JSONObject jMeta = data.getJSONObject("meta");
            JSONObject jPagination = jMeta.getJSONObject("pagination");

            // All three must be numbers or numeric text; a missing one returns null instead of a
            // partly filled Pagination.
            int count = jPagination.getInt("count");
            int per_page = jPagination.getInt("per_page");
            int current_page = jPagination.getInt("current_page");
            int next_page = 0;
            try {
                // A missing or non-numeric next_page keeps 0 rather than failing the whole
                // pagination.
                next_page = jPagination.getInt("next_page");
            } catch (Exception e){
                LogManager.ShowLog("bc207_stjerror ", "next page is not ready yet");
            }

            // Ceiling division. count 45 with per_page 10 gives 45/10 = 4, plus 1 for the
            // remainder 5, so 5 pages. count 40 gives exactly 4, and count 0 gives 0. A per_page
            // of 0 throws ArithmeticException, which the outer catch turns into a null result.
            int total_pages = (count%per_page == 0) ? (count/per_page) : (count/per_page)+1;

            pagination = new Pagination( count, per_page, current_page, next_page, total_pages);
        } catch (Exception e){
            LogManager.ShowLog("bc207_stjerror ", "wrong json 7 " + e.getMessage());
        }

        return pagination;
    }

    /**
     * Reads result.fcmtopics, so the topics sit under result rather than at the top level. All six
     * string fields are required per topic, and the first incomplete topic ends the loop, keeping
     * the topics before it.
     */
    public ArrayList<FcmTopic> getFcmTopic(){
        ArrayList<FcmTopic> fcmTopics = new ArrayList<>();

        try {
            JSONObject jResult = data.getJSONObject("result");
            JSONArray jFcmTopics = jResult.getJSONArray("fcmtopics");

            for(int i = 0; i < jFcmTopics.length(); i++){
                JSONObject jTopic = jFcmTopics.getJSONObject(i);

                String id = jTopic.getString("id");
                String topic = jTopic.getString("topic");
                String type = jTopic.getString("type");
                String use = jTopic.getString("use");
                String defaultMessage = jTopic.getString("default_message");
                String defaultBody = jTopic.getString("default_body");

                fcmTopics.add(new FcmTopic(id, topic, type, use, defaultMessage, defaultBody));
            }
        } catch (Exception e){
            LogManager.ShowLog("bc207_stjerror ", "wrong json 8 " + e.getMessage());
        }

        return fcmTopics;
    }

    /**
     * Reads the result array of stored push messages. Each element is parsed inside its own try
     * blocks, so a malformed element is skipped and the loop continues with the next one. Most
     * list getters here instead stop at the first bad entry.
     */
    public ArrayList<FcmMessage> getFcmMessage(){
        ArrayList<FcmMessage> fcmMessages = new ArrayList<>();

        try {
            JSONArray jData = data.getJSONArray("result");

            for(int i = 0; i < jData.length(); i++){
                try {
                    // A non-object element fails here and is skipped by the middle catch, without
                    // affecting the elements after it.
                    JSONObject dataChild = jData.getJSONObject(i);

                    // A fresh FcmMessage per element, so a message dropped part-way never leaks
                    // half-set fields into the list.
                    FcmMessage temp = new FcmMessage();
                    int id = 0;
                    String message = "";
                    String body = "";
                    String topic = "";
                    String type = "";
                    String time = "";
                    JSONObject payLoad;
                    String groupId = "";
                    String fromLatitude = "";
                    String fromLongitude = "";
                    String userId = "";
                    String username = "";

                    // id, message, body, topic, type, triggered_on, payload and payload.group_id
                    // are all required. A miss drops only this message, because the add is reached
                    // only after they all succeed.
                    try {
                        id = dataChild.getInt("id");
                        message = dataChild.getString("message");
                        body = dataChild.getString("body");
                        topic = dataChild.getString("topic");
                        type = dataChild.getString("type");
                        time = dataChild.getString("triggered_on");

                        // payload must be an object with group_id for every type, not just the
                        // panic types.
                        payLoad = dataChild.getJSONObject("payload");
                        groupId = payLoad.getString("group_id");

                        temp.setID(id);
                        temp.setMessage(message);
                        temp.setBody(body);
                        temp.setTopic(topic);
                        temp.setType(type);
                        temp.setGroupID(groupId);

                        // Only the two panic types read extra payload fields: coordinates, victim
                        // user id and username, and start time. Any other type keeps just the
                        // common fields. Both cases read identical keys, and a panic message
                        // missing one of them is dropped as a whole, since the add comes after the
                        // switch.
                        switch (type){
                            case "panic_active":
                                fromLatitude = payLoad.getString("latitude");
                                fromLongitude = payLoad.getString("longitude");
                                userId = payLoad.getString("victimUserid");
                                username = payLoad.getString("victimUsername");
                                // For these two types, triggeredDatetime from the payload replaces
                                // the triggered_on value read above.
                                time = payLoad.getString("triggeredDatetime");
                                temp.setFromLatitude(fromLatitude);
                                temp.setFromLongitude(fromLongitude);
                                temp.setUserID(userId);
                                temp.setUsername(username);
                                temp.setStartTime(time);
                                break;
                            case "panic_deactivate":
                                fromLatitude = payLoad.getString("latitude");
                                fromLongitude = payLoad.getString("longitude");
                                userId = payLoad.getString("victimUserid");
                                username = payLoad.getString("victimUsername");
                                time = payLoad.getString("triggeredDatetime");
                                temp.setFromLatitude(fromLatitude);
                                temp.setFromLongitude(fromLongitude);
                                temp.setUserID(userId);
                                temp.setUsername(username);
                                temp.setStartTime(time);
                                break;
                        }

                        fcmMessages.add(temp);

                    } catch (Exception e){
                        LogManager.ShowLog("bc207_stjerror ", "wrong json 9 " + e.getMessage());
                    }
                } catch (Exception e){
                    LogManager.ShowLog("bc207_stjerror ", "wrong json 9 " + e.getMessage());
                }
            }
        } catch (Exception e){
            LogManager.ShowLog("bc207_stjerror ", "wrong json 9 " + e.getMessage());
        }
        return fcmMessages;
    }

    /**
     * Returns true only when result.profile.is_temp_password reads as the text "1". getString
     * renders the number 1 as "1", so both 1 and "1" match. true, "true" and 0 give false, as does
     * a missing profile.
     */
    public Boolean getTemporaryPassword(){

        Boolean tmpTempPassword = false;

        try
        {
            JSONObject result = data.getJSONObject("result");
            JSONObject jProfile = result.getJSONObject("profile");
            String TempPassword = jProfile.getString("is_temp_password");
            if(TempPassword.equals(String.valueOf(1)))
            {
                tmpTempPassword = true;
            }

        } catch (Exception ex)
        {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 10 " + ex.getMessage());
        }

        return tmpTempPassword;
    }

    /**
     * Builds the signed-in Profile from result.profile, or from result itself when there is no
     * profile object. Core identity, contact and timestamp fields are required, and a miss returns
     * null. The community_type and profile_picture blocks are optional and default to empty
     * strings. When the trial preference is on, trial_id is stored into preferences as a side
     * effect before the Profile is built.
     */
    public Profile getProfile(Context context){
        Profile profile = null;

        try {
            // result must be an object here; an array result ends in null.
            JSONObject res = data.getJSONObject("result");

            // The profile may be nested under "profile" or be the result object itself
            JSONObject jProfile;
            try {
                jProfile = res.getJSONObject("profile");
            } catch (Exception e){
                jProfile = data.getJSONObject("result");
                e.printStackTrace();
            }

            // The fifteen values from id through created_at are required. A missing one, or an
            // active value that is not a boolean, returns null.
            int i_id = jProfile.getInt("id");
            String user_id = jProfile.getString("user_id");
            String firstname = jProfile.getString("firstname");
            String lastname = jProfile.getString("lastname");
            String displayname = jProfile.getString("displayname");
            // active must be a JSON boolean or the text "true"/"false". It is stored as 1 or 0.
            int active = jProfile.getBoolean("active") ? 1 : 0;
            int user_type_id = jProfile.getInt("user_type_id");
            int user_role_id = jProfile.getInt("user_role_id");
            String email = jProfile.getString("email");
            String phone = jProfile.getString("phone");
            String landline_prefix = jProfile.getString("landline_prefix");
            String landline_number = jProfile.getString("landline_number");
            String is_temp_password = jProfile.getString("is_temp_password");
            String last_login_at = jProfile.getString("last_login_at");
            String created_at = jProfile.getString("created_at");

            // The five community values are read one after another. If, say, code is missing,
            // app_url and name keep their values while code, type and password stay empty.
            String app_url = "", community_name = "", community_code = "", community_type = "", community_password = "";
            try {
                // community_type must be an object; any other value leaves all five community
                // values empty.
                JSONObject community_type_obj = jProfile.getJSONObject("community_type");
                app_url = community_type_obj.getString("app_url");
                community_name = community_type_obj.getString("name");
                community_code = community_type_obj.getString("code");
                community_type = community_type_obj.getString("type");
                community_password = community_type_obj.getString("password");
            } catch (Exception e){
                LogManager.ShowLog("bc207_stjerror ", "community type is not ready yet");
            }

            // As with the community block, a missing key keeps the picture values read before it
            // and leaves the rest empty. An absent profile_picture leaves all ten empty.
            String profile_picture_id = "", profile_picture_media_category_id = "", profile_picture_name = "", profile_picture_path = "", profile_picture_filesize = "",
                    profile_picture_main = "", profile_picture_key = "", profile_picture_mime = "", profile_picture_url = "", profile_picture_updated_at = "";
            try {
                JSONObject profile_picture_obj = jProfile.getJSONObject("profile_picture");
                if(profile_picture_obj == null) {
                } else {
                    profile_picture_id = profile_picture_obj.getString("id");
                    profile_picture_media_category_id = profile_picture_obj.getString("media_category_id");
                    profile_picture_name = profile_picture_obj.getString("name");
                    profile_picture_path = profile_picture_obj.getString("path");
                    profile_picture_filesize = profile_picture_obj.getString("filesize");
                    profile_picture_main = profile_picture_obj.getString("main");
                    profile_picture_key = profile_picture_obj.getString("key");
                    profile_picture_mime = profile_picture_obj.getString("mime");
                    profile_picture_url = profile_picture_obj.getString("url");
                    profile_picture_updated_at = profile_picture_obj.getString("updated_at");
                }
            } catch (Exception e){
                LogManager.ShowLog("bc207_stjerror ", "profile picture is not ready yet");
            }

            // trial_id is looked up only for trial users. A missing value is logged and leaves the
            // stored preference unchanged.
            if(PreferenceManager.getTrialPreference(context)){
                try {
                    int trial_id = jProfile.getInt("trial_id");
                    PreferenceManager.setTrialIDPreference(context, trial_id);
                } catch (Exception e){
                    LogManager.ShowLog("bc207_stjerror ", "trial id is not ready yet");
                }
            }

            // The constructor is positional: the landline prefix and number go near the end rather
            // than next to phone, and the last two arguments are the fixed values 1 and 1. The
            // order here must match the constructor exactly.
            profile = new Profile(i_id, user_id, firstname, lastname, displayname, active, user_type_id, user_role_id, email, phone, is_temp_password,
                    last_login_at, created_at,
                    app_url, community_name, community_code, community_type, community_password,
                    profile_picture_id, profile_picture_media_category_id, profile_picture_name, profile_picture_path, profile_picture_filesize,
                    profile_picture_main, profile_picture_key, profile_picture_mime, profile_picture_url, profile_picture_updated_at,
                    landline_prefix, landline_number, 1, 1);
        } catch (Exception e){
            LogManager.ShowLog("bc207_stjerror ", "wrong wrong json 11 " + e.getMessage());
        }

        return profile;
    }

    /**
     * Reads the remote server domain, protocol and port as text from result and pairs them with
     * the caller's community type, which does not come from the response. Any missing key gives
     * null.
     */
    public RemoteServer getRemoteServer(String communityType){
        RemoteServer remoteServer = null;

        try {
            JSONObject result = data.getJSONObject("result");
            String remote_server_domain = result.getString("remote_server_domain");
            String remote_server_protocol = result.getString("remote_server_protocol");
            String remote_server_port = result.getString("remote_server_port");

            remoteServer = new RemoteServer(remote_server_domain, remote_server_protocol, remote_server_port, communityType);
        } catch (Exception e){
            LogManager.ShowLog("bc207_stjerror ", "wrong json 12 " + e.getMessage());
        }

        return remoteServer;
    }

    //region Fields
    //endregion

    //region getGroup
    public Group getGroup() {
        // Parses a single group from the result object. The fields from id through client_name are
        // required, and a miss returns null. Each later field is optional and only logged when
        // absent.
        Group v = null;
        try {
            // The two transfer statuses and their creation times are filled by the optional
            // transfer blocks below and then reconciled. They start empty, meaning no transfer.
            String v_group_temporary_status = "";
            String v_group_permanent_status = "";
            String v_temporary_created_at = "";
            String v_permanent_created_at = "";
            JSONObject item = data.getJSONObject("result");
            // id is read as a number and turned into text, so a non-numeric id throws and the
            // whole group is lost.
            String v_group_id = "" + item.getInt("id");
            String v_group_name = item.getString("name");
            String v_group_desc = item.getString("description");
            String v_passcode = item.getString("code");
            String v_server_group_id = item.getString("group_id");
            String v_user_id = item.getString("user_id");
            String v_contact_id = item.getString("client_id");
            String v_workspace_icon = item.getString("client_logo");
            String v_workspace_image = item.getString("client_background");
            String v_workspace_enc_id = item.getString("client_code");
            String v_block = item.getString("block");
            String v_unit = item.getString("unit");
            // has_guard must be numeric; it is passed on as the global security value.
            int v_global_security = item.getInt("has_guard");
            String v_created_at = item.getString("created_at");
            String v_color = item.getString("color");
            String v_updated_at = item.getString("updated_at");
            int v_group_type_id = item.getInt("group_type_id");
            // group_community_type must be an object carrying both id and name.
            String v_comm_type_id = item.getJSONObject("group_community_type").getString("id");
            String v_comm_type_name = item.getJSONObject("group_community_type").getString("name");
            // updated_at feeds both the updated-at and the updated-app-at constructor arguments.
            String v_updated_app_at = item.getString("updated_at");
            String v_workspace_name = item.getString("client_name");

            // Each optional field below has its own try, so one absent key only leaves that value
            // empty. The order of these blocks is free, except that both transfer blocks must run
            // before the reconciliation that reads their results.
            String v_group_level = "";
            try {
                v_group_level = item.getString("level");
            }
            catch (Exception ex){
                LogManager.ShowLog("bc207_stjerror ","level is not ready yet");
            }

            String v_group_bg_color = "";
            try {
                v_group_bg_color = item.getString("client_bgcolor");
            }
            catch (Exception ex){
                LogManager.ShowLog("bc207_stjerror ","bg color is not ready yet");
            }

            String v_group_text_color = "";
            try {
                v_group_text_color = item.getString("client_textcolor");
            }
            catch (Exception ex){
                LogManager.ShowLog("bc207_stjerror ","text color is not ready yet");
            }

            String v_intercom = "";
            try {
                v_intercom = item.getString("intercom");
            }
            catch (Exception ex){
                LogManager.ShowLog("bc207_stjerror ","intercom is not ready yet");
            }

            String v_qrcode = "";
            try {
                v_qrcode = item.getString("qrcode");
            }
            catch (Exception ex){
                LogManager.ShowLog("bc207_stjerror ","qrcode is not ready yet");
            }

            String v_intercom_prefix = "";
            try {
                v_intercom_prefix = item.getString("intercom_prefix");
            }
            catch (Exception ex){
                LogManager.ShowLog("bc207_stjerror ","intercom prefix is not ready yet");
            }

            String v_server_photo = "";
            try {
                // profile_picture must be an object with url. A JSON null picture throws here and
                // leaves the photo empty.
                v_server_photo = item.getJSONObject("profile_picture").getString("url");
            }
            catch (Exception ex){
                LogManager.ShowLog("bc207_stjerror ","profile picture is not ready yet");
            }

            String v_workspace_url = "";
            try {
                v_workspace_url = item.getString("client_url");
            }
            catch (Exception ex){
                LogManager.ShowLog("bc207_stjerror ","client url is not ready yet");
            }

            // The temporary block sets the request id first. If id exists but status does not, the
            // id is kept while the status stays empty. The reconciliation below then clears that
            // id unless a permanent transfer exists, in which case the permanent id replaces it.
            String v_change_group_request_id = "";
            try {
                JSONObject tmp_temporary_transfer = item.getJSONObject("group_temporary_transfer");
                v_change_group_request_id = tmp_temporary_transfer.getString("id");
                v_group_temporary_status = tmp_temporary_transfer.getString("status");
                v_temporary_created_at = tmp_temporary_transfer.getString("created_at");
            }
            catch (JSONException ex){
                LogManager.ShowLog("bc207_stjerror ","temporary transfer is not ready yet");
            }

            // Defaults to the text "1" and is replaced by code_check only while the permanent
            // transfer's status is exactly "started".
            String v_transfer_code_dest = String.valueOf(1);
            String v_permanent_request_id = "";
            try {
                JSONObject tmp_permanent_transfer = item.getJSONObject("group_permanent_transfer");
                v_permanent_request_id = tmp_permanent_transfer.getString("id");
                v_group_permanent_status = tmp_permanent_transfer.getString("status");
                v_permanent_created_at = tmp_permanent_transfer.getString("created_at");
                if (v_group_permanent_status.equals("started")){
                    // code_check is read only for a started transfer; for any other status the
                    // code stays "1".
                    v_transfer_code_dest = tmp_permanent_transfer.getString("code_check");
                }
            }
            catch (JSONException ex){
                LogManager.ShowLog("bc207_stjerror ","permanent transfer is not ready yet");
            }

            String v_tenant_status = "";
            try {
                v_tenant_status = item.getString("tenant_status");
            }
            catch (JSONException ex){
                LogManager.ShowLog("bc207_stjerror ","tenant status is not ready yet");
            }

            // when both transfers are pending, keep only one of them depending on their creation times
            if ((!v_group_temporary_status.equals("")) && (!v_group_permanent_status.equals(""))){
                // FormatUtil.compareTime decides which transfer survives. When it returns true for
                // the temporary and permanent creation times, the permanent status is dropped and
                // the code reset to "1". When it returns false, the temporary status is cleared
                // and the request id switches to the permanent request's id.
                boolean comparing = FormatUtil.compareTime(v_temporary_created_at,v_permanent_created_at);
                if (comparing){
                    v_group_permanent_status = "";
                    v_transfer_code_dest = String.valueOf(1);
                }
                else {
                    v_group_temporary_status = "";
                    v_change_group_request_id = v_permanent_request_id;
                }
            }
            else if (!v_group_temporary_status.equals("") && v_group_permanent_status.equals("")) {
                v_transfer_code_dest = String.valueOf(1);
            }
            else if (v_group_temporary_status.equals("") && !v_group_permanent_status.equals("")) {
                // Only a permanent transfer: the request id, which a partial temporary read may
                // have left set, becomes the permanent request's id.
                v_change_group_request_id = v_permanent_request_id;
            }
            else {
                // Neither status is set, so any id left by a partial temporary read is discarded.
                v_change_group_request_id = "";
            }

            // tenant_type is lowercased, so "Condo" and "CONDO" both arrive as "condo", which is
            // also the default when the key is absent.
            String v_group_type = "condo";
            try {
                v_group_type = item.getString("tenant_type").toLowerCase();
            }
            catch (Exception ex){
                LogManager.ShowLog("bc207_stjerror ","tenant type is not ready yet");
            }

            String v_esp_url = "";
            try {
                v_esp_url = item.getString("local_intercom_url");
            }
            catch (Exception ex){
                LogManager.ShowLog("bc207_stjerror ","local intercom url is not ready yet");
            }

            // The port arrives as text and is converted with Integer.valueOf. A missing key, or a
            // value such as "80a", leaves 0.
            int v_esp_port = 0;
            try {
                v_esp_port = Integer.valueOf(item.getString("local_intercom_port"));
            }
            catch (Exception ex){
                LogManager.ShowLog("bc207_stjerror ","local intercom port is not ready yet");
            }

            // Takes the id of the first stage only; a missing or empty stage array leaves 0.
            int v_default_stage = 0;
            try {
                JSONArray tmp_stage = item.getJSONArray("stage");
                JSONObject tmp_stage_item = tmp_stage.getJSONObject(0);
                v_default_stage = tmp_stage_item.getInt("id");
            }
            catch (Exception ex){
                LogManager.ShowLog("bc207_stjerror ","stage is not ready yet");
            }

            // The constructor is positional. The empty string, 0, 1 and "DISARMED" are fixed
            // values not read from the response.
            v = new Group(v_group_id, v_group_name, v_group_desc, v_passcode, v_server_group_id, v_user_id,
                    v_contact_id, v_workspace_icon, v_server_photo, "", v_updated_at, v_group_type_id,
                    v_comm_type_id, v_comm_type_name, 0,1, v_global_security, v_updated_app_at,
                    v_block, v_unit, v_workspace_image, v_created_at, v_color, v_qrcode, v_group_level,
                    v_intercom, "DISARMED", v_group_bg_color, v_group_text_color, v_intercom_prefix,
                    v_group_temporary_status, v_group_permanent_status, v_tenant_status, v_transfer_code_dest,
                    v_change_group_request_id, v_workspace_url, v_workspace_enc_id, v_workspace_name,
                    v_group_type, v_esp_url, v_esp_port, v_default_stage);
        }
        catch (Exception ex){
            LogManager.ShowLog("bc207_stjerror ","wrong json 12 " + ex.getMessage());
        }
        return v;
    }
    //endregion

    //region getGroups
    public ArrayList<Group> getGroups() {
        // Parses a list of groups from result.profile.groups when present, otherwise from the
        // result array. The per-group mapping, optional fields and transfer reconciliation repeat
        // getGroup, so both produce the same Group for the same JSON, and a change to one needs
        // the same change in the other. A group missing a required field stops the loop, and
        // earlier groups are returned.
        ArrayList<Group> v = new ArrayList<>();
        try {
            JSONArray array;
            // A missing profile or groups path is not an error; it only switches to the
            // result-array shape. If neither shape exists, the outer catch returns an empty list.
            try {
                array = data.getJSONObject("result").getJSONObject("profile").getJSONArray("groups");
            }
            catch (Exception ex){
                array = data.getJSONArray("result");
            }
            // The transfer variables are declared inside the loop, so one group's transfer state
            // never carries into the next.
            for (int i = 0; i < array.length() ; i++) {
                String v_group_temporary_status = "";
                String v_group_permanent_status = "";
                String v_temporary_created_at = "";
                String v_permanent_created_at = "";
                JSONObject item = array.getJSONObject(i);
                String v_group_id = "" + item.getInt("id");
                String v_group_name = item.getString("name");
                String v_group_desc = item.getString("description");
                String v_passcode = item.getString("code");
                String v_server_group_id = item.getString("group_id");
                String v_user_id = item.getString("user_id");
                String v_contact_id = item.getString("client_id");
                String v_workspace_icon = item.getString("client_logo");
                String v_workspace_image = item.getString("client_background");
                String v_workspace_enc_id = item.getString("client_code");
                String v_block = item.getString("block");
                String v_unit = item.getString("unit");
                int v_global_security = item.getInt("has_guard");
                String v_created_at = item.getString("created_at");
                String v_color = item.getString("color");
                String v_updated_at = item.getString("updated_at");
                int v_group_type_id = item.getInt("group_type_id");
                String v_comm_type_id = item.getJSONObject("group_community_type").getString("id");
                String v_comm_type_name = item.getJSONObject("group_community_type").getString("name");
                String v_updated_app_at = item.getString("updated_at");
                String v_workspace_name = item.getString("client_name");

                String v_group_level = "";
                try {
                    v_group_level = item.getString("level");
                }
                catch (Exception ex){
                    LogManager.ShowLog("bc207_stjerror ","level is not ready yet");
                }

                String v_group_bg_color = "";
                try {
                    v_group_bg_color = item.getString("client_bgcolor");
                }
                catch (Exception ex){
                    LogManager.ShowLog("bc207_stjerror ","bg color is not ready yet");
                }

                String v_group_text_color = "";
                try {
                    v_group_text_color = item.getString("client_textcolor");
                }
                catch (Exception ex){
                    LogManager.ShowLog("bc207_stjerror ","text color is not ready yet");
                }

                String v_intercom = "";
                try {
                    v_intercom = item.getString("intercom");
                }
                catch (Exception ex){
                    LogManager.ShowLog("bc207_stjerror ","intercom is not ready yet");
                }

                String v_qrcode = "";
                try {
                    v_qrcode = item.getString("qrcode");
                }
                catch (Exception ex){
                    LogManager.ShowLog("bc207_stjerror ","qrcode is not ready yet");
                }

                String v_intercom_prefix = "";
                try {
                    v_intercom_prefix = item.getString("intercom_prefix");
                }
                catch (Exception ex){
                    LogManager.ShowLog("bc207_stjerror ","intercom prefix is not ready yet");
                }

                String v_server_photo = "";
                try {
                    v_server_photo = item.getJSONObject("profile_picture").getString("url");
                }
                catch (Exception ex){
                    LogManager.ShowLog("bc207_stjerror ","profile picture is not ready yet");
                }

                String v_workspace_url = "";
                try {
                    v_workspace_url = item.getString("client_url");
                }
                catch (Exception ex){
                    LogManager.ShowLog("bc207_stjerror ","client url is not ready yet");
                }

                String v_change_group_request_id = "";
                try {
                    JSONObject tmp_temporary_transfer = item.getJSONObject("group_temporary_transfer");
                    v_change_group_request_id = tmp_temporary_transfer.getString("id");
                    v_group_temporary_status = tmp_temporary_transfer.getString("status");
                    v_temporary_created_at = tmp_temporary_transfer.getString("created_at");
                }
                catch (JSONException ex){
                    LogManager.ShowLog("bc207_stjerror ","temporary transfer is not ready yet");
                }

                String v_transfer_code_dest = String.valueOf(1);
                String v_permanent_request_id = "";
                try {
                    JSONObject tmp_permanent_transfer = item.getJSONObject("group_permanent_transfer");
                    v_permanent_request_id = tmp_permanent_transfer.getString("id");
                    v_group_permanent_status = tmp_permanent_transfer.getString("status");
                    v_permanent_created_at = tmp_permanent_transfer.getString("created_at");
                    if (v_group_permanent_status.equals("started")){
                        v_transfer_code_dest = tmp_permanent_transfer.getString("code_check");
                    }
                }
                catch (JSONException ex){
                    LogManager.ShowLog("bc207_stjerror ","permanent transfer is not ready yet");
                }

                String v_tenant_status = "";
                try {
                    v_tenant_status = item.getString("tenant_status");
                }
                catch (JSONException ex){
                    LogManager.ShowLog("bc207_stjerror ","tenant status is not ready yet");
                }

                // when both transfers are pending, keep only one of them depending on their creation times
                if ((!v_group_temporary_status.equals("")) && (!v_group_permanent_status.equals(""))){
                    // Same rule as in getGroup: true from compareTime keeps the temporary
                    // transfer, and false keeps the permanent one together with its request id.
                    boolean comparing = FormatUtil.compareTime(v_temporary_created_at,v_permanent_created_at);
                    if (comparing){
                        v_group_permanent_status = "";
                        v_transfer_code_dest = String.valueOf(1);
                    }
                    else {
                        v_group_temporary_status = "";
                        v_change_group_request_id = v_permanent_request_id;
                    }
                }
                else if (!v_group_temporary_status.equals("") && v_group_permanent_status.equals("")) {
                    v_transfer_code_dest = String.valueOf(1);
                }
                else if (v_group_temporary_status.equals("") && !v_group_permanent_status.equals("")) {
                    v_change_group_request_id = v_permanent_request_id;
                }
                else {
                    v_change_group_request_id = "";
                }

                String v_group_type = "condo";
                try {
                    v_group_type = item.getString("tenant_type").toLowerCase();
                }
                catch (JSONException ex){
                    LogManager.ShowLog("bc207_stjerror ","tenant type is not ready yet");
                }

                String v_esp_url = "";
                try {
                    v_esp_url = item.getString("local_intercom_url");
                }
                catch (Exception ex){
                    LogManager.ShowLog("bc207_stjerror ","local intercom url is not ready yet");
                }

                int v_esp_port = 0;
                try {
                    // Non-numeric or missing port text leaves 0, as in getGroup.
                    v_esp_port = Integer.valueOf(item.getString("local_intercom_port"));
                }
                catch (Exception ex){
                    LogManager.ShowLog("bc207_stjerror ","local intercom port is not ready yet");
                }

                int v_default_stage = 0;
                try {
                    JSONArray tmp_stage = item.getJSONArray("stage");
                    JSONObject tmp_stage_item = tmp_stage.getJSONObject(0);
                    v_default_stage = tmp_stage_item.getInt("id");
                }
                catch (Exception ex){
                    LogManager.ShowLog("bc207_stjerror ","stage is not ready yet");
                }

                v.add(new Group(v_group_id, v_group_name, v_group_desc, v_passcode, v_server_group_id, v_user_id,
                        v_contact_id, v_workspace_icon, v_server_photo, "", v_updated_at, v_group_type_id,
                        v_comm_type_id, v_comm_type_name, 0,1, v_global_security, v_updated_app_at,
                        v_block, v_unit, v_workspace_image, v_created_at, v_color, v_qrcode, v_group_level,
                        v_intercom, "DISARMED", v_group_bg_color, v_group_text_color, v_intercom_prefix,
                        v_group_temporary_status, v_group_permanent_status, v_tenant_status, v_transfer_code_dest,
                        v_change_group_request_id, v_workspace_url, v_workspace_enc_id, v_workspace_name,
                        v_group_type, v_esp_url, v_esp_port, v_default_stage));
            }
        }
        catch (Exception ex){
            LogManager.ShowLog("bc207_stjerror ","wrong json 13 " + ex.getMessage());
        }
        return v;
    }
    //endregion

    //region getGroupMember
    public ArrayList<GroupMember> getGroupMember(){
        // Flattens the members of every group into one list, tagging each with its group_id. For
        // each group, members come first, marked ADMIN when their user_id appears in that group's
        // admins and NORMAL otherwise. They are followed by the group's pending invitees, marked
        // PENDING and carrying their pending id.
        ArrayList<GroupMember> v = new ArrayList<>();
        try {
            JSONArray array;
            try {
                // Accepts the same two response shapes as getGroups.
                array = data.getJSONObject("result").getJSONObject("profile").getJSONArray("groups");
            }
            catch (Exception ex){
                array = data.getJSONArray("result");
            }
            for (int i = 0; i < array.length() ; i++) {
                // admins is read before anything else in the group. A group without an admins
                // array therefore ends the whole parse, keeping only the members of earlier
                // groups.
                JSONArray tmp_admins = array.getJSONObject(i).getJSONArray("admins");
                ArrayList<String> admins = new ArrayList<>();
                for (int j = 0; j < tmp_admins.length(); j++) {
                    JSONObject tmp_admin_item = tmp_admins.getJSONObject(j);
                    String admin_tenant_id = tmp_admin_item.getString("user_id");
                    admins.add(admin_tenant_id);
                }
                JSONObject item = array.getJSONObject(i);
                String group_id = item.getString("group_id");
                JSONArray users = item.getJSONArray("users");
                for (int j = 0; j < users.length() ; j++) {
                    JSONObject item_user = users.getJSONObject(j);
                    int v_user_id = item_user.getInt("id");
                    String v_tenant_id = item_user.getString("user_id");
                    String v_first_name = item_user.getString("firstname");
                    String v_last_name = item_user.getString("lastname");
                    String v_nick_name = item_user.getString("displayname");
                    String v_enc_id = item_user.getString("qrcode");
                    String v_email = item_user.getString("email");
                    String v_phone = item_user.getString("phone");

                    // Matching is an exact string comparison of user_id values, and the first
                    // match ends the search.
                    String v_role = "NORMAL";
                    for (String admin: admins){
                        if (admin.equals(v_tenant_id)){
                            v_role = "ADMIN";
                            break;
                        }
                    }

                    String v_avatar = "";
                    try {
                        v_avatar = item_user.getJSONObject("profile_picture").getString("url");
                    }
                    catch (Exception ex){
                        LogManager.ShowLog("bc207_stjerror ","profile picture is not ready yet");
                    }

                    // Accepted members get 0 in the pending-id position; the pending rows below
                    // get the invitation's id there.
                    v.add(new GroupMember(v_user_id, v_tenant_id, v_email, v_first_name, v_last_name, v_nick_name,
                            v_avatar, group_id, v_phone, v_role, "", 0, v_enc_id, ""));
                }
                // pending members
                try {
                    // pendings failures are caught per group. A missing or broken pendings array
                    // drops only the remaining invitees of this group, and the loop continues with
                    // the next group.
                    JSONArray tmp_pendings = array.getJSONObject(i).getJSONArray("pendings");
                    for (int j = 0; j < tmp_pendings.length(); j++) {
                        JSONObject item_pending = tmp_pendings.getJSONObject(j);
                        int v_pending_id = item_pending.getInt("id");

                        // Invitee details are nested under user_details, unlike accepted members,
                        // whose fields sit on the user object itself. The pending id comes from
                        // the outer entry.
                        JSONObject item_user = item_pending.getJSONObject("user_details");
                        int v_user_id = item_user.getInt("id");
                        String v_tenant_id = item_user.getString("user_id");
                        String v_first_name = item_user.getString("firstname");
                        String v_last_name = item_user.getString("lastname");
                        String v_nick_name = item_user.getString("displayname");
                        String v_enc_id = item_user.getString("qrcode");
                        String v_email = item_user.getString("email");
                        String v_phone = item_user.getString("phone");

                        String v_avatar = "";
                        try {
                            v_avatar = item_user.getJSONObject("profile_picture").getString("url");
                        }
                        catch (Exception ex){
                            LogManager.ShowLog("bc207_stjerror ","profile picture is not ready yet");
                        }

                        GroupMember tmp_add_item = new GroupMember(v_user_id, v_tenant_id, v_email, v_first_name, v_last_name, v_nick_name,
                                v_avatar, group_id, v_phone, "PENDING", "", v_pending_id, v_enc_id, "");
                        v.add(tmp_add_item);
                    }
                }
                catch (Exception ex){
                    LogManager.ShowLog("bc207_stjerror ","wrong json 14 " + ex.getMessage());
                }
            }
        }
        catch (Exception ex){
            LogManager.ShowLog("bc207_stjerror ","wrong json 14 " + ex.getMessage());
        }
        return v;
    }
    //endregion

    public ArrayList<GroupMember> getGroupMembers(){
        // Parses the members of one group from the result object. group_id and admins are read
        // first; then users become ADMIN or NORMAL members and pendings become PENDING ones.
        // Unlike getGroupMember, a missing pendings array is not caught separately: it ends the
        // parse, but the accepted members already added are kept.
        JSONObject oneMember;
        JSONObject onePending;
        boolean matchesAdmin;
        String memberRole = "";
        String profileImage = "";
        JSONObject profileImageObject;
        ArrayList<GroupMember> groupMembers = new ArrayList<>();
        try{
            // result must be an object here; the array shape that getGroupMember accepts is not
            // handled.
            JSONObject result = data.getJSONObject("result");
            String groupID = result.getString("group_id");

            JSONArray admins = result.getJSONArray("admins");
            ArrayList<String> adminsArrayList = new ArrayList<>();
            for(int i = 0 ; i < admins.length() ; i ++){
                JSONObject oneAdmin = admins.getJSONObject(i);
                adminsArrayList.add(oneAdmin.getString("user_id"));
            }


            // users is read again through data rather than through result; both reach the same
            // JSON object.
            JSONArray members = data.getJSONObject("result").getJSONArray("users");
            for(int i = 0 ; i < members.length() ; i ++){
                    oneMember = members.getJSONObject(i);
                    int memberPosID = oneMember.getInt("id");
                    String memberUserID = oneMember.getString("user_id");
                    String memberFirstName = oneMember.getString("firstname");
                    String memberLastName = oneMember.getString("lastname");
                    String memberDisplayName = oneMember.getString("displayname");
                    String memberQRCode = oneMember.getString("qrcode");
                    String memberEmail = oneMember.getString("email");
                    String memberPhone = oneMember.getString("phone");

                    memberRole = "NORMAL";

                    // Exact string match against the collected admin ids. The first hit sets ADMIN
                    // and stops the search.
                    for(String anAdminsArrayList : adminsArrayList){
                        matchesAdmin = anAdminsArrayList.equals(memberUserID);
                        if(matchesAdmin){
                            memberRole = "ADMIN";
                            break;
                        }
                    }

                    profileImage = "";
                    try{
                        profileImageObject = oneMember.getJSONObject("profile_picture");
                        profileImage = profileImageObject.getString("url");
                    }catch (Exception e){
                        LogManager.ShowLog("bc207_stjerror ", "profile picture is not ready yet");
                    }

                    GroupMember oneGroupMember = new GroupMember(
                            memberPosID,
                            memberUserID,
                            memberEmail,
                            memberFirstName,
                            memberLastName,
                            memberDisplayName,
                            profileImage,
                            groupID,
                            memberPhone,
                            memberRole,
                            "",
                            0,
                            memberQRCode,
                            ""
                    );

                    groupMembers.add(oneGroupMember);
            }

            // For pending invitees, the invitation id goes into the pending-id argument, while
            // memberPosID comes from user_details.id.
            JSONArray pendings = data.getJSONObject("result").getJSONArray("pendings");
            for(int i = 0 ; i < pendings.length() ; i ++){
                    onePending = pendings.getJSONObject(i);
                int pendingID = onePending.getInt("id");

                JSONObject userDetail = onePending.getJSONObject("user_details");
                int memberPosID = userDetail.getInt("id");
                String memberUserID = userDetail.getString("user_id");
                String memberFirstName = userDetail.getString("firstname");
                String memberLastName = userDetail.getString("lastname");
                String memberDisplayName = userDetail.getString("displayname");
                String memberEmail = userDetail.getString("email");
                String memberPhone = userDetail.getString("phone");
                String memberQrcode = userDetail.getString("qrcode");


                profileImage = "";
                try {
                    profileImageObject = userDetail.getJSONObject("profile_picture");
                    profileImage = profileImageObject.getString("url");
                }catch (Exception e){
                    LogManager.ShowLog("bc207_stjerror ", "profile picture is not ready yet");
                }

                GroupMember oneGroupMember = new GroupMember(
                        memberPosID,
                        memberUserID,
                        memberEmail,
                        memberFirstName,
                        memberLastName,
                        memberDisplayName,
                        profileImage,
                        groupID,
                        memberPhone,
                        "PENDING",
                        "",
                        pendingID,
                        memberQrcode,
                        ""
                );

                groupMembers.add(oneGroupMember);
            }
        }catch (Exception e){
            LogManager.ShowLog("bc207_stjerror ", "wrong json 15 " + e.getMessage());
        }

        return groupMembers;
    }

    /**
     * Same flattening as getGroupMember, but groups are read only from a result array. Per group,
     * admins are collected, users become ADMIN or NORMAL, then pendings become PENDING rows. A
     * group lacking group_id, admins or users ends the parse, keeping the rows built so far.
     */
    public ArrayList<GroupMember> getAddGroupGroupMembers(){
        JSONArray members;
        JSONObject oneMember;
        JSONArray pendings;
        boolean checkAdminMatch;
        JSONObject profileImageObject;
        String profileImage = "";

        ArrayList<GroupMember> groupMembers = new ArrayList<>();
        try {
            JSONArray result = data.getJSONArray("result");

            for(int z = 0 ; z < result.length() ; z ++){
                JSONObject tempData = result.getJSONObject(z);

                // A fresh admin list per group keeps admin status from leaking across groups: a
                // user who is admin in one group is NORMAL in another unless listed there too.
                ArrayList<String> adminsList = new ArrayList<>();
                String groupID = tempData.getString("group_id");
                JSONArray admins = tempData.getJSONArray("admins");
                for(int h = 0 ; h < admins.length() ; h++){
                    JSONObject oneAdmin = admins.getJSONObject(h);
                    adminsList.add(oneAdmin.getString("user_id"));
                }

                // users is read by index again rather than from tempData; both refer to the same
                // element.
                members = result.getJSONObject(z).getJSONArray("users");
                for(int i = 0 ; i < members.length() ; i ++){
                    oneMember = members.getJSONObject(i);

                    int memberPosID = oneMember.getInt("id");
                    String memberUserID = oneMember.getString("user_id");
                    String memberEmail = oneMember.getString("email");
                    String memberFirstName = oneMember.getString("firstname");
                    String memberLastName = oneMember.getString("lastname");
                    String memberDisplayName = oneMember.getString("displayname");
                    String memberQRCode = oneMember.getString("qrcode");
                    String memberPhone = oneMember.getString("phone");
                    String memberRole = "NORMAL";

                    profileImage = "";
                    try {
                        profileImageObject = oneMember.getJSONObject("profile_picture");
                        profileImage = profileImageObject.getString("url");
                    }catch (Exception e){
                        LogManager.ShowLog("bc207_stjerror ", "profile picture is not ready yet");
                    }

                    for(String anAdminsList : adminsList){
                        checkAdminMatch = anAdminsList.equals(memberUserID);
                        if(checkAdminMatch){
                            memberRole = "ADMIN";
                            break;
                        }
                    }


                    GroupMember oneGroupMember = new GroupMember(
                            memberPosID,
                            memberUserID,
                            memberEmail,
                            memberFirstName,
                            memberLastName,
                            memberDisplayName,
                            profileImage,
                            groupID,
                            memberPhone,
                            memberRole,
                            "",
                            0,
                            memberQRCode,
                            ""
                    );

                    groupMembers.add(oneGroupMember);
                }

                JSONObject moreData = result.getJSONObject(z);
                // a broken pending list only skips the rest of this group's pendings
                try {
                    pendings = moreData.getJSONArray("pendings");

                    for(int i = 0 ; i < pendings.length() ; i ++){
                        JSONObject tempOnePending = pendings.getJSONObject(i);
                        int pendingID = tempOnePending.getInt("id");

                        JSONObject userDetail = tempOnePending.getJSONObject("user_details");
                        int memberPosID = userDetail.getInt("id");
                        String memberUserID = userDetail.getString("user_id");
                        String memberFirstName = userDetail.getString("firstname");
                        String memberLastName = userDetail.getString("lastname");
                        String memberDisplayName = userDetail.getString("displayname");
                        String memberQRCode = userDetail.getString("qrcode");
                        String memberEmail = userDetail.getString("email");
                        String memberPhone = userDetail.getString("phone");


                        profileImage = "";
                        try {
                            profileImageObject = userDetail.getJSONObject("profile_picture");
                            profileImage = profileImageObject.getString("url");
                        }catch (Exception e){
                            LogManager.ShowLog("bc207_stjerror ", "profile picture is not ready yet");
                        }

                        GroupMember oneGroupMember = new GroupMember(
                                memberPosID,
                                memberUserID,
                                memberEmail,
                                memberFirstName,
                                memberLastName,
                                memberDisplayName,
                                profileImage,
                                groupID,
                                memberPhone,
                                "PENDING",
                                "",
                                pendingID,
                                memberQRCode,
                                ""
                        );

                        groupMembers.add(oneGroupMember);
                    }
                }catch (Exception e){
                    LogManager.ShowLog("bc207_stjerror ", "wrong json 16 " + e.getMessage());
                }

            }
        }catch (Exception e){
            LogManager.ShowLog("bc207_stjerror ", "wrong json 16 " + e.getMessage());
        }

        return groupMembers;
    }

    /**
     * Reads the updated member's fields from the top level of the response, not under result. Any
     * missing field gives null rather than a partly filled member. Id, role and group are left to
     * whatever the no-argument GroupMember constructor sets.
     */
    public GroupMember getUpdateGroupMember(){
        GroupMember tempGroupMember = null;
        try {
            String first_name = data.getString("firstname");
            String last_name = data.getString("lastname");
            String displayName = data.getString("displayname");
            String qr_code = data.getString("qrcode");
            String email = data.getString("email");
            String phone = data.getString("phone");
            String updated_at = data.getString("updated_at");

            tempGroupMember = new GroupMember();
            tempGroupMember.setFirstName(first_name);
            tempGroupMember.setLastName(last_name);
            tempGroupMember.setDisplayName(displayName);
            tempGroupMember.setQrcode(qr_code);
            tempGroupMember.setEmail(email);
            tempGroupMember.setPhone(phone);
            tempGroupMember.setLastUpdateTime(updated_at);
        }catch (Exception e){
            LogManager.ShowLog("bc207_stjerror ", "wrong json 17 " + e.getMessage());
        }

        return tempGroupMember;
    }

    /**
     * Uses only the first entry of result.alarm_panel. An empty array returns null without an
     * error, as does any missing field.
     */
    public GroupAlarm getGroupAlarm(){
        GroupAlarm groupAlarm = null;
        try{
            JSONArray alarmPanel = data.getJSONObject("result").getJSONArray("alarm_panel");
            if(alarmPanel.length() > 0) {
                JSONObject oneA = alarmPanel.getJSONObject(0);
                int alarmID = oneA.getInt("id");
                String tenantId = oneA.getString("tenant_id");
                // ip and port are trimmed so surrounding spaces in the response do not end up in
                // the address.
                String ip = oneA.getString("ip").trim();
                String port = oneA.getString("port").trim();
                String unitId = oneA.getString("unit_id");
                String panelId = oneA.getString("panel_id");
                String AlarmType = oneA.getString("type");

                // The seventh and eighth arguments are fixed strings, not values from the
                // response.
                groupAlarm = new GroupAlarm(
                        alarmID,
                        tenantId,
                        ip,
                        port,
                        unitId,
                        panelId,
                        "YOUR_ALARM_PANEL_KEY",
                        "YOUR_ALARM_PANEL_SECRET",
                        AlarmType
                );
            }
        }catch (Exception e){
            LogManager.ShowLog("bc207_stjerror ", "wrong json 18 " + e.getMessage());
        }

        return groupAlarm;
    }

    /**
     * Collects the first alarm panel of each group in the result array. Groups whose alarm_panel
     * array is empty add nothing, so the list can be shorter than the group list and its indexes
     * need not line up with groups. A group with no alarm_panel key ends the loop.
     */
    public ArrayList<GroupAlarm> getGroupAlarms(){
        JSONArray result;
        JSONArray alarmPanel;
        JSONObject oneA;
        JSONObject tempRes;
        ArrayList<GroupAlarm> groupAlarms = new ArrayList<>();
        try{
            result = data.getJSONArray("result");
            for (int i = 0 ; i < result.length() ; i ++){
                tempRes = result.getJSONObject(i);
                alarmPanel = tempRes.getJSONArray("alarm_panel");
                if(alarmPanel.length() > 0) {
                    oneA = alarmPanel.getJSONObject(0);
                    int alarmID = oneA.getInt("id");
                    String tenantId = oneA.getString("tenant_id");
                    String ip = oneA.getString("ip").trim();
                    String port = oneA.getString("port").trim();
                    String unitId = oneA.getString("unit_id");
                    String panelId = oneA.getString("panel_id");
                    String AlarmType = oneA.getString("type");

                    GroupAlarm tempGroupAlarm = new GroupAlarm(
                            alarmID,
                            tenantId,
                            ip,
                            port,
                            unitId,
                            panelId,
                            "YOUR_ALARM_PANEL_KEY",
                            "YOUR_ALARM_PANEL_SECRET",
                            AlarmType
                    );
                    groupAlarms.add(tempGroupAlarm);
                }
            }
        }catch (Exception e){
            LogManager.ShowLog("bc207_stjerror ", "wrong json 19 " + e.getMessage());
        }

        return groupAlarms;
    }

    /**
     * Builds the status of one ownership transfer from the result array, taking the last entry
     * when there are several and the only entry otherwise; an empty array throws and returns null.
     * isTemporary decides the type text and whether expire_date is read.
     */
    public GroupTransferStatus getGroupTransferStatus(Boolean isTemporary){
        JSONArray result;
        JSONObject oneResult;
        JSONObject currentOwnerObject;
        JSONObject newOwnerObject;
        JSONObject profileImageObject;
        String newOwnerImage = "";
        String currentOwnerImage = "";
        GroupTransferStatus oneGroupTransferStatus = null;
        String type = "permanent";

        try{
            // A result that is an object rather than an array also returns null.
            result = data.getJSONArray("result");

            // With three entries index 2 is used, and with one entry index 0, so both branches
            // come down to the last element.
            if(result.length() > 1) {
                oneResult = result.getJSONObject(result.length() - 1);
            }else {
                oneResult = result.getJSONObject(0);
            }
            String id = oneResult.getString("id");
            String groupID = oneResult.getString("group_id");
            String currentOwnerID = oneResult.getString("current_owner_id");
            String status = oneResult.getString("status");
            String expireDate = "";
            if(isTemporary){
                type = "temporary";
                // expire_date is required only for temporary transfers; a permanent one keeps an
                // empty expire date.
                expireDate = oneResult.getString("expire_date");
            }
            String startDate = oneResult.getString("start_date");
            String createdAt = oneResult.getString("created_at");


            // The transferto and owner objects are required. Only their profile pictures are
            // optional, defaulting to an empty string.
            newOwnerObject = oneResult.getJSONObject("transferto");
            String newOwnerID = newOwnerObject.getString("id");
            String newOwnerEmail = newOwnerObject.getString("email");
            String newOwnerLastName = newOwnerObject.getString("lastname");
            String newOwnerFirstName = newOwnerObject.getString("firstname");
            String newOwnerDisplayName = newOwnerObject.getString("displayname");
            String newOwnerPhone = newOwnerObject.getString("phone");
            try {
                profileImageObject = newOwnerObject.getJSONObject("profile_picture");
                newOwnerImage = profileImageObject.getString("url");
            }catch (Exception e){
                LogManager.ShowLog("bc207_stjerror ", "new owner profile picture not ready yet");
            }

            currentOwnerObject = oneResult.getJSONObject("owner");
            String currentOwnerDisplayName = currentOwnerObject.getString("displayname");
            try {
                profileImageObject = currentOwnerObject.getJSONObject("profile_picture");
                currentOwnerImage = profileImageObject.getString("url");
            }catch (Exception e){
                LogManager.ShowLog("bc207_stjerror ", "current owner profile picture not ready yet");
            }

            oneGroupTransferStatus = new GroupTransferStatus();
            oneGroupTransferStatus.setID(id);
            oneGroupTransferStatus.setGroupID(groupID);
            oneGroupTransferStatus.setCurrentOwnerID(currentOwnerID);
            oneGroupTransferStatus.setCurrentOwnerDisplayName(currentOwnerDisplayName);
            oneGroupTransferStatus.setCurrentOwnerProfileImage(currentOwnerImage);
            oneGroupTransferStatus.setStatus(status);
            oneGroupTransferStatus.setExpireDate(expireDate);
            oneGroupTransferStatus.setStartDate(startDate);
            oneGroupTransferStatus.setCreatedAt(createdAt);
            oneGroupTransferStatus.setNewOwnerID(newOwnerID);
            oneGroupTransferStatus.setNewOwnerEmail(newOwnerEmail);
            oneGroupTransferStatus.setNewOwnerLastName(newOwnerLastName);
            oneGroupTransferStatus.setNewOwnerFirstName(newOwnerFirstName);
            oneGroupTransferStatus.setNewOwnerDisplayName(newOwnerDisplayName);
            oneGroupTransferStatus.setNewOwnerPhone(newOwnerPhone);
            oneGroupTransferStatus.setNewOwnerProfileImage(newOwnerImage);
            oneGroupTransferStatus.setType(type);
        }catch (Exception e){
            LogManager.ShowLog("bc207_stjerror ", "wrong json 20 " + e.getMessage());
        }
        return oneGroupTransferStatus;
    }

    /**
     * Reads result.notifications as group invitations. id, user_id, trigger_by_user_id, action_id,
     * message, tenant_id and group_type_id are required, and a miss stops the loop. image,
     * group_name, created_at and the trigger's name and image are optional and become empty
     * strings.
     */
    public ArrayList<GroupInvitation> getGroupInvitations(){
        ArrayList<GroupInvitation> groupInvitations = new ArrayList<>();
        JSONArray result;
        JSONObject oneResult;
        try {
            result = data.getJSONObject("result").getJSONArray("notifications");
            for(int i = 0 ; i < result.length() ; i ++){
                oneResult = result.getJSONObject(i);
                int id = oneResult.getInt("id");

                String user_id = oneResult.getString("user_id");
                String trigger_by_user_id = oneResult.getString("trigger_by_user_id");
                String action_id = oneResult.getString("action_id");
                String message = oneResult.getString("message");
                String tenant_id = oneResult.getString("tenant_id");
                int group_type_id = oneResult.getInt("group_type_id");

                String group_image;
                try {
                    group_image = oneResult.getString("image");
                }catch (Exception e){
                    group_image = "";
                    LogManager.ShowLog("bc207_stjerror ", "group image is not ready yet");
                }

                String group_name;
                try {
                    group_name = oneResult.getString("group_name");
                }catch (Exception e){
                    group_name = "";
                    LogManager.ShowLog("bc207_stjerror ", "group name is not ready yet");
                }

                String created_at;
                try {
                    created_at = oneResult.getString("created_at");
                }catch (Exception e){
                    created_at = "";
                    LogManager.ShowLog("bc207_stjerror ", "created at is not ready yet");
                }

                String trigger_by_name;
                try {
                    trigger_by_name = oneResult.getString("trigger_by_name");
                }catch (Exception e){
                    trigger_by_name = "";
                    LogManager.ShowLog("bc207_stjerror ", "trigger name is not ready yet");
                }

                String trigger_by_image;
                try {
                    trigger_by_image = oneResult.getString("trigger_by_image");
                }catch (Exception e){
                    trigger_by_image = "";
                    LogManager.ShowLog("bc207_stjerror ", "trigger image is not ready yet");
                }

                GroupInvitation groupInvitation = new GroupInvitation(
                        id,
                        tenant_id,
                        user_id,
                        trigger_by_user_id,
                        created_at,
                        message,
                        group_image,
                        group_type_id,
                        action_id,
                        group_name,
                        trigger_by_name,
                        trigger_by_image
                );
                groupInvitations.add(groupInvitation);
            }
        }catch (Exception e){
            LogManager.ShowLog("bc207_stjerror ", "wrong json 21 " + e.getMessage());
        }

        return groupInvitations;
    }

    /**
     * Lists transfer requests from the result array, taking the group name from the nested group
     * object. The first entry missing a field ends the list, keeping earlier requests.
     */
    public ArrayList<GroupTransferStatus> getGroupTransferRequest(){
        ArrayList<GroupTransferStatus> groupTransferStatuses = new ArrayList<>();
        JSONArray result;
        JSONObject oneResult;
        GroupTransferStatus tempGroupTransferStatus;


        try{
            result = data.getJSONArray("result");

            for(int i = 0 ; i < result.length() ; i ++){
                oneResult = result.getJSONObject(i);

                String id = oneResult.getString("id");
                String groupID = oneResult.getString("group_id");
                String groupName = oneResult.getJSONObject("group").getString("name");
                String currentOwnerID = oneResult.getString("current_owner_id");
                String newOwnerID = oneResult.getString("new_owner_id");
                String status = oneResult.getString("status");
                String createdAt = oneResult.getString("created_at");

                tempGroupTransferStatus = new GroupTransferStatus();
                tempGroupTransferStatus.setID(id);
                tempGroupTransferStatus.setGroupID(groupID);
                tempGroupTransferStatus.setGroupName(groupName);
                tempGroupTransferStatus.setCurrentOwnerID(currentOwnerID);
                tempGroupTransferStatus.setNewOwnerID(newOwnerID);
                tempGroupTransferStatus.setStatus(status);
                tempGroupTransferStatus.setCreatedAt(createdAt);

                groupTransferStatuses.add(tempGroupTransferStatus);
            }
        }catch (Exception e){
            LogManager.ShowLog("bc207_stjerror ", "wrong json 22 " + e.getMessage());
        }


        return groupTransferStatuses;
    }

    /**
     * Maps each result entry to a Visitor with six text fields. An entry missing one ends the
     * list, keeping earlier visitors.
     */
    public ArrayList<Visitor> getTodayVisitor(){
        JSONArray result;
        JSONObject oneResult;
        Visitor tempVisitor;

        ArrayList<Visitor> visitors = new ArrayList<>();
        try{
            result = data.getJSONArray("result");
            for(int i = 0 ; i < result.length() ; i ++){
                oneResult = result.getJSONObject(i);

                String name = oneResult.getString("name");
                String dateIn = oneResult.getString("date_in");
                String qrcodeID = oneResult.getString("qrcode_id");
                String qrcodeImage = oneResult.getString("qrcode_image");
                String status = oneResult.getString("status");
                String tenantID = oneResult.getString("tenant_id");

                tempVisitor = new Visitor();
                tempVisitor.setVisitorName(name);
                tempVisitor.setDateIn(dateIn);
                tempVisitor.setQrcodeID(qrcodeID);
                tempVisitor.setQrcodeImage(qrcodeImage);
                tempVisitor.setStatus(status);
                tempVisitor.setTenantID(tenantID);

                visitors.add(tempVisitor);
            }
        }catch (Exception e){
            LogManager.ShowLog("bc207_stjerror ", "wrong json 23 " + e.getMessage());
        }


        return visitors;
    }

    /**
     * Maps each result entry to a monthly Payment. Amounts are kept as the text the server sent;
     * the month comes from month_name and the current payment from current_payments. groupId is
     * the caller's value, stamped onto every row.
     */
    public ArrayList<Payment> getPayment(String groupId)
    {
        ArrayList<Payment> list = new ArrayList<>();
        try {
            JSONArray result = data.getJSONArray("result");
            for(int i = 0; i < result.length(); i++)
            {
                // An entry missing any of its twelve fields ends the list, keeping the months
                // already added.
                JSONObject datum = result.getJSONObject(i);
                int id = datum.getInt("id");
                String month = datum.getString("month_name");
                String year = datum.getString("year");
                String statement_url = datum.getString("statement_url");
                String previous_bill_amount = datum.getString("previous_bill_amount");
                String last_payment_paid = datum.getString("last_payment_paid");
                String adjustment = datum.getString("adjustment");
                String overdue_amount = datum.getString("overdue_amount");
                String current_payment = datum.getString("current_payments");
                String outstanding_amount = datum.getString("outstanding_amount");
                String total_outstanding = datum.getString("total_outstanding");
                String due_date = datum.getString("due_date");
                Payment payment = new Payment();
                payment.setID(id);
                payment.setGroupID(groupId);
                payment.setMonth(month);
                payment.setYear(year);
                payment.setStatementUrl(statement_url);
                payment.setPreviousBillAmount(previous_bill_amount);
                payment.setLastPaymentPaid(last_payment_paid);
                payment.setAdjustment(adjustment);
                payment.setOverdueAmount(overdue_amount);
                payment.setCurrentPayment(current_payment);
                payment.setOutstandingAmount(outstanding_amount);
                payment.setTotalOutstanding(total_outstanding);
                payment.setDueDate(due_date);
                list.add(payment);
            }
        } catch (Exception e)
        {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 24 " + e.getMessage());
        }
        return list;
    }

    /**
     * Always returns an object, never null. description and payment_number come from the top level
     * and are set in order, so a missing payment_number still leaves the description set.
     */
    public CurrentPayment getPaymentInfo()
    {
        CurrentPayment payment = new CurrentPayment();
        try {
            String description = data.getString("description");
            String payment_number = data.getString("payment_number");
            payment.setDescription(description);
            payment.setReferenceNo(payment_number);
        } catch (Exception e)
        {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 25 " + e.getMessage());
        }
        return payment;
    }

    /**
     * Maps server contacts from the result array. The contact's id is read as text into the user
     * id; a non-empty id marks the contact registered (1) and an empty one unregistered (0). The
     * profile picture url and community type are optional, and the contact-id argument is always
     * empty here.
     */
    public ArrayList<UserContact> getContact()
    {
        ArrayList<UserContact> list = new ArrayList<>();
        try {
            JSONArray result = data.getJSONArray("result");
            for(int i = 0; i < result.length(); i++)
            {
                JSONObject response = result.getJSONObject(i);
                String display_name = response.getString("displayname");
                String email = response.getString("email");
                String phone = response.getString("phone");
                String user_id = response.getString("id");
                String profile_image = "";
                try {
                    JSONObject profile_picture = response.getJSONObject("profile_picture");
                    profile_image = profile_picture.getString("url");
                } catch (Exception e)
                {
                    LogManager.ShowLog("bc207_stjerror ", "profile Image is not ready yet");
                }
                String type = "";
                try
                {
                    JSONObject community_type = response.getJSONObject("community_type");
                    type = community_type.getString("type");
                } catch (Exception e)
                {
                    LogManager.ShowLog("bc207_stjerror ", "community type is not ready yet");
                }
                // Registration is derived, not read: any non-empty id text, including "0", counts
                // as registered.
                boolean isRegister = false;
                if(!user_id.equals(""))
                    isRegister = true;
                else
                    isRegister = false;
                UserContact contact = new UserContact(display_name, email, phone, user_id, "", profile_image, isRegister ? 1 : 0, type);
                list.add(contact);
            }
        } catch (Exception e)
        {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 26 " + e.getMessage());
        }
        return list;
    }

    /**
     * Reads saved contacts from result.contacts. contact_id must be a number and is turned into
     * text, and registration is judged from user_id being non-empty. No profile image is read, so
     * that argument is empty.
     */
    public ArrayList<UserContact> getLocalContact()
    {
        ArrayList<UserContact> list = new ArrayList<>();
        try {
            JSONObject result = data.getJSONObject("result");
            JSONArray contacts = result.getJSONArray("contacts");
            for(int i = 0; i < contacts.length(); i++)
            {
                JSONObject response = contacts.getJSONObject(i);
                String display_name = response.getString("name");
                String email = response.getString("email");
                String phone = response.getString("phone");
                String user_id = response.getString("user_id");
                String contact_id = response.getInt("contact_id") + "";
                String type = "";
                try
                {
                    JSONObject community_type = response.getJSONObject("community_type");
                    type = community_type.getString("type");
                } catch (Exception e)
                {
                    LogManager.ShowLog("bc207_stjerror ", "community type is not ready yet");
                }
                boolean isRegister = false;
                if(!user_id.equals(""))
                    isRegister = true;
                else
                    isRegister = false;
                UserContact contact = new UserContact(display_name, email, phone, user_id, contact_id, "", isRegister ? 1 : 0, type);
                list.add(contact);
            }
        } catch (Exception e)
        {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 27 " + e.getMessage());
        }
        return list;
    }

    /**
     * Flattens the zones of every area in result.areas into Alarm rows tagged with the caller's
     * d4u_id. Zone id, arm status and zone type arrive as text and go through Integer.parseInt, so
     * a non-numeric value ends the parse. The area name is optional.
     */
    public ArrayList<Alarm> getD4UAlarm(String d4u_id)
    {
        ArrayList<Alarm> list = new ArrayList<>();
        try {
            JSONObject result = data.getJSONObject("result");
            JSONArray areas = result.getJSONArray("areas");
            for(int i = 0; i < areas.length(); i++)
            {
                JSONObject area = areas.getJSONObject(i);
                // zones is read before the area name, so an area without zones ends the parse even
                // if its name is present.
                JSONArray zones = area.getJSONArray("zones");
                String area_name = "";
                try {
                    area_name = area.getString("name");
                } catch (Exception e)
                {
                    LogManager.ShowLog("bc207_stjerror ", "area name is not ready yet");
                }
                for(int j = 0; j < zones.length(); j++)
                {
                    JSONObject zone = zones.getJSONObject(j);
                    int zone_id = Integer.parseInt(zone.getString("id"));
                    String name = zone.getString("name");
                    String area_id = zone.getString("area_id");
                    int arm_status = Integer.parseInt(zone.getString("arm_status"));
                    int zone_type = Integer.parseInt(zone.getString("zone_type"));
                    // Status text is lowercased and mapped: "OK" gives 0, "Alert" gives 2, and
                    // anything else, including an unknown word, gives 1.
                    String zone_status = zone.getString("status").toLowerCase();
                    int status = 0;
                    switch (zone_status)
                    {
                        case "ok":
                            status = 0;
                            break;
                        case "alert":
                            status = 2;
                            break;
                        default:
                            status = 1;
                            break;
                    }
                    Alarm alarm =new Alarm(zone_id, name, area_id, area_name, arm_status, zone_type, status, d4u_id);
                    list.add(alarm);
                }
            }
        } catch (Exception e)
        {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 30 " + e.getMessage());
        }
        return list;
    }

    /**
     * Reads the top-level Info array, whose keys are capitalised, into Alarm rows with empty name
     * and area. Status text maps as in getD4UAlarm: ok gives 0, alert gives 2, anything else gives
     * 1.
     */
    public ArrayList<Alarm> getInfinityAlarm(String d4u_id)
    {
        ArrayList<Alarm> list = new ArrayList<>();
        try {
            JSONArray info = data.getJSONArray("Info");
            for(int i = 0; i < info.length(); i++)
            {
                JSONObject zone = info.getJSONObject(i);
                // ZoneId, ArmStatus and ZoneType are read as numbers here, unlike the text values
                // parsed in getD4UAlarm.
                int zone_id = zone.getInt("ZoneId");
                int arm_status = zone.getInt("ArmStatus");
                int zone_type = zone.getInt("ZoneType");
                String zone_status = zone.getString("Status").toLowerCase();
                int status = 0;
                switch (zone_status)
                {
                    case "ok":
                        status = 0;
                        break;
                    case "alert":
                        status = 2;
                        break;
                    default:
                        status = 1;
                        break;
                }
                Alarm alarm =new Alarm(zone_id, "", "", "", arm_status, zone_type, status, d4u_id);
                list.add(alarm);
            }
        } catch (JSONException e)
        {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 31 " + e.getMessage());
        }
        return list;
    }

    /**
     * Parses a delimited report instead of JSON. For "A,B,3:1:0:2|4:0:128:1" the last comma field
     * yields two entries. Zone 3 has arm 1, third field 0 and last field 2, giving status 0. Zone
     * 4 has arm 0, third field 128 and last field 1, giving status 2. The last colon field, not
     * the third, is passed as the zone type.
     */
    public static ArrayList<Alarm> getInfinityAlarm(String d4u_id, String data)
    {
        ArrayList<Alarm> list = new ArrayList<>();
        try {
            // The last comma-separated field holds the '|'-separated zone entries
            String[] t1 = data.split(",");
            String t2 = t1[t1.length - 1].trim();

            // The pipe is escaped because split takes a regular expression, where a bare | would
            // match everywhere.
            String[] t3 = t2.split("\\|");
            for(String c1: t3)
            {
                String[] t4 = c1.split(":");
                try {
                    int zone_id = Integer.parseInt(t4[0]);
                    int arm_status = Integer.parseInt(t4[1]);
                    int zone_type = Integer.parseInt(t4[2]);
                    // With exactly three fields the last one is the third, so both readings agree;
                    // with four or more they differ.
                    int tempzonetype = Integer.parseInt(t4[t4.length - 1]);
                    int status = 1;
                    // Entries whose last field is 3 or more always get status 1. Below 3, the
                    // third field decides: 0 gives 0, 1 gives 1, 128 gives 2, and any other value
                    // gives 1.
                    if(tempzonetype < 3)
                    {
                        switch (zone_type)
                        {
                            case 0:
                                status = 0;
                                break;
                            case 1:
                                status = 1;
                                break;
                            case 128:
                                status = 2;
                                break;
                            default:
                                status = 1;
                                break;
                        }
                    } else
                        status = 1;

                    Alarm alarm =new Alarm(zone_id, "", "", "", arm_status, tempzonetype, status, d4u_id);
                    list.add(alarm);
                } catch (Exception e)
                {
                    LogManager.ShowLog("bc207_stjerror ", "wrong json 32 " + e.getMessage());
                    // The first entry that cannot be parsed, for example "5:1" with too few
                    // fields, ends the loop. Earlier zones stay in the list and later ones are
                    // ignored.
                    break;
                }
            }
        } catch (Exception e)
        {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 32 " + e.getMessage());
        }
        return list;
    }

    /**
     * Returns 1 when result.overall_status reads "armed" in any letter case, and 0 for any other
     * value. current_status decides only when that read fails: "ARMED" gives 1 and anything else
     * 0.
     */
    public int getD4UArmStatus(String current_status)
    {
        int result = 0;
        if(current_status.equals("ARMED")) result = 1;
        try {
            // Locale.ENGLISH keeps the uppercase conversion independent of the device language.
            String end_result = data.getJSONObject("result").getString("overall_status").toUpperCase(Locale.ENGLISH);
            if(end_result.equals("ARMED")) result = 1;
            else result = 0;
        } catch (Exception e)
        {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 33 " + e.getMessage());
        }
        return result;
    }

    /**
     * Same rule as getD4UArmStatus, but reads the top-level Status key.
     */
    public int getInfinityArmStatus(String current_status)
    {
        int result = 0;
        if(current_status.equals("ARMED")) result = 1;
        try {
            String end_result = data.getString("Status").toUpperCase(Locale.ENGLISH);
            if(end_result.equals("ARMED")) result = 1;
            else result = 0;
        } catch (Exception e)
        {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 34 " + e.getMessage());
        }
        return result;
    }

    /**
     * Scans the delimited report and returns 1 if any entry's second colon field is 1; for
     * "A,3:0:0:2|4:1:0:1" the second entry gives 1. The scan stops at the first unparseable entry.
     * The result is set after the loop from what was seen, so current_status matters only when
     * data cannot be split at all, for example when it is null.
     */
    public static int getInfinityArmStatus(String current_status, String data)
    {
        int result = 0;
        if(current_status.equals("ARMED")) result = 1;
        try {
            // The last comma-separated field holds the '|'-separated zone entries
            String[] t1 = data.split(",");
            String t2 = t1[t1.length - 1].trim();

            String[] t3 = t2.split("\\|");
            Boolean isArmStatus = false;
            for(String c1: t3)
            {
                String[] t4 = c1.split(":");
                try {
                    // Only the second field is examined for the arm status.
                    int c_result = Integer.parseInt(t4[1]);
                    if(c_result == 1) isArmStatus = true;
                } catch (Exception e) {
                    break;
                }
            }
            if(isArmStatus) result = 1;
            else result = 0;
        } catch (Exception e)
        {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 35 " + e.getMessage());
        }
        return result;
    }

    /**
     * Builds the community's module list from result.modules. Each module gets the caller's
     * communityId and the position of the offline module with the same code; a module with no
     * offline match gets position 0. mobile_access defaults to "Y" when absent.
     */
    public ArrayList<CommunityModule> getCommunityModule(String communityId, ArrayList<CommunityModule> offlineModules)
    {
        ArrayList<CommunityModule> list = new ArrayList<>();
        try {
            JSONObject result = data.getJSONObject("result");
            JSONArray modules = result.getJSONArray("modules");
            for(int i = 0; i < modules.length(); i++)
            {
                JSONObject object = modules.getJSONObject(i);
                String name = object.getString("name");
                String code = object.getString("code");
                String active = object.getString("active");
                String mobile_access = "Y";
                try {
                    mobile_access = object.getString("mobile_access");
                } catch (Exception e)
                {
                    LogManager.ShowLog("bc207_stjerror ", "mobile access is not ready yet");
                }
                int position = 0;
                // The loop does not stop at a match, so if two offline modules share a code, the
                // later one's position wins.
                for(CommunityModule fab : offlineModules)
                {
                    if(fab.getCode().equals(code))
                    {
                        position = fab.getPosition();
                    }
                }
                list.add(new CommunityModule(name, code, active, mobile_access, communityId, position));
            }
        } catch (Exception e)
        {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 36 " + e.getMessage());
        }
        return list;
    }

    /**
     * Maps result.facility_notice entries to notices tagged with the caller's facility id.
     * sequences is kept as text.
     */
    public ArrayList<FacilityNotice> getFacilityNotice(String facilityId)
    {
        ArrayList<FacilityNotice> list = new ArrayList<>();
        try {
            JSONObject result = data.getJSONObject("result");
            JSONArray facility_notice = result.getJSONArray("facility_notice");
            for(int i = 0; i < facility_notice.length(); i++)
            {
                JSONObject object = facility_notice.getJSONObject(i);
                String sequences = object.getString("sequences");
                String notice = object.getString("notice");
                list.add(new FacilityNotice(sequences, notice, facilityId));
            }
        } catch (Exception e)
        {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 37 " + e.getMessage());
        }
        return list;
    }

    /**
     * Maps result entries to Noticeboard rows for groupId. subject becomes the title and
     * preview_message the content. photo, video, audio and pdf are required text. type is optional
     * and defaults to 0. The two 0 arguments before pdf are fixed values.
     */
    public ArrayList<Noticeboard> getNoticeboard(String groupId)
    {
        ArrayList<Noticeboard> list = new ArrayList<>();
        try {
            JSONArray datas = data.getJSONArray("result");
            for(int i = 0; i < datas.length(); i++)
            {
                JSONObject object = datas.getJSONObject(i);
                String id = object.getString("id");
                String title = object.getString("subject");
                String content = object.getString("preview_message");
                String expiry_date = object.getString("expiry_date");
                String message = object.getString("message");
                String photo = object.getString("photo");
                String video = object.getString("video");
                String audio = object.getString("audio");
                String publish_date = object.getString("published_date");
                String pdf = object.getString("pdf");
                int type = 0;
                try
                {
                    type = object.getInt("type");
                } catch (Exception e)
                {
                    LogManager.ShowLog("bc207_stjerror ", "type is not ready yet");
                }

                list.add(new Noticeboard(id, title, content, expiry_date, message, photo, video, audio, publish_date, groupId, 0, 0, pdf, type));
            }
        } catch (Exception e)
        {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 38 " + e.getMessage());
        }
        return list;
    }

    /**
     * Builds the user's settings record from result.token and the id and user_id of
     * result.profile; those three are required. The PIN is optional and comes from a JSON string
     * nested in the first settings entry. The status is always set to 1.
     */
    public UserSetting getUserSetting()
    {
        UserSetting model = null;
        try {
            JSONObject result = data.getJSONObject("result");
            JSONObject profile = result.getJSONObject("profile");
            // token is read from result, not from profile.
            String token = result.getString("token");
            String userid = profile.getString("user_id");
            int id = profile.getInt("id");
            String pin = "";
            try
            {
                // Two levels of parsing: settings[0].settings holds JSON as a string, which is
                // parsed again to read passcode. Any step failing leaves the PIN empty.
                JSONArray settings = profile.getJSONArray("settings");
                JSONObject object = settings.getJSONObject(0);
                String temp_data = object.getString("settings");
                JSONObject pin_data = new JSONObject(temp_data);
                pin = pin_data.getString("passcode");
            } catch (Exception e)
            {
                LogManager.ShowLog("bc207_stjerror ", "pin is not ready yet");
            }
            model = new UserSetting();
            model.setID(id);
            model.setUserID(userid);
            model.setToken(token);
            model.setStatus(1);
            model.setPin(pin);
        } catch (Exception e)
        {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 39 " + e.getMessage());
        }
        return model;
    }

    /**
     * Maps booking history rows for one facility. The full timeSlots array is kept as its JSON
     * text. Slot type and type id come from the first slot, and the advance payment day from the
     * first post_reservation entry. The caller's facilityid and id follow type_id, in that order.
     */
    public ArrayList<FacilityBookingHistory> getFacilityBookingHistory(String id, String facilityid)
    {
        ArrayList<FacilityBookingHistory> list = new ArrayList<>();
        try {
            JSONArray result = data.getJSONArray("result");
            for(int i = 0; i < result.length(); i++)
            {
                JSONObject response = result.getJSONObject(i);
                int resid = response.getInt("id");
                String reservation_no = response.getString("reservation_no");
                String name = response.getString("name");
                // status is an object whose id is kept as the status id; the top-level name is
                // passed as the name.
                JSONObject reservation_status = response.getJSONObject("status");
                String status_id = reservation_status.getString("id");
                String total = response.getString("total");
                String require_deposit = response.getString("require_deposit");
                String require_payment = response.getString("require_payment");
                String payment_charge = response.getString("payment_charge");
                String deposit_charge = response.getString("deposit_charge");
                JSONArray timeSlots = response.getJSONArray("timeSlots");
                // Kept as JSON text rather than parsed, so the whole slot list travels in one
                // string field.
                String timeslot = timeSlots.toString();
                String slot_type = "";
                String type_id = "";
                // An empty slot array is valid and leaves type and type id empty. A first slot
                // lacking type or type_id is also tolerated.
                if(timeSlots.length() > 0)
                {
                    try
                    {
                        slot_type = timeSlots.getJSONObject(0).getString("type");
                        type_id = timeSlots.getJSONObject(0).getString("type_id");
                    } catch (Exception e)
                    {
                        LogManager.ShowLog("bc207_stjerror ", "time slot is not ready yet");
                    }
                }
                // post_reservation must be present even though only its first entry is used. An
                // empty array leaves the advance payment day empty.
                JSONArray post_reservation = response.getJSONArray("post_reservation");
                String advance_payment_day = "";
                if(post_reservation.length() > 0)
                {
                    try
                    {
                        advance_payment_day = post_reservation.getJSONObject(0).getString("advance_payment_day");
                    } catch (Exception e)
                    {
                        LogManager.ShowLog("bc207_stjerror ", "time slot is not ready yet");
                    }
                }
                FacilityBookingHistory fbh = new FacilityBookingHistory(resid, reservation_no, name, status_id, total, require_deposit, require_payment, payment_charge, deposit_charge, timeslot, slot_type, type_id, facilityid, id, advance_payment_day);
                list.add(fbh);
            }
        } catch (Exception e)
        {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 40 " + e.getMessage());
        }
        return list;
    }



    /*
    Calendar
    */

    public ArrayList<CalendarSchedule> getCalendarSchedules(){

        // Maps calendar entries from the result array. Each entry's type selects extra data: "vms"
        // stores data.id; "facility" stores data.reservation_no and the timeslot array as JSON
        // text; other types leave both empty. The reminder array is required even when empty.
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

                // Type matching is exact, so "VMS" or "Facility" would fall through with no extra
                // data.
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
                            // timeslot is read from the entry itself, not from its data object.
                            timeSlot = JSONObj.getJSONArray("timeslot").toString();
                        } catch(Exception e){
                            LogManager.ShowLog("bc207_stjerror ", "timeslot is not ready yet");
                        }
                        break;

                }

                ArrayList<CalendarSchedule.Reminder> reminderArr = new ArrayList<>();

                // A missing reminder array ends the whole list at this entry, unlike the optional
                // per-type data above.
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

        // Maps result.cctv cameras, stamping each with the caller's client code. All twelve fields
        // are required. The constructor takes camera_type_name before the DVR credentials, a
        // different order from the reads.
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

        // Keeps only calendar entries whose type is "facility" and maps their data object to
        // FacilityBookingHistory. Every entry, of any type, must have a type key or the loop ends.
        // The facility title is optional and comes from data.facility_name.title.
        ArrayList<FacilityBookingHistory> idArr = new ArrayList<>();

        try {

            JSONArray resultJSONArray = this.data.getJSONArray("result");

            for(int i = 0; i < resultJSONArray.length(); i++){

                JSONObject arr = resultJSONArray.getJSONObject(i);

                if(arr.getString("type").equals("facility")){

                    // This local data shadows the field of the same name; from here on, data means
                    // the entry's data object.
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

                    String client_code = data.getString("group_code");

                    String name = "";

                    try{
                        name = data.getJSONObject("facility_name").getString("title");
                    } catch(Exception e){
                        LogManager.ShowLog("bc207_stjerror ", "facility name is not ready yet");
                    }

                    String advance_payment_day = "";

                    // post_reservation is read from the calendar entry, not from its data object.
                    JSONArray postReservation = arr.getJSONArray("post_reservation");

                    if(postReservation.length() > 0){

                        try{
                            advance_payment_day = postReservation.getJSONObject(0).getString("advance_payment_day");
                        } catch(Exception e){
                            LogManager.ShowLog("bc207_stjerror ", "time slot is not ready yet");
                        }

                    }

                    // Compared with getFacilityBookingHistory, positions 10, 12 and 13 are empty
                    // strings here. The facility title takes position 11 and the group code
                    // position 14.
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

        // Reads only the first entry of result.history and maps its data array to status cards.
        // Each card's id and inviter name come from its first invitation. Cards whose status is
        // "rejected" are left out, and every card gets the category "categories_status_visitor".
        ArrayList<VisitorCard> id = new ArrayList<>();

        try {

            // Any step of this path failing, including an empty history array, returns an empty
            // list.
            JSONArray arr = this.data.getJSONObject("result").getJSONArray("history").getJSONObject(0).getJSONArray("data");

            for(int i = 0; i < arr.length(); i++){

                JSONObject vmsJO = arr.getJSONObject(i);
                // Each card needs at least one invitation; a card with an empty invitation array
                // ends the list.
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

                // Only cancelled cards read the cancellation time, from the first entry of the
                // array under the key "hisory" as spelled. A cancelled card without it ends the
                // list.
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
                status_vc.setGroupID(tenantID);

                // Filtering happens after all fields are read, so a rejected card with a missing
                // field still ends the list.
                if(!status_vc.getStatus().equals("rejected"))
                    id.add(status_vc);

            }

        } catch(Exception e){
        LogManager.ShowLog("bc207_stjerror ", "wrong json 44 " + e.getMessage());
        }

        return id;

    }

    /**
     * Keeps only calendar entries of type "vms" and maps their data to visitor cards with the
     * category "categories_calendar_visitor".
     */
    public ArrayList<VisitorCard> getCalendarVisitorCard(){

        ArrayList<VisitorCard> exportArr = new ArrayList<>();

        try {

            JSONArray resultJSONArray = this.data.getJSONArray("result");

            for(int i = 0; i < resultJSONArray.length(); i++){

                JSONObject arr = resultJSONArray.getJSONObject(i);

                // A non-vms entry is skipped without reading its data; only its type key is
                // required.
                if(arr.getString("type").equals("vms")){

                    JSONObject data = arr.getJSONObject("data");

                    int id = data.getInt("id");

                    String inviterName = "";

                    try{

                        JSONArray invitation = data.getJSONArray("invitation");

                        // Loops over every invitation but keeps only the last inviter_name. An
                        // empty invitation array leaves the name empty.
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
     * Maps the result array to visitor cards for the caller's tenant and category. The inviter
     * name comes from the first source that yields a non-empty value, in this order:
     * invitation[0].inviter_name, invitation[0].user_id, top-level inviter_name, top-level
     * user_id. car_plate_number is required here, unlike in the calendar parser.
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
                    // invitation[0] is tried first. An empty invitation array or a missing key is
                    // only logged, and the next source is tried.
                    inviterName = dataJSONObj.getJSONArray("invitation").getJSONObject(0).getString("inviter_name");
                } catch(Exception e){
                    LogManager.ShowLog("bc207_stjerror ", "inviter name of invitation not ready yet");
                }

                // An explicitly empty inviter_name counts as missing and moves on to the next
                // source.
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
     * Single-card form of the list parser, reading the result object. Its inviter fallback stops
     * after invitation[0].user_id, and it sets no category or group. Any missing required field
     * returns null.
     */
    public VisitorCard getVmsVisitorCard(){

        VisitorCard vc = null;

        try {

            JSONObject resultJSONObj = this.data.getJSONObject("result");

            int id = resultJSONObj.getInt("id");

            String inviterName = "";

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

        // Merges caller-supplied settings over the stored ones and wraps the merged JSON, as a
        // string, under the key "settings". Stored settings come from result.settings, which holds
        // JSON text. For stored {"a":1,"b":2} and new {"b":3}, the string holds a=1 and b=3. When
        // the stored settings cannot be read, only newSettings is wrapped, so stored keys are not
        // carried over.
        JSONObject settings = new JSONObject();

        try {

            String settingsStr = this.data.getJSONObject("result").getString("settings");

            JSONObject settingsJSONObj = new JSONObject(settingsStr);
            // Keys from newSettings are put one by one over the stored object. A stored key absent
            // from newSettings survives, and a key present in both takes the new value.
            Iterator<String> iterator = newSettings.keys();
            while(iterator.hasNext())
            {
                String key = iterator.next();
                settingsJSONObj.put(key, newSettings.get(key));
            }

            // The merged settings go in as text, not as a nested object.
            settings.put("settings", settingsJSONObj.toString());

        } catch(Exception e){
            LogManager.ShowLog("bc207_stjerror ", "wrong json 48 " + e.getMessage());

            try {
                // Fallback used when there is no stored settings text or it is not valid JSON.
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

        // Returns the setting built from the last entry of result.client_setting, stamped with the
        // caller's tenant id, since each iteration replaces the previous one. An empty array gives
        // null. If a later entry lacks a field, the object built from the entry before it is
        // returned.
        ClientSetting clientSetting = null;

        try {

            JSONArray resultJSONArray = this.data.getJSONObject("result").getJSONArray("client_setting");

            for(int i = 0; i < resultJSONArray.length(); i++){

                JSONObject resultJSONObj = resultJSONArray.getJSONObject(i);

                // All fifteen values are required for each entry, and the payment gateway fields
                // are copied as text.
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

        return clientSetting;

    }



    /**
     * Copies result's nexthub project id, key and unit id into preferences and returns nothing.
     * The writes happen in order, so a missing key stops the remaining writes but keeps the
     * earlier ones.
     */
    public void getNextHubProjectDetails(Context context) {
        try {


            JSONObject obj = data.getJSONObject("result");

            PreferenceManager.setNextHubProjectIdPreference(context,obj.getString("nexthub_project_id"));
            PreferenceManager.setNextHubProjectKeyPreference(context,obj.getString("nexthub_project_key"));
            PreferenceManager.setNextHubUnitIdPreference(context,obj.getString("nexthub_unit_id"));

            // Reads two of the stored values back for the log.
            LogManager.ShowLog("aaaa",PreferenceManager.getNextHubProjectIdPreference(context));
            LogManager.ShowLog("aaaa",PreferenceManager.getNextHubUnitIdPreference(context));

        } catch(JSONException ne) {
            ne.printStackTrace();
        }

    }


    /**
     * Maps the top-level config array to key/value pairs. An entry lacking either ends the list.
     */
    public ArrayList<Config> getConfig() {

        ArrayList<Config> configArray = new ArrayList<Config>();
        try {

            JSONArray msgArray = data.getJSONArray("config");
            for (int i = 0; i < msgArray.length(); i++) {
                JSONObject actor = msgArray.getJSONObject(i);

                String key = actor.getString("key");

                String value = actor.getString("value");

                Config config = new Config(key, value);

                configArray.add(config);

            }

        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 50 " + e.getMessage());
        }
        return configArray;
    }

    /**
     * Maps the top-level slider array. seq_no becomes the slider's second constructor argument.
     */
    public ArrayList<Slider> getSlider() {

        ArrayList<Slider> sliderArray = new ArrayList<Slider>();
        try {

            JSONArray msgArray = data.getJSONArray("slider");
            for (int i = 0; i < msgArray.length(); i++) {
                JSONObject actor = msgArray.getJSONObject(i);

                int id = actor.getInt("id");

                int postId = actor.getInt("seq_no");

                String url = actor.getString("url");

                Slider slider = new Slider(id, postId, url);

                sliderArray.add(slider);
            }

        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 51 " + e.getMessage());
        }
        return sliderArray;
    }

    /**
     * Maps the top-level block array. name, status, type, seq_no and url are all required for each
     * block.
     */
    public ArrayList<Block> getBlock() {

        ArrayList<Block> blockArray = new ArrayList<Block>();
        try {

            JSONArray msgArray = data.getJSONArray("block");
            for (int i = 0; i < msgArray.length(); i++) {
                JSONObject actor = msgArray.getJSONObject(i);

                int id = actor.getInt("id");

                String name = actor.getString("name");

                String status = actor.getString("status");

                int type = actor.getInt("type");

                int postId = actor.getInt("seq_no");

                String url = actor.getString("url");

                Block block = new Block(id, name, status, type, postId, url);

                blockArray.add(block);
            }

        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 52 " + e.getMessage());
        }
        return blockArray;
    }

    /**
     * Returns a list holding at most one url, taken from the banner_url object; the list is empty
     * when that object is absent.
     */
    public ArrayList<String> getAdvertisementBanner() {

        ArrayList<String> urlArray = new ArrayList<String>();
        try {
                JSONObject actor = data.getJSONObject("banner_url");
                String url = actor.getString("url");
                urlArray.add(url);
        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 53 " + e.getMessage());
        }
        return urlArray;
    }

    /**
     * Maps the top-level content_list to Advertisement summaries. url becomes the image and
     * headline_background the last argument.
     */
    public ArrayList<Advertisement> getAdvertisementList() {

        ArrayList<Advertisement> advArray = new ArrayList<Advertisement>();
        try {

            JSONArray msgArray = data.getJSONArray("content_list");
            for (int i = 0; i < msgArray.length(); i++) {
                JSONObject actor = msgArray.getJSONObject(i);

                int advertisementID = actor.getInt("id");

                String title = actor.getString("title");

                String desc = actor.getString("description");

                String startTime = actor.getString("start_time");

                String endTime = actor.getString("end_time");

                String img = actor.getString("url");

                String hline = actor.getString("headline_background");

                Advertisement advertisement = new Advertisement(advertisementID, title, desc, startTime, endTime, img, hline);

                advArray.add(advertisement);
            }

        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 54 " + e.getMessage());
        }
        return advArray;
    }

    /**
     * Static: parses the advertisement's getSliders() text as a JSON array of objects with id and
     * url. No seq_no is read, so each slider gets 0 in that position.
     */
    public static ArrayList<Slider> getAdvertisementSlider(Advertisement adv) {

        ArrayList<Slider> sliderArray = new ArrayList<Slider>();
        try {

            JSONArray msgArray = new JSONArray(adv.getSliders());
            for (int i = 0; i < msgArray.length(); i++) {

                JSONObject slider = msgArray.getJSONObject(i);

                int id = slider.getInt("id");

                String url = slider.getString("url");

                Slider sl = new Slider(id, 0, url);

                sliderArray.add(sl);

            }

        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 55 " + e.getMessage());
        }
        return sliderArray;
    }

    /**
     * Builds the detailed advertisement from the top-level slider array and content object. The
     * slider array is stored as its JSON text. form_id is optional and defaults to 0; every other
     * content field is required, and a miss returns null.
     */
    public Advertisement getAdvertisementDetail() {

        Advertisement advData = null;
        try {

            // slider is read first, so a response without it returns null even when content is
            // complete.
            JSONArray slide = data.getJSONArray("slider");

            JSONObject content = data.getJSONObject("content");

            String title = content.getString("title");

            String desc = content.getString("description");

            String startTime = content.getString("start_time");

            String endTime = content.getString("end_time");

            String info = content.getString("content");

            int blockId = content.getInt("block_id");

            String image = content.getString("sliding_image");

            String hLine = content.getString("headline");

            String contactButtonColor = content.getString("background_color");

            String textColor = content.getString("headline_text");

            String hLineColor = content.getString("headline_background");

            String addButton = content.getString("contact_button");

            String addButtonColor = content.getString("contact_button_text");

            int formId = 0;
            try {
                // A missing form_id is logged with the same tag as the outer failure but does not
                // stop the build.
                formId = content.getInt("form_id");
            } catch (Exception e) {
                LogManager.ShowLog("bc207_stjerror ", "wrong json 56 " + e.getMessage());
            }

            // Positional constructor whose argument names differ from the keys: background_color
            // feeds contactButtonColor and headline_text feeds textColor. The order must follow
            // the constructor.
            advData = new Advertisement(title, desc, startTime, endTime, slide.toString(), info, blockId, image, hLine, contactButtonColor, textColor, hLineColor, addButton, addButtonColor, formId);

        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 56 " + e.getMessage());
        }
        return advData;
    }

    /**
     * Maps bookmark_list entries to Advertisement objects through setters. The id comes from
     * content_id and the image from media_url.
     */
    public ArrayList<Advertisement> getBookmarks() {

        ArrayList<Advertisement> advArray = new ArrayList<Advertisement>();
        try {

            JSONArray msgArray = data.getJSONArray("bookmark_list");
            for (int i = 0; i < msgArray.length(); i++) {

                JSONObject actor = msgArray.getJSONObject(i);

                int advertisementID = actor.getInt("content_id");

                String title = actor.getString("title");

                String desc = actor.getString("description");

                String startTime = actor.getString("start_time");

                String endTime = actor.getString("end_time");

                String img = actor.getString("media_url");

                Advertisement advertisement = new Advertisement();
                advertisement.setAdvertisementID(advertisementID);
                advertisement.setTitle(title);
                advertisement.setDescription(desc);
                advertisement.setStartTime(startTime);
                advertisement.setEndTime(endTime);
                advertisement.setImageUrl(img);

                advArray.add(advertisement);
            }

        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 57 " + e.getMessage());
        }
        return advArray;
    }

    /**
     * Reads the top-level form object. Its field array is kept as JSON text, the same kind of
     * array text that getFormQuestion(ContactForm) parses from getFields().
     */
    public ContactForm getContactFrom() {

        ContactForm cf = null;
        try {

            JSONObject form = data.getJSONObject("form");

            int id = form.getInt("id");

            String name = form.getString("name");

            String title = form.getString("title");

            String message = form.getString("message");

            String fields = form.getJSONArray("field").toString();

            String status = form.getString("status");

            cf = new ContactForm(id, name, title, message, fields, status);


        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 58 " + e.getMessage());
        }
        return cf;
    }

    /**
     * Static: parses the form's fields text as an array of questions, each needing id, name, type
     * and option. The first incomplete question ends the list.
     */
    public static ArrayList<FormQuestion> getFormQuestion(ContactForm cf) {

        ArrayList<FormQuestion> formArray = new ArrayList<FormQuestion>();
        try {

            JSONArray formQuestions = new JSONArray(cf.getFields());

            for (int i = 0; i < formQuestions.length(); i++) {

                JSONObject actor = formQuestions.getJSONObject(i);

                int id = actor.getInt("id");

                String name = actor.getString("name");

                String type = actor.getString("type");

                String option = actor.getString("option");

                FormQuestion fq = new FormQuestion(id, name, type, option);

                formArray.add(fq);
            }

        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 59 " + e.getMessage());
        }
        return formArray;
    }

    /**
     * Static: parses the advertisement's getContent() text as question objects. Here the label
     * comes from question, and seq_no is required, unlike the ContactForm variant.
     */
    public static ArrayList<FormQuestion> getFormQuestion(Advertisement adv) {

        ArrayList<FormQuestion> formArray = new ArrayList<FormQuestion>();
        try {

            JSONArray formQuestions = new JSONArray(adv.getContent());

            for (int i = 0; i < formQuestions.length(); i++) {

                JSONObject actor = formQuestions.getJSONObject(i);

                int id = actor.getInt("id");
                int seqNo = actor.getInt("seq_no");

                String name = actor.getString("question");

                String type = actor.getString("type");

                String option = actor.getString("option");

                FormQuestion fq = new FormQuestion(id, seqNo, name, type, option);

                formArray.add(fq);
            }

        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 60 " + e.getMessage());
        }
        return formArray;
    }

    /**
     * Returns the top-level url, or null when it is absent.
     */
    public String getNearMe() {

        String nearMe = null;
        try {

            String url = data.getString("url");

            nearMe = url;

        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 61 " + e.getMessage());
        }
        return nearMe;
    }


    //End of Smart Marketing


    public ArrayList<UserManual> getUserManual(String reference) {

        // Maps the result array to manuals, each tagged with the caller's reference. id, title,
        // description and file_url are required.
        ArrayList<UserManual> userManualArray = new ArrayList<UserManual>();
        try {

            JSONArray msgArray = data.getJSONArray("result");
            for (int i = 0; i < msgArray.length(); i++) {
                JSONObject actor = msgArray.getJSONObject(i);

                String id = actor.getString("id");

                String title = actor.getString("title");

                String description = actor.getString("description");

                String fileUrl = actor.getString("file_url");

                UserManual us = new UserManual(id, title, description, fileUrl, reference);

                userManualArray.add(us);
            }

        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 62 " + e.getMessage());
        }
        return userManualArray;
    }

    /**
     * Maps the result array to floor plans tagged with the caller's reference. The image link
     * comes from floor_plan.
     */
    public ArrayList<FloorPlan> getFloorPlan(String reference) {

        ArrayList<FloorPlan> floorPlanArray = new ArrayList<FloorPlan>();
        try {

            JSONArray msgArray = data.getJSONArray("result");
            for (int i = 0; i < msgArray.length(); i++) {
                JSONObject actor = msgArray.getJSONObject(i);

                String id = actor.getString("id");

                String type = actor.getString("type");

                String description = actor.getString("description");

                String floorUrl = actor.getString("floor_plan");

                FloorPlan fp = new FloorPlan(id, type, description, floorUrl, reference);

                floorPlanArray.add(fp);
            }

        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 63 " + e.getMessage());
        }
        return floorPlanArray;
    }

    /**
     * Maps the result array to downloadable forms, using form_file and form_description, each
     * tagged with the caller's reference.
     */
    public ArrayList<OnlineForm> getOnlineForm(String reference) {

        ArrayList<OnlineForm> onlineFormArray = new ArrayList<OnlineForm>();
        try {

            JSONArray msgArray = data.getJSONArray("result");
            for (int i = 0; i < msgArray.length(); i++) {
                JSONObject actor = msgArray.getJSONObject(i);

                String id = actor.getString("id");

                String formFile = actor.getString("form_file");

                String formDescription = actor.getString("form_description");

                OnlineForm of = new OnlineForm(id, formFile, formDescription, reference);

                onlineFormArray.add(of);
            }

        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 64 " + e.getMessage());
        }
        return onlineFormArray;
    }

    /**
     * Maps the result array to library contacts from contact_file and contact_description, tagged
     * with the caller's reference.
     */
    public ArrayList<Contact> getLibraryContact(String reference) {

        ArrayList<Contact> libraryContactArray = new ArrayList<Contact>();
        try {

            JSONArray msgArray = data.getJSONArray("result");
            for (int i = 0; i < msgArray.length(); i++) {
                JSONObject actor = msgArray.getJSONObject(i);

                String id = actor.getString("id");

                String contactFile = actor.getString("contact_file");

                String contactDescription = actor.getString("contact_description");

                Contact uc = new Contact(id, contactFile, contactDescription, reference);

                libraryContactArray.add(uc);
            }

        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json contact " + e.getMessage());
        }
        return libraryContactArray;
    }

    /**
     * Maps the result array to meeting minutes from meeting_file and subject, tagged with the
     * caller's reference.
     */
    public ArrayList<MeetingMinute> getMeetingMinute(String reference) {

        ArrayList<MeetingMinute> meetingMinuteArray = new ArrayList<MeetingMinute>();
        try {

            JSONArray msgArray = data.getJSONArray("result");
            for (int i = 0; i < msgArray.length(); i++) {
                JSONObject actor = msgArray.getJSONObject(i);

                String id = actor.getString("id");

                String meetingFile = actor.getString("meeting_file");

                String subject = actor.getString("subject");

                MeetingMinute fp = new MeetingMinute(id, meetingFile, subject, reference);

                meetingMinuteArray.add(fp);
            }

        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json meeting minute " + e.getMessage());
        }
        return meetingMinuteArray;
    }

    /**
     * Only result entries whose id is 1 or 2 contribute. Their category arrays are flattened into
     * contacts that carry that id as the group and the caller's reference. Entries with any other
     * id are skipped, but an entry without an id ends the parse.
     */
    public ArrayList<UsefulContact> getUsefulContact(String reference) {

        ArrayList<UsefulContact> usefulContactArray = new ArrayList<UsefulContact>();
        try {

            JSONArray msgArray = data.getJSONArray("result");
            for (int i = 0; i < msgArray.length(); i++) {
                JSONObject actor = msgArray.getJSONObject(i);

                // getInt coerces numeric text, so an id sent as "1" also matches.
                if (actor.getInt("id") == 1 || actor.getInt("id") == 2) {

                    int groupId = actor.getInt("id");

                    JSONArray cate = actor.getJSONArray("category");

                    for (int j = 0; j < cate.length(); j++) {
                        JSONObject contact = cate.getJSONObject(j);

                        String categoryId = contact.getString("id");

                        String name = contact.getString("name");

                        String position = contact.getString("position");

                        String phone = contact.getString("phone");

                        String profile = contact.getString("profile");

                        String role = "";

                        // role is optional and stays empty when absent; the other five contact
                        // fields are required.
                        try {
                            role = contact.getString("role");
                        } catch (Exception e0) {
                            LogManager.ShowLog("bc207_stjerror ", "role is not ready yet");
                        }

                        UsefulContact uc = new UsefulContact(categoryId, name, position, phone, profile, role, groupId, reference);

                        usefulContactArray.add(uc);
                    }
                }
            }

        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 65 " + e.getMessage());
        }
        return usefulContactArray;
    }

    /**
     * Maps the result array to house rules from file and description, tagged with the caller's
     * reference.
     */
    public ArrayList<HouseRule> getHouseRule(String reference) {

        ArrayList<HouseRule> houseRuleArray = new ArrayList<HouseRule>();
        try {

            JSONArray msgArray = data.getJSONArray("result");
            for (int i = 0; i < msgArray.length(); i++) {
                JSONObject actor = msgArray.getJSONObject(i);

                String id = actor.getString("id");

                String file = actor.getString("file");

                String description = actor.getString("description");

                HouseRule hr = new HouseRule(id, file, description, reference);

                houseRuleArray.add(hr);
            }

        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json house rule " + e.getMessage());
        }
        return houseRuleArray;
    }

    /**
     * Maps feedback categories from the result array. id, category_name and category_type are
     * required.
     */
    public ArrayList<GeneralFeedback> getGeneralFeedback() {

        ArrayList<GeneralFeedback> generalFeedbackArray = new ArrayList<GeneralFeedback>();
        try {

            JSONArray msgArray = data.getJSONArray("result");
            for (int i = 0; i < msgArray.length(); i++) {
                JSONObject actor = msgArray.getJSONObject(i);

                String id = actor.getString("id");

                String name = actor.getString("category_name");

                String type = actor.getString("category_type");

                int sort = 0;

                try {
                    // category_sort arrives as text and is converted. 0 is used when it is absent
                    // or not a number, such as "2a".
                    sort = Integer.valueOf(actor.getString("category_sort"));
                } catch (Exception e0) {
                    LogManager.ShowLog("bc207_stjerror ", "sort is not ready yet");
                }

                GeneralFeedback gf = new GeneralFeedback(id, name, type, sort);

                generalFeedbackArray.add(gf);
            }

        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 66 " + e.getMessage());
        }
        return generalFeedbackArray;
    }

    /**
     * Reads id, status and created_at from the result object; null if any is missing.
     */
    public TransactionReportStatus getTransactionReportStatus() {

        TransactionReportStatus trs = null;
        try {

            JSONObject result = data.getJSONObject("result");

            String id = result.getString("id");

            String status = result.getString("status");

            String createdAt = result.getString("created_at");

            trs = new TransactionReportStatus(id, status, createdAt);
        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 67 " + e.getMessage());
        }
        return trs;
    }

    /**
     * Flattens result.facilities, a list of facility types each holding its own facilities array,
     * into one Facility per inner facility. The type's id, name, active flag and type id are
     * repeated on each, along with the caller's project id and name. Booleans become 1 or 0.
     */
    public ArrayList<Facility> getFacility(String projectId, String projectName) {

        ArrayList<Facility> facilityArray = new ArrayList<Facility>();
        try {

            JSONObject result = data.getJSONObject("result");

            JSONArray facilities = result.getJSONArray("facilities");

            for (int i = 0; i < facilities.length(); i++) {

                JSONObject actor = facilities.getJSONObject(i);

                // Errors are caught per type. A facility missing a required field ends that type's
                // remaining facilities, and the loop moves to the next type. Only JSONException is
                // caught here; other exceptions end the whole parse.
                try {
                    int id = actor.getInt("id");

                    String name = actor.getString("name");

                    // active, require_payment, require_deposit and require_booking must be
                    // booleans; each is stored as 1 or 0.
                    int active = actor.getBoolean("active") ? 1 : 0;

                    String typeId = actor.getString("type_id");

                    JSONArray fac = actor.getJSONArray("facilities");

                    for (int j = 0; j < fac.length(); j++) {

                        JSONObject facility = fac.getJSONObject(j);

                        int facilityId = facility.getInt("id");

                        String title = facility.getString("title");

                        String information = "";

                        try {
                            // info is optional and stays empty when absent; content is required.
                            information = facility.getString("info");
                        } catch (Exception e0) {
                            LogManager.ShowLog("bc207_stjerror ", "information is not ready yet");
                        }

                        String content = facility.getString("content");

                        int quantity = facility.getInt("quantity");

                        int slot = facility.getInt("slot_allowed_in_limit_day");

                        int freeUser = facility.getInt("available_token");

                        int advanceBooking = facility.getInt("advance_booking_day");

                        int advancePayment = facility.getInt("advance_payment_day");

                        int paymentCharge = facility.getBoolean("require_payment") ? 1 : 0;

                        int depositCharge = facility.getBoolean("require_deposit") ? 1 : 0;

                        int requireBooking = facility.getBoolean("require_booking") ? 1 : 0;

                        // payment_charge and deposit_charge must be numbers here, unlike the text
                        // charges kept by the booking parsers.
                        int paymentChargeValue = facility.getInt("payment_charge");

                        int depositChargeValue = facility.getInt("deposit_charge");

                        String projectGroup = "";

                        try {
                            // groups is optional and read as text whatever its JSON type, so an
                            // array arrives as its JSON text.
                            projectGroup = facility.getString("groups");
                        } catch (JSONException je) {
                            LogManager.ShowLog("bc207_stjerror ", "project groups is not ready yet");
                        }

                        Facility facilityInput = new Facility(id, name, active, typeId, facilityId, title, information, content, quantity, slot, freeUser, advanceBooking,
                                advancePayment, paymentCharge, depositCharge, requireBooking, paymentChargeValue, depositChargeValue, projectId, projectName, projectGroup);

                        facilityArray.add(facilityInput);

                    }
                } catch (JSONException jse) {
                    LogManager.ShowLog("bc207_stjerror ", "wrong json 68 " + jse.getMessage());
                }
            }

        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 68 " + e.getMessage());
        }
        return facilityArray;
    }

    /**
     * Collects the date text of each entry in result.data.reservation_calendar. The first entry
     * without a date ends the list.
     */
    public ArrayList<String> getReservationCalendar() {

        ArrayList<String> reservationCalendarList = new ArrayList<String>();
        try {

            JSONObject result = data.getJSONObject("result");

            JSONObject dataObj = result.getJSONObject("data");

            JSONArray calendar = dataObj.getJSONArray("reservation_calendar");

            for (int i = 0; i < calendar.length(); i++) {

                JSONObject actor = calendar.getJSONObject(i);

                String calendarDate = actor.getString("date");

                reservationCalendarList.add(calendarDate);
            }

        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 69 " + e.getMessage());
        }

        return reservationCalendarList;
    }

    /**
     * Maps result.data.timeslot to facility slots. selectable must be a boolean and is stored as 1
     * or 0, and post_reservation_id must be numeric.
     */
    public ArrayList<FacilityTimeSlot> getFacilityTimeSlot() {

        ArrayList<FacilityTimeSlot> timeSlotArray = new ArrayList<FacilityTimeSlot>();
        try {

            JSONObject result = data.getJSONObject("result");

            JSONObject dataObj = result.getJSONObject("data");

            JSONArray timeslot = dataObj.getJSONArray("timeslot");

            for (int i = 0; i < timeslot.length(); i++) {

                JSONObject actor = timeslot.getJSONObject(i);

                int id = actor.getInt("id");

                String start = actor.getString("start");

                String end = actor.getString("end");

                int postReservationId = actor.getInt("post_reservation_id");

                int selectable = actor.getBoolean("selectable") ? 1 : 0;

                String date = actor.getString("date");

                FacilityTimeSlot fts = new FacilityTimeSlot(id, start, end, postReservationId, selectable, date);

                timeSlotArray.add(fts);
            }

        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 70 " + e.getMessage());
        }

        return timeSlotArray;
    }


    /**
     * Builds one booking from result.booking_details with the same mapping as
     * getFacilityBookingHistory: slot list kept as text, type and type id from the first slot,
     * payment expiry from the first post_reservation entry. Returns null rather than a partial
     * booking when a required field is missing.
     */
    public FacilityBookingHistory getBookedHistory(String facility_nav_id, String facility_name) {

        try {

            JSONObject bookedDetails = data.getJSONObject("result").getJSONObject("booking_details");
            JSONObject status_json = bookedDetails.getJSONObject("status");

            JSONArray timeSlot = bookedDetails.getJSONArray("timeSlots");

            int id = bookedDetails.getInt("id");
            String refNo = bookedDetails.getString("reservation_no");
            // The status name variable takes booking_details.name, while the status id comes from
            // the nested status object.
            String status_name = bookedDetails.getString("name");
            String status_id = status_json.getString("id");
            String total = bookedDetails.getString("total");
            String deposit = bookedDetails.getString("require_deposit");
            String payment = bookedDetails.getString("require_payment");
            String p_charge = bookedDetails.getString("payment_charge");
            String d_charge = bookedDetails.getString("deposit_charge");
            String time_slot_list = timeSlot.toString();
            String type = "";
            String type_id = "";
            String payment_expiry = "";

            if (timeSlot.length() > 0) {
                try {
                    type = timeSlot.getJSONObject(0).getString("type");
                    type_id = timeSlot.getJSONObject(0).getString("type_id");
                } catch (Exception ex) {
                    LogManager.ShowLog("bc207_stjerror ", "time slot is not yet ready " + ex.getMessage());
                }
            }

            JSONArray post_reservation = bookedDetails.getJSONArray("post_reservation");
            if (post_reservation.length() > 0) {
                try {
                    payment_expiry = post_reservation.getJSONObject(0).getString("advance_payment_day");
                } catch (Exception ex) {
                    LogManager.ShowLog("bc207_stjerror ", "time slot is not ready yet");
                }
            }

            // facility_name and facility_nav_id go into the two positions that
            // getFacilityBookingHistory fills with facilityid and id.
            return new FacilityBookingHistory(id, refNo, status_name, status_id, total,
                    deposit, payment, p_charge, d_charge, time_slot_list, type, type_id, facility_name, facility_nav_id, payment_expiry);
        } catch (Exception ex) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 71 " + ex.getMessage());
        }

        return null;
    }

    /**
     * Static: parses a JSON array text of slots, each needing id, start, end, date and title. The
     * first incomplete slot ends the list, keeping earlier slots.
     */
    public static ArrayList<FacilityTimeSlot> getFacilityTimeSlot(String timeSlotList) {

        ArrayList<FacilityTimeSlot> list = new ArrayList<>();

        try {

            JSONArray slotArr = new JSONArray(timeSlotList);

            for (int i = 0; i < slotArr.length(); i++) {

                JSONObject row = slotArr.getJSONObject(i);

                int id = row.getInt("id");
                String start = row.getString("start");
                String end = row.getString("end");
                String date = row.getString("date");
                String title = row.getString("title");

                list.add(new FacilityTimeSlot(id, start, end, date, title));
            }


        } catch (Exception ex) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 72 " + ex.getMessage());
        }

        return list;
    }

    /**
     * Flattens result.history. Each row holds a client's payment settings and a data array of
     * bookings, and those settings are copied onto every booking in that row. The status id is
     * optional. The time slot list is kept as JSON text, with type and type id taken from the
     * first slot.
     */
    public ArrayList<FacilityBookingHistoryPayable> getFacilityBookingHistoryPayable() {

        ArrayList<FacilityBookingHistoryPayable> list = new ArrayList<>();

        try {

            JSONArray arr = data.getJSONObject("result").getJSONArray("history");

            for (int i = 0; i < arr.length(); i++) {

                JSONObject row = arr.getJSONObject(i);

                JSONObject client = row.getJSONObject("client");
                // client.settings must be present in every history row; otherwise the parse ends,
                // keeping bookings from earlier rows.
                JSONObject settings = client.getJSONObject("settings");

                String client_code = settings.getString("client_code");
                String ipay88_merchant_code = settings.getString("ipay88_merchant_code");
                String ipay88_merchant_key = settings.getString("ipay88_merchant_key");
                String ipay88_country = settings.getString("ipay88_country");
                String ipay88_currency = settings.getString("ipay88_currency");
                String ipay88_backend_post_url = settings.getString("ipay88_backend_post_url");

                JSONArray bookings = row.getJSONArray("data");

                for (int j = 0; j < bookings.length(); j++) {

                    JSONObject booking = bookings.getJSONObject(j);

                    int id = booking.getInt("id");
                    String ref_no = booking.getString("reservation_no");
                    String name = booking.getString("name");

                    String status_id = "";
                    try {
                        JSONObject status = booking.getJSONObject("status");
                        status_id = status.getString("id");
                    } catch (Exception ex) {
                        LogManager.ShowLog("bc207_stjerror ", "status id is not ready yet");
                    }

                    String total = booking.getString("total");
                    String deposit = booking.getString("require_deposit");
                    String payment = booking.getString("require_payment");
                    String p_charge = booking.getString("payment_charge");
                    String d_charge = booking.getString("deposit_charge");
                    String created_at = booking.getString("created_at");

                    String type = "";
                    String type_id = "";

                    JSONArray timeSlotArr = booking.getJSONArray("timeSlots");
                    String timeSlotList = timeSlotArr.toString();

                    if (timeSlotArr.length() > 0) {

                        try {
                            type = timeSlotArr.getJSONObject(0).getString("type");
                            type_id = timeSlotArr.getJSONObject(0).getString("type_id");
                        } catch (Exception ex) {
                            LogManager.ShowLog("bc207_stjerror ", "time slot is not ready yet");
                        }

                    }

                    // group_code is required per booking and travels separately from the client's
                    // client_code.
                    String bookingGetCode = booking.getString("group_code");

                    list.add(new FacilityBookingHistoryPayable(id, ref_no, name,
                            status_id, total, deposit, payment, p_charge, d_charge,
                            type, type_id, created_at, timeSlotList, bookingGetCode, client_code, ipay88_merchant_code, ipay88_merchant_key,
                            ipay88_country, ipay88_currency, ipay88_backend_post_url));
                }

            }

        } catch (Exception ex) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 73 " + ex.getMessage());
        }

        return list;
    }

    /**
     * Maps result.intercom rows to intercom contacts stamped with the caller's group code. The
     * constructor order differs from the read order: type_details comes second, followed by type,
     * updated_at and created_at.
     */
    public ArrayList<SipIntercomContact> getIntercom(String groupCode) {

        ArrayList<SipIntercomContact> list = new ArrayList<>();

        try {


            JSONArray arr = data.getJSONObject("result").getJSONArray("intercom");

            for (int i = 0; i < arr.length(); i++) {

                JSONObject row = arr.getJSONObject(i);

                String id = row.getString("id");
                String clientCode = row.getString("client_code");
                String intercom_to = row.getString("intercom_to");
                String ext_no = row.getString("extension_no");
                String phone = row.getString("phone_number");
                String ip = row.getString("ip_address");
                String cam_type = row.getString("camera_type");
                String createdAt = row.getString("created_at");
                String updatedAt = row.getString("updated_at");
                String type = row.getString("type");
                String hwm = row.getString("type_details");

                list.add(new SipIntercomContact(id, hwm, type, updatedAt, createdAt, cam_type, ip, ext_no, phone, clientCode, intercom_to, groupCode));

            }

        } catch (Exception ex) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 74 " + ex.getMessage());
        }

        return list;
    }

    /**
     * Reads SIP settings from result.profile.sip_setting. port must be numeric and every field is
     * required; otherwise null.
     */
    public SipIntercom getSipIntercom() {

        SipIntercom sip = null;

        try {

            JSONObject sip_setting = data.getJSONObject("result").getJSONObject("profile").getJSONObject("sip_setting");

            String url = sip_setting.getString("url");
            int port = sip_setting.getInt("port");
            String transport = sip_setting.getString("transport");
            String proxy = sip_setting.getString("proxy");
            String username = sip_setting.getString("username");
            String password = sip_setting.getString("password");

            sip = new SipIntercom();
            sip.setServerUrl(url);
            sip.setPort(port);
            sip.setTransport(transport);
            sip.setProxy(proxy);
            sip.setUsername(username);
            sip.setPassword(password);

        } catch (Exception ex) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 75 " + ex.getMessage());
        }

        return sip;
    }

    /**
     * True only when the top-level Code reads as "1000". A numeric 1000 also matches because
     * getString renders numbers as text.
     */
    public boolean getSmartHomeStatus() {

        boolean status = false;

        try {

            String code = data.getString("Code");
            status = code.equals("1000");

        } catch (Exception ex) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 76 " + ex.getMessage());
        }

        return status;
    }

    /**
     * Maps result.smarthome_panel rows to panels. Every panel receives the same two fixed strings
     * as its last two arguments, rather than values from the response.
     */
    public ArrayList<SmartHomePanel> getSmartHomePanels() {


        ArrayList<SmartHomePanel> list = new ArrayList<>();

        try {

            JSONArray arr = data.getJSONObject("result").getJSONArray("smarthome_panel");

            for (int i = 0; i < arr.length(); i++) {

                JSONObject row = arr.getJSONObject(i);

                String id = row.getString("id");
                String tenant_id = row.getString("tenant_id");
                String unit_id = row.getString("unit_id");
                String ip = row.getString("ip");
                String port = row.getString("port");
                String type = row.getString("type");
                String panel_id = row.getString("panel_id");
                String pem = "tITcWx79cZ4v8RSL6NyvRUjM5oS33Q+gFcnVY4ZjKqs=";
                String sha = "CA4BEC8072D1CE33A2D6E0155DE15281877C55A40AF826626567EF8544A08946";

                list.add(new SmartHomePanel(id, tenant_id, unit_id,
                                            ip, port, type, panel_id, pem, sha));
            }

        } catch (Exception ex) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 77 " + ex.getMessage());
        }

        return list;
    }

    /**
     * Maps result.data notifications. id is read as text and passed through Integer.parseInt, so a
     * non-numeric id ends the list. tenant_id is optional; all other fields are required.
     */
    public ArrayList<NotificationInfo> getNotificationInfo() {

        ArrayList<NotificationInfo> list = new ArrayList<>();

        try {

            JSONArray arr = data.getJSONObject("result").getJSONArray("data");

            for (int i = 0; i < arr.length(); i++) {

                JSONObject row = arr.getJSONObject(i);

                String id = row.getString("id");
                String user_id = row.getString("user_id");
                String trigger_by_user_id = row.getString("trigger_by_user_id");
                String device_id = row.getString("device_id");
                String type = row.getString("type");
                String read = row.getString("read");
                String action_id = row.getString("action_id");
                String action_api = row.getString("action_api");
                String action_method = row.getString("action_method");
                String action_param = row.getString("action_params");
                String image = row.getString("image");
                String message = row.getString("message");
                String created_at = row.getString("created_at");
                String updated_at = row.getString("updated_at");

                NotificationInfo nInfo = new NotificationInfo();
                nInfo.setID(Integer.parseInt(id));
                nInfo.setUserID(user_id);
                nInfo.setTriggerByUserID(trigger_by_user_id);

                try {
                    String tenant_id = row.getString("tenant_id");
                    nInfo.setTenantID(tenant_id);
                } catch (Exception ex) {
                    LogManager.ShowLog("bc207_stjerror ", "tenant id is not ready yet");
                }

                nInfo.setDeviceID(device_id);
                nInfo.setType(type);
                nInfo.setRead(read);
                nInfo.setAction_id(action_id);
                nInfo.setActionApi(action_api);
                nInfo.setActionMethod(action_method);
                nInfo.setActionParams(action_param);
                nInfo.setImage(image);
                nInfo.setMessage(message);
                nInfo.setCreatedAt(created_at);
                nInfo.setUpdatedAt(updated_at);

                list.add(nInfo);
            }


        } catch (Exception ex) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 78 " + ex.getMessage());
        }

        return list;
    }

    /**
     * Maps result.lobby_access rows to Lobby objects. groupCode is the caller's, so every lobby in
     * the list carries the same code; the command text is kept as sent.
     */
    public ArrayList<Lobby> getLobby(String groupCode) {

        ArrayList<Lobby> list = new ArrayList<>();
        try {

            JSONArray arr = data.getJSONObject("result").getJSONArray("lobby_access");

            for (int i = 0; i < arr.length(); i++) {

                JSONObject row = arr.getJSONObject(i);

                int id = row.getInt("id");
                String name = row.getString("name");
                String command = row.getString("command");
                String code = row.getString("code");

                list.add(new Lobby(id, groupCode, name, command ,code));
            }
        } catch (Exception ex) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 79 " + ex.getMessage());
        }

        return list;
    }

    /**
     * Static: parses text holding an array of arrays of lobby rows and flattens them in order.
     * Each row carries its own lobby_id and group_code. An outer element that is not an array
     * fails the cast, which the general catch handles like a JSON error, ending the list.
     */
    public static ArrayList<Lobby> getLobbyConfig(String json) {

        ArrayList<Lobby> list = new ArrayList<>();

        try {

            JSONArray arr1 = new JSONArray(json);
            for (int i = 0; i < arr1.length(); i++) {

                // The cast requires each outer element to be an array; a plain object here throws
                // ClassCastException.
                JSONArray arr2 = (JSONArray) arr1.get(i);

                for (int j = 0; j < arr2.length(); j++) {

                    JSONObject row = arr2.getJSONObject(j);

                    int id = row.getInt("lobby_id");
                    String groupCode = row.getString("group_code");
                    String name = row.getString("name");
                    String command = row.getString("command");
                    String code = row.getString("code");

                    list.add(new Lobby(id, groupCode, name, command, code));
                }

            }

        } catch (Exception ex) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 80 " + ex.getMessage());
        }

        return list;
    }

    /**
     * Static: same array-of-arrays flattening as getLobbyConfig, for intercom rows keyed by
     * intercom_id. Type details, both timestamps and phone are fixed empty strings.
     */
    public static ArrayList<SipIntercomContact> getIntercomConfig(String json) {

        ArrayList<SipIntercomContact> list = new ArrayList<>();

        try {

            JSONArray arr1 = new JSONArray(json);
            for (int i = 0; i < arr1.length(); i++) {

                JSONArray arr2 = (JSONArray) arr1.get(i);

                for (int j = 0; j < arr2.length(); j++) {

                    JSONObject row = arr2.getJSONObject(j);

                    String id = row.getString("intercom_id");
                    String code = row.getString("client_code");
                    String intercom_to = row.getString("intercom_to");
                    String extension_no = row.getString("extension_no");
                    String ip_address = row.getString("ip_address");
                    String camera_type = row.getString("camera_type");
                    String type = row.getString("type");
                    String groupCode = row.getString("group_code");

                    list.add(new SipIntercomContact(id, "", type, "", "",
                            camera_type, ip_address, extension_no, "",
                            code, intercom_to, groupCode));
                }

            }

        } catch (Exception ex) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 81 " + ex.getMessage());
        }

        return list;
    }

    /**
     * Static: parses lobby.getCommand() as a JSON array of commands, each needing protocol, type
     * and action. The first incomplete command ends the list.
     */
    public static ArrayList<LobbyCommand> getLobbyCommand(Lobby lobby) {

        ArrayList<LobbyCommand> list = new ArrayList<>();

        try {
            JSONArray arr = new JSONArray(lobby.getCommand());

            for (int i = 0; i < arr.length(); i++) {

                JSONObject row = arr.getJSONObject(i);

                String protocol = row.getString("protocol");
                String type = row.getString("type");
                String action = row.getString("action");

                list.add(new LobbyCommand(protocol, type, action));
            }

        } catch (Exception ex) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 82 " + ex.getMessage());
        }

        return list;
    }

    /**
     * Reads a vacant-possession appointment whose step decides which fields are parsed. Step 2
     * reads the checklist. Step 3 reads time slots, off dates, close and advance days and the
     * vp_lastday parts. Step 4 reads the handler, date, time and hour. vacant_id and step are
     * required, and without them the result is null. Every other part is optional and left empty,
     * so any other step value yields an appointment with only id and step.
     */
    public VacantAppointment getVacantAppointment() {

        try {

            int vacantID = data.getInt("vacant_id");
            int step = data.getInt("step");
            ArrayList<VacantChecklist> checklistList = new ArrayList<>();
            ArrayList<VacantTimeSlot> timeSlotList = new ArrayList<>();
            ArrayList<String> offDateList = new ArrayList<>();
            VacantHandler handler = null;
            String date = "";
            String time = "";
            String closeDay = "";
            String advancedDay = "";
            String hour = "";
            String vpLastDayYear = "";
            String vpLastDayMonth = "";
            String vpLastDayDay = "";

            // Only one branch runs, so a step-2 response that also carries a timeslot array still
            // leaves the time slots empty.
            if (step == 2) {

                try {

                    JSONObject obj = data.getJSONObject("checklist");

                    // split the checklist object into single-key objects
                    Iterator<String> it = obj.keys();
                    JSONArray array = new JSONArray();

                    while (it.hasNext()) {

                        String key = it.next();
                        Object val = obj.get(key);
                        JSONObject obj1 = new JSONObject().put(key, val);
                        array.put(obj1);

                    }

                    // Each key must be integer text such as "12", and its value becomes the item
                    // text, so {"12":"Keys returned"} gives VacantChecklist(0, 12, "Keys
                    // returned", -1, ""). A non-numeric key ends the checklist, keeping the items
                    // before it.
                    for (int i = 0; i < array.length(); i++) {

                        JSONObject j = array.getJSONObject(i);

                        Iterator<String> it1 = j.keys();

                        if (it1.hasNext()) {
                            String key = it1.next();
                            int iKey = Integer.valueOf(key);

                            Object val = j.get(key);
                            String sVal = String.valueOf(val);

                            checklistList.add(new VacantChecklist(0, iKey, sVal, -1, ""));
                        }

                    }

                } catch (Exception ex) {
                    LogManager.ShowLog("bc207_stjerror ", "vacant checklist is not ready yet");
                }

            } else if (step == 3) {

                try {

                    // Each step-3 part has its own try, so, for example, a missing off_date does
                    // not cost the time slots.
                    JSONArray arr = data.getJSONArray("timeslot");

                    for (int i = 0; i < arr.length(); i++) {

                        JSONObject row = arr.getJSONObject(i);

                        int timeID = row.getInt("timeslot_id");
                        String timeFrom = row.getString("timeslot_from");
                        String timeTo = row.getString("timeslot_to");
                        String availability = row.getString("available");

                        timeSlotList.add(new VacantTimeSlot(timeID, timeFrom, timeTo, availability));
                    }

                } catch (Exception ex) {
                    LogManager.ShowLog("bc207_stjerror ", "vacant time slot is not ready yet");
                }

                try {

                    JSONArray offDateListArr = data.getJSONArray("off_date");

                    for (int i = 0; i < offDateListArr.length(); i++) {

                        // off_date entries are read with getString, so numeric entries become
                        // their text form.
                        String offDate = offDateListArr.getString(i);

                        offDateList.add(offDate);
                    }

                } catch (Exception ex) {
                    LogManager.ShowLog("bc207_stjerror ", "off date is not ready yet");
                }

                try {
                    closeDay = data.getString("close_day");
                } catch (Exception ex) {
                    LogManager.ShowLog("bc207_stjerror ", "close day is not ready yet");
                }

                try {
                    advancedDay = data.getString("advanced_day");
                } catch (Exception ex) {
                    LogManager.ShowLog("bc207_stjerror ", "advanced day is not ready yet");
                }

                try {
                    // The three vp_lastday values are kept as separate text fields, each optional.
                    vpLastDayYear = data.getString("vp_lastday_year");
                } catch (Exception ex) {
                    LogManager.ShowLog("bc207_stjerror ", "advanced day is not ready yet");
                }

                try {
                    vpLastDayMonth = data.getString("vp_lastday_month");
                } catch (Exception ex) {
                    LogManager.ShowLog("bc207_stjerror ", "advanced day is not ready yet");
                }

                try {
                    vpLastDayDay = data.getString("vp_lastday_day");
                } catch (Exception ex) {
                    LogManager.ShowLog("bc207_stjerror ", "advanced day is not ready yet");
                }

            } else if (step == 4) {

                try {

                    // The handler is built only when name, contact number and photo are all
                    // present; otherwise it stays null.
                    String hName = data.getString("handler_name");
                    String hNo = data.getString("handler_contact_no");
                    String hPhoto = data.getString("handler_photo");

                    handler = new VacantHandler(hName, hNo, hPhoto);

                } catch (Exception ex) {
                    LogManager.ShowLog("bc207_stjerror ", "handler is not ready yet");
                }

                try {

                    // date, time and hour are each optional and independent of the handler block
                    // above.
                    date = data.getString("date");
                } catch (Exception ex) {
                    LogManager.ShowLog("bc207_stjerror ", "date is not ready yet");
                }

                try {

                    time = data.getString("time");
                } catch (Exception ex) {
                    LogManager.ShowLog("bc207_stjerror ", "time is not ready yet");
                }

                try {

                    hour = data.getString("hour");
                } catch (Exception ex) {
                    LogManager.ShowLog("bc207_stjerror ", "date is not ready yet");
                }

            }


            return new VacantAppointment(vacantID, handler, checklistList,
                    timeSlotList, closeDay, advancedDay, offDateList, date, time,
                    hour, step, vpLastDayYear, vpLastDayMonth, vpLastDayDay);
        } catch (Exception ex) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 83 " + ex.getMessage());
            return null;
        }
    }


	
	/**
	 * Reads availability for vacant possession. The timeslot object is required and holds both the
	 * slot array, also named timeslot, and off_date. close_day, advanced_day and the three
	 * vp_lastday values are read from the top level. Only a missing timeslot object returns null;
	 * every other part falls back to empty on its own.
	 */
	public VacantAppointment getVacantTimeSlot()
	{
		VacantAppointment vacantTimeSlot = null;
		String closeDay = "";
		JSONObject timeslot = null;
		JSONArray jsonArray = null;
		JSONArray jsonArrayDate = null;
		String vpLastDayYear = "";
		String vpLastDayMonth = "";
		String vpLastDayDay = "";
		try
		{			
			// Unlike getVacantAppointment, timeslot here is an object, not an array.
			timeslot = data.getJSONObject("timeslot");
					
			ArrayList<VacantTimeSlot> vacantTimeSlots;
			ArrayList<String> offDates;
			
			vacantTimeSlots = new ArrayList<VacantTimeSlot>();
			offDates = new ArrayList<String>();
			
			try
			{
				jsonArray = timeslot.getJSONArray("timeslot");
				
				for(int i=0; i<jsonArray.length(); i++)
				{
					JSONObject dataObject = jsonArray.getJSONObject(i);
				
					int id = dataObject.getInt("timeslot_id");
					String timeSlotFrom = dataObject.getString("timeslot_from");
					String timeSlotTo = dataObject.getString("timeslot_to");
					String available = dataObject.getString("available");
					
					vacantTimeSlots.add(new VacantTimeSlot(id, timeSlotFrom, timeSlotTo, available));
				}
			}
			catch(Exception e)
			{
				LogManager.ShowLog("bc207_stjerror ", "vacant time slot is not ready yet");
			}
			
			try
			{
				jsonArrayDate = timeslot.getJSONArray("off_date");
				for(int p=0; p<jsonArrayDate.length(); p++)
				{
					String offDate = jsonArrayDate.getString(p);
					offDates.add(offDate);					
				}
			}
			catch(Exception e)
			{
				LogManager.ShowLog("bc207_stjerror ", "off date is not ready yet");
			}
			
			try
			{
				// close_day comes from the top level, outside the timeslot object.
				closeDay = data.getString("close_day");
			}
			catch(Exception e)
			{
				closeDay = "";
				LogManager.ShowLog("bc207_stjerror ", "close day is not ready yet");
			}
			
			String advanceDay = "";
			try
			{
				advanceDay = data.getString("advanced_day");				
			}
			catch(Exception e)
			{
				advanceDay = "";
				LogManager.ShowLog("bc207_stjerror ", "advanced day is not ready yet");
			}
			
			try
			{
				vpLastDayYear = data.getString("vp_lastday_year");				
			}
			catch(Exception e)
			{
				vpLastDayYear = "";
				LogManager.ShowLog("bc207_stjerror ", "advanced day is not ready yet");
			}
			
			try
			{
				vpLastDayMonth = data.getString("vp_lastday_month");				
			}
			catch(Exception e)
			{
				vpLastDayMonth = "";
				LogManager.ShowLog("bc207_stjerror ", "advanced day is not ready yet");
			}
			
			try
			{
				vpLastDayDay = data.getString("vp_lastday_day");				
			}
			catch(Exception e)
			{
				LogManager.ShowLog("bc207_stjerror ", "advanced day is not ready yet");
			}
			
			vacantTimeSlot = new VacantAppointment();
			vacantTimeSlot.setTimeSlots(vacantTimeSlots);
			vacantTimeSlot.setCloseDay(closeDay);
			vacantTimeSlot.setOffDates(offDates);
			vacantTimeSlot.setAdvanceDay(advanceDay);
			vacantTimeSlot.setVpLastDayYear(vpLastDayYear);
			vacantTimeSlot.setVpLastDayMonth(vpLastDayMonth);
			vacantTimeSlot.setVpLastDayDay(vpLastDayDay);
			
		}
		catch(Exception e)
		{
			LogManager.ShowLog("bc207_stjerror ", "wrong json 84 " + e.getMessage());
		}
		
		return vacantTimeSlot;
	}
	
	/**
	 * Static: parses slot array text into an appointment carrying only time slots. Because of the
	 * inner catch, invalid text gives an appointment with an empty or partial slot list rather
	 * than null.
	 */
	public static VacantAppointment getVacantTimeSlot(String dependencyString)
	{
	    VacantAppointment vacantTimeSlot = null;
        JSONArray jsonArray = null;

        try
        {
            ArrayList<VacantTimeSlot> vacantTimeSlots;

            vacantTimeSlots = new ArrayList<VacantTimeSlot>();

            try
            {
                jsonArray =  new JSONArray(dependencyString);

                for(int i=0; i<jsonArray.length(); i++)
                {
                    JSONObject dataObject = jsonArray.getJSONObject(i);

                    int id = dataObject.getInt("timeslot_id");
                    String timeSlotFrom = dataObject.getString("timeslot_from");
                    String timeSlotTo = dataObject.getString("timeslot_to");
                    String available = dataObject.getString("available");

                    vacantTimeSlots.add(new VacantTimeSlot(id, timeSlotFrom, timeSlotTo, available));
                }
            }
            catch(Exception e)
            {
                LogManager.ShowLog("bc207_stjerror ", "vacant time slot is not ready yet");
            }

            vacantTimeSlot = new VacantAppointment();
            vacantTimeSlot.setTimeSlots(vacantTimeSlots);

        }
        catch(Exception e)
        {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 85 " + e.getMessage());
        }

        return vacantTimeSlot;
	}
	
	/**
	 * Builds construction stages from the data array and attaches to each the entries of the
	 * attachment array, which is read first. An attachment belongs to a stage only when both
	 * stage_id and stage name match, compared case-sensitively: stage_id 3 named "Piling" matches
	 * stage 3 "Piling" but not stage 3 "piling". Attachments matching no stage are dropped.
	 */
	public ArrayList<Construction> getConstructionInfo(String process)
	{
		ArrayList<Construction> constructionInfo = new ArrayList<Construction>();
		ArrayList<Attachment> tempAttachments = new ArrayList<Attachment>();
		try
		{
			String rootURL = data.getString("root_url");
			
			// The attachment array is required. If it is missing, no stage is built at all.
			JSONArray jsonArray = data.getJSONArray("attachment");
			for(int i=0; i<jsonArray.length(); i++)
			{
				JSONObject dataObject = jsonArray.getJSONObject(i);
				
				int stageID = dataObject.getInt("stage_id");
				String stage = dataObject.getString("stage_name");
				String file = dataObject.getString("file");
				String path = dataObject.getString("path");
				int size = dataObject.getInt("size");
				String mimeType = dataObject.getString("mime_type");
				String addedDateTime = dataObject.getString("added_datetime");
				
				tempAttachments.add(new Attachment(stageID, stage, file, path, size, mimeType, addedDateTime, 0, process));
			}
			
			jsonArray = data.getJSONArray("data");
			for(int i=0; i<jsonArray.length(); i++)
			{
				JSONObject dataObject = jsonArray.getJSONObject(i);
				
				int stageID = dataObject.getInt("stage_id");
				String stage = dataObject.getString("stage");
				String progressPayment = dataObject.getString("progress_payment");
				int status = dataObject.getInt("status");
				int level = dataObject.getInt("level");
				int ordering = dataObject.getInt("ordering");
				
				// attachments belonging to this stage
				ArrayList<Attachment> attachments = new ArrayList<Attachment>();
				for(Attachment attachment : tempAttachments)
				{
					if(attachment.getStageID() == stageID && attachment.getStage().equals(stage))
					{
						attachments.add(attachment);
					}
				}
				
				// rootURL comes from the response and process from the caller, and both go on
				// every stage; the 0 argument is fixed.
				constructionInfo.add(new Construction(rootURL, stageID, stage, progressPayment, status, level, ordering, attachments, 0, process));
			}
		}
		catch(Exception e)
		{
			LogManager.ShowLog("bc207_stjerror ", "wrong json 86 " + e.getMessage());
		}
		
		return constructionInfo;
	}
	
	/**
	 * Maps the data array to value-add partners, putting root_url and the caller's process on
	 * each. The thumbnail keys are read exactly as spelled, thumnbnail_path and thumnbnail_file.
	 */
	public ArrayList<ValueAddPartner> getVAPInfo(String process)
	{
		ArrayList<ValueAddPartner> vpList = new ArrayList<ValueAddPartner>();
		try
		{
			String rootURL = data.getString("root_url");
			
			JSONArray jsonArray = data.getJSONArray("data");
			for(int i=0; i<jsonArray.length(); i++)
			{
				JSONObject dataObject = jsonArray.getJSONObject(i);
				
				String name = dataObject.getString("name");
				String description = dataObject.getString("description");
				String action_value = dataObject.getString("action_value");
				String thumbnail_path = dataObject.getString("thumnbnail_path");
				String thumbnail_file = dataObject.getString("thumnbnail_file");
				
				vpList.add(new ValueAddPartner(rootURL, name, description, action_value, thumbnail_path, thumbnail_file, process));
			}
		}
		catch(Exception e)
		{
			LogManager.ShowLog("bc207_stjerror ", "wrong json 87 " + e.getMessage());
		}
		
		return vpList;
	}
	
	/**
	 * Produces a flat list in which each gallery item is followed by its media. Items A with two
	 * media and B with none give A, A's first medium, A's second medium, B. Headers use the
	 * title-and-description constructor and media the media-id, file and path one; both carry the
	 * item's id and root_url.
	 */
	public ArrayList<ConstructionGallery> getConstructionGallery(String process)
	{
		ArrayList<ConstructionGallery> galleryList = new ArrayList<ConstructionGallery>();
		try
		{			
			String root_url = data.getString("root_url");
			
			JSONArray jsonArray = data.getJSONArray("data");
			for(int j=0; j<jsonArray.length(); j++)
			{
				JSONObject dataObject = jsonArray.getJSONObject(j);
				
				int id = dataObject.getInt("id");
				String title = dataObject.getString("name");
				String remarks = dataObject.getString("description");
				
				// The header is added before the media are read, so it survives a media failure.
				galleryList.add(new ConstructionGallery(id, root_url, title, remarks, process));
				
				// Media errors are caught per item, so an item with no media array keeps its
				// header entry and the loop goes on.
				try
				{
					JSONArray jsonArrayExt = dataObject.getJSONArray("media");
					for(int k=0; k<jsonArrayExt.length(); k++)
					{
						
						JSONObject jsonObjectExt = jsonArrayExt.getJSONObject(k);
						int mediaID = jsonObjectExt.getInt("id");
						String fileExt = jsonObjectExt.getString("file");
						String pathExt = jsonObjectExt.getString("path");
						
						galleryList.add(new ConstructionGallery(id, root_url, mediaID, fileExt, pathExt, process));
					}
				}
				catch(Exception e)
				{
					LogManager.ShowLog("bc207_stjerror ", "gallery media is not ready yet "+e.getMessage());
				}
			}
		}
		catch(Exception e)
		{
			LogManager.ShowLog("bc207_stjerror ", "wrong json 89 " + e.getMessage());
		}
		
		return galleryList;
	}
	
	/**
	 * Looks for debtorCode first in the JSON text passed in as process, then in the parsed
	 * response. If neither yields a non-empty value, the fixed text "Please try again" is
	 * returned, so callers get text in every case.
	 */
	public String getDebtorCode(String process)
	{
		String debtorCode = "";
		try
		{
			// process is parsed as JSON here, so text that is not JSON skips straight to the
			// response lookup.
			JSONObject jsonObject = new JSONObject(process);
			debtorCode = jsonObject.getString("debtorCode");
		}
		catch(Exception e)
		{
			LogManager.ShowLog("bc207_stjerror ", "wrong json 2.1 " + e.getMessage());
		}
		
		// fall back to the parsed response
		if(debtorCode.equals(""))
		{
			try
			{
				debtorCode = data.getString("debtorCode");
			}
			catch(Exception e)
			{
				LogManager.ShowLog("bc207_stjerror ", "wrong json 2.2 " + e.getMessage());
			}
		}
		
		if(debtorCode.equals(""))
		{
			debtorCode = "Please try again";
		}
		
		return debtorCode;
	}
	
	/**
	 * Builds the defect summary rows for the caller's process from data.defect_category, with the
	 * number of rows depending on the selected group.
	 */
	public ArrayList<DefectCategory> getDefectCategories(String process)
	{
		ArrayList<DefectCategory> categories = new ArrayList<DefectCategory>();
		try
		{
			// All six counts must be present even though only four are used. A single missing
			// count, or a failed group lookup, returns an empty list.
			JSONObject defectCategories = data.getJSONObject("data").getJSONObject("defect_category");
			
			// The selected group's client code is compared with "rmk" exactly, so a different
			// letter case does not produce the pending_review row.
			String groupCode = GroupManager.getSelectedGroup().getClientCode() ;
			
			int total = defectCategories.getInt("total");
			int closed = defectCategories.getInt("closed");
			int verified = defectCategories.getInt("verified");
			int ongoing = defectCategories.getInt("ongoing");
			int pending_review = defectCategories.getInt("pending_review");
			int today = defectCategories.getInt("today");

			// The order is fixed: closed, then ongoing, then pending_review for the "rmk" group
			// only, then verified (cases awaiting the owner's sign-off) and the draft row, whose
			// count the screen takes from the local drafts.
			categories.add(new DefectCategory(process, "closed", closed));
			categories.add(new DefectCategory(process, "ongoing", ongoing));
			if(groupCode.equals("rmk"))
			{
				categories.add(new DefectCategory(process, "pending_review", pending_review));
			}
			categories.add(new DefectCategory(process, "verified", verified));
			categories.add(new DefectCategory(process, "draft", 0));
		}
		catch(Exception e)
		{
			LogManager.ShowLog("bc207_stjerror ", "wrong json 90 " + e.getMessage());
		}
		
		return categories;
	}
	
	/**
	 * Reads data.single_dnf_limit as text and converts it to int; 0 when data or the key is
	 * missing.
	 */
	public int getSingleDNFLimit()
    {
        int limit = 0;
        try
        {
           limit = Integer.parseInt(data.getJSONObject("data").getString("single_dnf_limit"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return limit;
    }

    /**
     * Reads data.dlp_limit as a boolean; false when it is missing or not a boolean.
     */
    public boolean getDefectLimit()
    {
        boolean dlp_limit = false;
        try
        {
            dlp_limit = data.getJSONObject("data").getBoolean("dlp_limit");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return dlp_limit;
    }

    /**
     * Reads data.defect_submission as a boolean; false when it is missing or not a boolean.
     */
    public boolean getDefectSubmissionEnable()
    {
        boolean isEnable = false;
        try
        {
           isEnable = data.getJSONObject("data").getBoolean("defect_submission");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return isEnable;
    }
	/**
	 * Maps data.defect_issues to defect cases, tagging each with the caller's process. Owner and
	 * unit details come from the nested tenant object. The property type is optional and shows as
	 * "-" when absent. The log array is kept as JSON text, which the static getLogs can parse when
	 * its entries carry description and created_at. Any other missing field ends the list.
	 */
	public ArrayList<DefectCase> getDefectCases(String process)
	{
		ArrayList<DefectCase> defectCases = new ArrayList<DefectCase>();
		try
		{
			JSONArray defectCasess = data.getJSONObject("data").getJSONArray("defect_issues");
			for(int i=0; i<defectCasess.length(); i++)
			{
				JSONObject defectCase = defectCasess.getJSONObject(i);
				
				// tenant is a required object; name, block, level, unit and owner_name come from
				// it.
				JSONObject tenantInfo = defectCase.getJSONObject("tenant");
				
				String name = tenantInfo.getString("name");
				
				String type = "-";
				try
				{
					 type = defectCase.getJSONObject("propertyType").getString("type");
				}
				catch(Exception e)
				{
					LogManager.ShowLog("bc207_stjerror ", "type is not ready yet");
				}
				String block = tenantInfo.getString("block");
				String level = tenantInfo.getString("level");
				String unit = tenantInfo.getString("unit");
				String owner_name = tenantInfo.getString("owner_name");
				String unitId = defectCase.getString("unitId");
				String issueId = defectCase.getString("issueId");
				String srf_no = defectCase.getString("srf_no");
				String issue_status = defectCase.getString("issue_status");
				String status = defectCase.getString("status");
				String reportedDate = defectCase.getString("reportedDate");
				String submissionDate = defectCase.getString("submissionDate");
				String verifiedDate = defectCase.getString("verifiedDate");
				String targetCompletionDate = defectCase.getString("targetCompletionDate");
				String completedDate  = defectCase.getString("completedDate");
				String location_id   = defectCase.getString("location_id");
				String location   = defectCase.getString("location");
				String defect_id    = defectCase.getString("defect_id");
				String defect    = defectCase.getString("defect");
				String subdefect_id     = defectCase.getString("subdefect_id");
				String subdefect     = defectCase.getString("subdefect");
				String defectDesc      = defectCase.getString("defectDesc");
				String reason       = defectCase.getString("reason");
				String defectPicture       = defectCase.getString("defectPicture");
				String rectificationPicture  = defectCase.getString("rectificationPicture");
				String floorPlan        = defectCase.getString("floorPlan");
				String x        = defectCase.getString("x");
				String y        = defectCase.getString("y");			
				// log must be an array; its JSON text is stored on the case.
				String log = defectCase.getJSONArray("log").toString();
				
				LogManager.ShowLog("aaaa", status);
				defectCases.add(new DefectCase(process, name, type, block, level, unit, owner_name, unitId, issueId, srf_no, issue_status, status, 
						reportedDate, submissionDate, verifiedDate, targetCompletionDate, completedDate, location_id, location, defect_id,
						defect, subdefect_id, subdefect, defectDesc, reason, defectPicture, rectificationPicture, floorPlan, x, y, log));
			}
		}
		catch(Exception e)
		{
			LogManager.ShowLog("bc207_stjerror ", "wrong json 91 " + e.getMessage());
		}
		
		return defectCases;
	}
	
	
	/**
	 * Reads the status-related fields of a single case from data.defect_issue, with the log kept
	 * as JSON text. Returns null when any of the eight is missing.
	 */
	public DefectCase getDefectCase()
	{
		DefectCase defectCase = null;
		try
		{
			JSONObject defectCaseJson = data.getJSONObject("data").getJSONObject("defect_issue");
			
			String issue_status = defectCaseJson.getString("issue_status");
			String status = defectCaseJson.getString("status");
			String verifiedDate = defectCaseJson.getString("verifiedDate");
			String completedDate  = defectCaseJson.getString("completedDate");
			String reason       = defectCaseJson.getString("reason");
			String defectPicture       = defectCaseJson.getString("defectPicture");
			String rectificationPicture  = defectCaseJson.getString("rectificationPicture");
			String log  = defectCaseJson.getJSONArray("log").toString();
			
			defectCase = new DefectCase(issue_status, status, verifiedDate, completedDate, reason, defectPicture,rectificationPicture, log);
			
		}
		catch(Exception e)
		{
			LogManager.ShowLog("bc207_stjerror ", "wrong json 92 " + e.getMessage());
		}
		
		return defectCase;
	}
	
	/**
	 * Static: parses log text as an array of entries with description and created_at. The first
	 * incomplete entry ends the list.
	 */
	public static ArrayList<Log> getLogs(String process)
	{
		ArrayList<Log> logs = new ArrayList<Log>();
		try
		{
			JSONArray jsonArray = new JSONArray(process);
			
			for(int i=0; i<jsonArray.length(); i++)
			{
				JSONObject log = jsonArray.getJSONObject(i);
				
				String description = log.getString("description");
				String createdAt = log.getString("created_at");
				
				logs.add(new Log(description, createdAt));
			}
		}
		catch(Exception e)
		{
			LogManager.ShowLog("bc207_stjerror ", "wrong json 93 "+e.getMessage());
		}
		
		return logs;
	}
	
	/**
	 * Gathers the defect form's choices from data: unit id, owner name, property type, a floor
	 * plan value, and the locations and defects objects kept as JSON text, the input form of the
	 * static getOption parsers below. An empty floorplan object leaves the floor plan null.
	 */
	public DefectFormOption getDefectFormOption(String process)
	{
		DefectFormOption option = null;
		try
		{
			JSONObject jsonObject = data.getJSONObject("data");
			
			JSONObject floorplan = jsonObject.getJSONObject("floorplan");
			JSONObject options = jsonObject.getJSONObject("options");
			
			// unitId must be numeric; owner_name and property_type are read as text.
			int unitId = jsonObject.getInt("unitId");
			String ownerName = jsonObject.getString("owner_name");
			String propertyType = jsonObject.getString("property_type");
			
			// keeps the value of the last floor plan key
			Iterator<?> floorplanKeys = floorplan.keys();
			String floorPlanStr = null;
			while(floorplanKeys.hasNext())
			{
				String key = (String) floorplanKeys.next();
				
				floorPlanStr = String.valueOf(floorplan.get(key));
			}
			
			JSONObject jsLocations = options.getJSONObject("locations");
			String locations = jsLocations.toString();
			
			JSONObject jsDefects = options.getJSONObject("defects");
			String defects = jsDefects.toString();
			
			option = new DefectFormOption(process, unitId, ownerName, propertyType, floorPlanStr, locations, defects);
		}
		catch(Exception e)
		{
			LogManager.ShowLog("bc207_stjerror ", "wrong json 94 "+e.getMessage());
		}
		
		return option;
	}
	
	/**
	 * Static: each key of the object text is a numeric location id and its value the name, so
	 * {"12":"Kitchen"} gives OptionLocation(12, "Kitchen"). A non-numeric key ends the list,
	 * keeping the locations before it.
	 */
	public static ArrayList<OptionLocation> getOptionLocations(String process)
	{
		ArrayList<OptionLocation> locations = new ArrayList<OptionLocation>();
		try
		{
			JSONObject jsLocations = new JSONObject(process);
			
			Iterator<?> keys = jsLocations.keys();
			while(keys.hasNext())
			{
				String key = (String) keys.next();
				
				int locationId = Integer.valueOf(key);
				String sLocation = String.valueOf(jsLocations.get(key));
				
				locations.add(new OptionLocation(locationId, sLocation));
			}
		}
		catch(Exception e)
		{
			LogManager.ShowLog("bc207_stjerror ", "wrong json 95 "+e.getMessage());
		}
		return locations;
	}
	
	/**
	 * Static: each key is a numeric defect id whose value is an object with name, so
	 * {"5":{"name":"Crack"}} gives OptionDefect(5, "Crack"). A value that is not an object ends
	 * the list.
	 */
	public static ArrayList<OptionDefect> getOptionDefects(String process)
	{
		ArrayList<OptionDefect> defects = new ArrayList<OptionDefect>();
		try
		{
			JSONObject jsObjects = new JSONObject(process);
			
			Iterator<?> keys = jsObjects.keys();
			while(keys.hasNext())
			{
				String key = (String) keys.next();
				
				JSONObject oDefect = jsObjects.getJSONObject(key);
				
				int defectId = Integer.valueOf(key);
				String defectName = oDefect.getString("name");
				
				defects.add(new OptionDefect(defectId, defectName));
			}
		}
		catch(Exception e)
		{
			LogManager.ShowLog("bc207_stjerror ", "wrong json 96 "+e.getMessage());
		}
		return defects;
	}
	
	/**
	 * Static: flattens each defect's subdefects object, so
	 * {"5":{"name":"Crack","subdefects":{"51":"Hairline"}}} gives OptionSubDefect(51, 5,
	 * "Hairline"). A defect without subdefects ends the whole parse, keeping entries already
	 * added.
	 */
	public static ArrayList<OptionSubDefect> getOptionSubDefects(String process)
	{
		ArrayList<OptionSubDefect> subDefects = new ArrayList<OptionSubDefect>();
		try
		{
			JSONObject jsSubDefects = new JSONObject(process);
			
			Iterator<?> keys = jsSubDefects.keys();
			while(keys.hasNext())
			{
				String key = (String) keys.next();
				
				JSONObject jsDefect = jsSubDefects.getJSONObject(key);
				JSONObject jsSubDefect = jsDefect.getJSONObject("subdefects");
				
				// defect_id comes from the outer key, so every sub-defect under one defect shares
				// it.
				int defect_id = Integer.valueOf(key);
				
				Iterator<?> keysSubDefect = jsSubDefect.keys();
				while(keysSubDefect.hasNext())
				{
					String key2 = (String) keysSubDefect.next();
					
					int subDefectId = Integer.valueOf(key2);
					String subDefect = String.valueOf(jsSubDefect.get(key2));
					
					subDefects.add(new OptionSubDefect(subDefectId, defect_id, subDefect));
				}
			}
		}
		catch(Exception e)
		{
			LogManager.ShowLog("bc207_stjerror ", "wrong json 97 "+e.getMessage());
		}
		
		return subDefects;
	}
	
	/**
	 * Returns data.srfNo, or an empty string when it is missing.
	 */
	public String getSrfNo()
	{
		String srfNo = "";
		
		try
		{
			srfNo = data.getJSONObject("data").getString("srfNo");
		}
		catch(Exception e)
		{
			LogManager.ShowLog("bc207_stjerror ", "wrong json 98 "+e.getMessage());
		}
		
		return srfNo;
	}
	
	/**
	 * Maps the top-level data array to car parks. All eight fields are required, and
	 * car_park_level supplies the level.
	 */
	public ArrayList<CarPark> getCarPark(String process)
	{
		ArrayList<CarPark> carParks = new ArrayList<CarPark>();
		try
		{
			JSONArray jsonArray = data.getJSONArray("data");
			
			for(int i=0; i<jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				int id = jsonObject.getInt("id");
				String parking_no = jsonObject.getString("parking_no");
				String car_plate_no = jsonObject.getString("car_plate_no");
				String tenant_code = jsonObject.getString("tenant_code");
				String tenant_name = jsonObject.getString("tenant_name");
				String carpark_level = jsonObject.getString("car_park_level");
				String remark = jsonObject.getString("remark");
				String status = jsonObject.getString("status");
				
				carParks.add(new CarPark(id, parking_no, car_plate_no, tenant_code, tenant_name, carpark_level, remark, status));
			}
		}
		catch(Exception e)
		{
			LogManager.ShowLog("bc207_stjerror ", "wrong json 99 "+e.getMessage());
		}
		
		return carParks;
	}

	/**
	 * Counts the entries of the data array by stepping through it, so the total equals its length;
	 * 0 when data is missing or not an array.
	 */
	public int getTotalCarPark(String text) {
		int total=0;
		try
		{
			JSONArray jsonArray = data.getJSONArray("data");
			
			for(int i=0; i<jsonArray.length(); i++)
			{	
				total++;
			}
		}
		catch(Exception e)
		{
			LogManager.ShowLog("bc207_stjerror ", "wrong json 99 "+e.getMessage());
		}

		return total;
	}

    /**
     * Unlike most string getters here, returns null rather than an empty string when
     * result.data.last_available_date is missing.
     */
    public String getLastAvailableDate() {
        String lastAvailableDate =null;
        try
        {
           lastAvailableDate = data.getJSONObject("result").getJSONObject("data").getString("last_available_date");
        }
        catch(Exception e)
        {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 3 " + e.getMessage());
        }
        return lastAvailableDate;
    }

    /**
     * Returns result.data.qr_max_date as text, or null when the path is missing.
     */
    public String getMaxDate() {
        String maxDate =null;
        try
        {
           maxDate = data.getJSONObject("result").getJSONObject("data").getString("qr_max_date");
        }
        catch(Exception e)
        {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 3 " + e.getMessage());
        }
        return maxDate;
    }

    /**
     * Returns result.data.available_token as text, even when the server sends a number; null when
     * the path is missing.
     */
    public String getAvailableToken() {
        String availableToken =null;
        try
        {
           availableToken = data.getJSONObject("result").getJSONObject("data").getString("available_token");
        }
        catch(Exception e)
        {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 3 " + e.getMessage());
        }
        return availableToken;
    }
}
