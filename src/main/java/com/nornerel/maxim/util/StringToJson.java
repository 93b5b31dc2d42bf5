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

/**
 * Wraps one parsed JSON response and reads fields from it. Every getter catches its own
 * exceptions, logs them and returns a default (false, 0, "", null or an empty list), so callers
 * must check those defaults rather than expect an exception.
 */
public class StringToJson {
    private JSONObject data;

    /**
     * A null stringData throws a NullPointerException, which the JSONException catch does not
     * handle, so it reaches the caller.
     */
    public StringToJson(String stringData) {
        try {
            data = new JSONObject(stringData.replaceAll("\n", "\\n"));
        } catch (JSONException e) {
            // On a parse failure data stays null, so each getter later fails inside its own try
            // and returns its default.
            LogManager.ShowLog("bc207_stjerror ", "wrong json 0 " + e.getMessage());
        }
    }

    /**
     * Tries four status shapes in order, each only while the result is still false: result.status,
     * top-level boolean status, top-level status equal to 1, then status text "200". An explicit
     * false at one level does not stop the later checks.
     */
    public boolean getStatus(){
        boolean tmpBool = false;

        try {
            JSONObject jResult = data.getJSONObject("result");
            tmpBool = jResult.getBoolean("status");
        } catch (Exception e){
            LogManager.ShowLog("bc207_stjerror ", "wrong json 1.1 " + e.getMessage());
        }

        if(!tmpBool){
            try {
                tmpBool = data.getBoolean("status");
            } catch (Exception e){
                LogManager.ShowLog("bc207_stjerror ", "wrong json 1.2 " + e.getMessage());
            }
        }

        if(!tmpBool){
            try {
                tmpBool = data.getInt("status") == 1;
            } catch (Exception e){
                LogManager.ShowLog("bc207_stjerror ", "wrong json 1.3 " + e.getMessage());
            }
        }

        if(!tmpBool){
            try {
                // getString also turns a numeric 200 into "200", so both forms pass here.
                tmpBool = data.getString("status").trim().equals("200");
            } catch (Exception e){
                LogManager.ShowLog("bc207_stjerror ", "wrong json 1.4 " + e.getMessage());
            }
        }

        return tmpBool;
    }

    /**
     * An empty message counts as missing, so the top-level message is tried next. Callers never
     * get an empty string; "Please try again" is the fallback.
     */
    public String getMessage(){
        String tmpString = "";

        try {
            JSONObject jResult = data.getJSONObject("result");
            tmpString = jResult.getString("message");
        } catch (Exception e){
            LogManager.ShowLog("bc207_stjerror ", "wrong json 2.1 " + e.getMessage());
        }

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
     * Reads only result.message and returns "" when it is absent, with no fallback text, unlike
     * getMessage.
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
     * Both "force" and "optional" are required; if either is missing, or "data" is not an object,
     * this returns null.
     */
    public AppVersionUpdate getUpdateAppVersion(){
        AppVersionUpdate appVersionUpdate = null;
        boolean forceAppUpdate = false, optionalAppUpdate = false;
        try {
            JSONObject jData = data.getJSONObject("data");
            forceAppUpdate = jData.getBoolean("force");
            optionalAppUpdate = jData.getBoolean("optional");

            appVersionUpdate = new AppVersionUpdate(forceAppUpdate, optionalAppUpdate);
        } catch (Exception e){
            LogManager.ShowLog("bc207_stjerror ", "wrong json 3 " + e.getMessage());
        }
        return appVersionUpdate;
    }

    /**
     * A missing code gives 0, which callers cannot tell apart from a real code of 0.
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
     * A VolleyError with no networkResponse throws here, and the catch then leaves the default
     * message.
     */
    public static String getError(VolleyError volleyError){
        String errorMessage = "Please try again";
        try {
            // Decodes the body with the platform default charset.
            JSONObject data = new JSONObject(new String(volleyError.networkResponse.data));
            JSONObject jResult = data.getJSONObject("result");
            errorMessage = jResult.getString("message");
        } catch (Exception e){
            LogManager.ShowLog("bc207_stjerror ", "wrong json 5 " + e.getMessage());
        }

        return errorMessage;
    }

    /**
     * A malformed element ends the loop. Entries parsed before it are kept and the rest are
     * dropped.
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
                int type = 1;
                // Case-insensitive: "Family" maps to 1, "FRIENDS" to 2, any other name to 3.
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
     * Returns null if meta.pagination or any of count, per_page and current_page is missing.
     */
    public Pagination getPagination(){
        Pagination pagination = null;

        try {
            JSONObject jMeta = data.getJSONObject("meta");
            JSONObject jPagination = jMeta.getJSONObject("pagination");

            int count = jPagination.getInt("count");
            int per_page = jPagination.getInt("per_page");
            int current_page = jPagination.getInt("current_page");
            int next_page = 0;
            try {
                // A missing next_page leaves 0.
                next_page = jPagination.getInt("next_page");
            } catch (Exception e){
                LogManager.ShowLog("bc207_stjerror ", "next page is not ready yet");
            }

            // Rounds up. Count 45 with per_page 10 gives 5 pages, count 40 gives 4. A per_page of
            // 0 throws ArithmeticException, so the result is null.
            int total_pages = (count%per_page == 0) ? (count/per_page) : (count/per_page)+1;

            pagination = new Pagination( count, per_page, current_page, next_page, total_pages);
        } catch (Exception e){
            LogManager.ShowLog("bc207_stjerror ", "wrong json 7 " + e.getMessage());
        }

        return pagination;
    }

    public ArrayList<FcmTopic> getFcmTopic(){
        ArrayList<FcmTopic> fcmTopics = new ArrayList<>();

        try {
            JSONObject jResult = data.getJSONObject("result");
            JSONArray jFcmTopics = jResult.getJSONArray("fcmtopics");

            // As in getGroupType, one bad topic stops parsing of the remaining topics.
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

    public ArrayList<FcmMessage> getFcmMessage(){
        ArrayList<FcmMessage> fcmMessages = new ArrayList<>();

        try {
            JSONArray jData = data.getJSONArray("result");

            // Each element has its own try, so a bad message is skipped and later messages are
            // still parsed.
            for(int i = 0; i < jData.length(); i++){
                try {
                    JSONObject dataChild = jData.getJSONObject(i);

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

                    try {
                        id = dataChild.getInt("id");
                        message = dataChild.getString("message");
                        body = dataChild.getString("body");
                        topic = dataChild.getString("topic");
                        type = dataChild.getString("type");
                        time = dataChild.getString("triggered_on");

                        // The payload and its group_id are required for every message type.
                        // Without them the message is not added.
                        payLoad = dataChild.getJSONObject("payload");
                        groupId = payLoad.getString("group_id");

                        temp.setID(id);
                        temp.setMessage(message);
                        temp.setBody(body);
                        temp.setTopic(topic);
                        temp.setType(type);
                        temp.setGroupID(groupId);

                        // Both panic types also require latitude, longitude, victimUserid,
                        // victimUsername and triggeredDatetime in the payload. If any is missing,
                        // the whole message is dropped. Other types add no payload fields.
                        switch (type){
                            case "panic_active":
                                fromLatitude = payLoad.getString("latitude");
                                fromLongitude = payLoad.getString("longitude");
                                userId = payLoad.getString("victimUserid");
                                username = payLoad.getString("victimUsername");
                                // For panic messages, the start time comes from the payload rather
                                // than triggered_on.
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
     * True only when is_temp_password reads exactly "1". A missing profile or field gives false.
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
     * Returns null if any required field up to created_at is missing or has the wrong type.
     */
    public Profile getProfile(Context context){
        Profile profile = null;

        try {
            JSONObject res = data.getJSONObject("result");

            // The profile may be nested under "profile" or be the result object itself
            JSONObject jProfile;
            try {
                jProfile = res.getJSONObject("profile");
            } catch (Exception e){
                jProfile = data.getJSONObject("result");
                e.printStackTrace();
            }

            int i_id = jProfile.getInt("id");
            String user_id = jProfile.getString("user_id");
            String firstname = jProfile.getString("firstname");
            String lastname = jProfile.getString("lastname");
            String displayname = jProfile.getString("displayname");
            // The boolean active flag is stored as 1 or 0.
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

            // The community type is optional. When absent, all five values stay empty strings.
            String app_url = "", community_name = "", community_code = "", community_type = "", community_password = "";
            try {
                JSONObject community_type_obj = jProfile.getJSONObject("community_type");
                app_url = community_type_obj.getString("app_url");
                community_name = community_type_obj.getString("name");
                community_code = community_type_obj.getString("code");
                community_type = community_type_obj.getString("type");
                community_password = community_type_obj.getString("password");
            } catch (Exception e){
                LogManager.ShowLog("bc207_stjerror ", "community type is not ready yet");
            }

            // The profile picture is optional. If it is missing, or any of its fields is, all of
            // its values stay empty, even ones already read.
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

            // Side effect: while the trial preference is set, this stores trial_id in preferences.
            // A missing trial_id leaves the stored value unchanged.
            if(PreferenceManager.getTrialPreference(context)){
                try {
                    int trial_id = jProfile.getInt("trial_id");
                    PreferenceManager.setTrialIDPreference(context, trial_id);
                } catch (Exception e){
                    LogManager.ShowLog("bc207_stjerror ", "trial id is not ready yet");
                }
            }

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
     * All three remote server fields are required; otherwise this returns null. The port is kept
     * as text.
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

}
