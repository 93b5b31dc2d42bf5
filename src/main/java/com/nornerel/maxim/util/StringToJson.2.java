package com.nornerel.maxim.util;
import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.entity.nornerel.GroupMember;
import com.nornerel.maxim.manager.nornerel.LogManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds Group and GroupMember objects from the JSON held in data. Required fields make a whole
 * record fail, while optional fields fall back to a default and log.
 */
public class StringToJson {
    //region Fields
    private JSONObject data;
    //endregion

    //region getGroup
    public Group getGroup() {
        Group v = null;
        try {
            String v_group_temporary_status = "";
            String v_group_permanent_status = "";
            String v_temporary_created_at = "";
            String v_permanent_created_at = "";
            // Every read from here to client_name is required. The first failure skips straight to
            // the outer catch and the method returns null.
            JSONObject item = data.getJSONObject("result");
            // The numeric id is turned into text, so 42 becomes "42".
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
            // updated_at is read a second time so both timestamp arguments of Group start out
            // equal.
            String v_updated_app_at = item.getString("updated_at");
            String v_workspace_name = item.getString("client_name");

            // Each optional field below has its own try, so a missing key keeps its default
            // (mostly "") and parsing goes on.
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
                // The id is assigned before status and created_at. If either of those fails, the
                // id stays set while the status stays empty, and the reconciliation below decides
                // whether that id survives.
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
                // The id is assigned before status and created_at, so a failure partway through
                // leaves this id set with an empty status.
                v_permanent_request_id = tmp_permanent_transfer.getString("id");
                v_group_permanent_status = tmp_permanent_transfer.getString("status");
                v_permanent_created_at = tmp_permanent_transfer.getString("created_at");
                // code_check is read only for a "started" permanent transfer. In every other case
                // the destination code stays "1".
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
                boolean comparing = FormatUtil.compareTime(v_temporary_created_at,v_permanent_created_at);
                // When compareTime returns true, the temporary transfer wins. The permanent status
                // is dropped and the destination code goes back to "1", so a code_check read for a
                // "started" permanent transfer is discarded.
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

            // A group with no tenant_type is treated as "condo". A value that is present is
            // lowercased, so "Condo" becomes "condo".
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

            int v_esp_port = 0;
            try {
                // The port arrives as text and is parsed. A missing key or non-numeric text such
                // as "abc" leaves 0, while "8080" gives 8080.
                v_esp_port = Integer.valueOf(item.getString("local_intercom_port"));
            }
            catch (Exception ex){
                LogManager.ShowLog("bc207_stjerror ","local intercom port is not ready yet");
            }

            int v_default_stage = 0;
            try {
                // Only the first stage's id is used. An empty or missing array leaves 0.
                JSONArray tmp_stage = item.getJSONArray("stage");
                JSONObject tmp_stage_item = tmp_stage.getJSONObject(0);
                v_default_stage = tmp_stage_item.getInt("id");
            }
            catch (Exception ex){
                LogManager.ShowLog("bc207_stjerror ","stage is not ready yet");
            }

            // The literal arguments ("", 0, 1, "DISARMED") are the same for every group parsed
            // here and do not come from the JSON.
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
            // Any required-field failure ends up here, and v stays null.
            LogManager.ShowLog("bc207_stjerror ","wrong json 12 " + ex.getMessage());
        }
        return v;
    }
    //endregion

    //region getGroups
    public ArrayList<Group> getGroups() {
        ArrayList<Group> v = new ArrayList<>();
        try {
            JSONArray array;
            // Two response shapes are accepted: result.profile.groups, or result as a bare array.
            // If neither exists, the outer catch returns an empty list.
            try {
                array = data.getJSONObject("result").getJSONObject("profile").getJSONArray("groups");
            }
            catch (Exception ex){
                array = data.getJSONArray("result");
            }
            // Any missing required field in one entry jumps to the outer catch and ends the loop.
            // Groups already added are kept and the rest are lost, so a bad entry in the middle
            // returns a partial list.
            for (int i = 0; i < array.length() ; i++) {
                String v_group_temporary_status = "";
                String v_group_permanent_status = "";
                String v_temporary_created_at = "";
                String v_permanent_created_at = "";
                // Each entry is read with the same required/optional split as getGroup.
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

                // Defaults to "condo" and lowercases the value, as in getGroup.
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
                    // Non-numeric or missing port text leaves 0.
                    v_esp_port = Integer.valueOf(item.getString("local_intercom_port"));
                }
                catch (Exception ex){
                    LogManager.ShowLog("bc207_stjerror ","local intercom port is not ready yet");
                }

                int v_default_stage = 0;
                try {
                    // Takes the id of the first stage only, or 0 if there is none.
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
        ArrayList<GroupMember> v = new ArrayList<>();
        try {
            JSONArray array;
            // Same two response shapes as getGroups.
            try {
                array = data.getJSONObject("result").getJSONObject("profile").getJSONArray("groups");
            }
            catch (Exception ex){
                array = data.getJSONArray("result");
            }
            for (int i = 0; i < array.length() ; i++) {
                // A group with no "admins" array throws to the outer catch and stops all parsing.
                // Members collected from earlier groups are still returned.
                JSONArray tmp_admins = array.getJSONObject(i).getJSONArray("admins");
                // The admin ids must be collected before the users loop, because each user's role
                // is decided by matching user_id against this list.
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
                    // All of these fields are required. One bad user throws out of the group loop
                    // and ends the parse.
                    int v_user_id = item_user.getInt("id");
                    String v_tenant_id = item_user.getString("user_id");
                    String v_first_name = item_user.getString("firstname");
                    String v_last_name = item_user.getString("lastname");
                    String v_nick_name = item_user.getString("displayname");
                    String v_enc_id = item_user.getString("qrcode");
                    String v_email = item_user.getString("email");
                    String v_phone = item_user.getString("phone");

                    // Defaults to "NORMAL", and the scan stops at the first matching admin id.
                    String v_role = "NORMAL";
                    for (String admin: admins){
                        if (admin.equals(v_tenant_id)){
                            v_role = "ADMIN";
                            break;
                        }
                    }

                    // A member with no profile_picture keeps an empty avatar instead of failing.
                    String v_avatar = "";
                    try {
                        v_avatar = item_user.getJSONObject("profile_picture").getString("url");
                    }
                    catch (Exception ex){
                        LogManager.ShowLog("bc207_stjerror ","profile picture is not ready yet");
                    }

                    v.add(new GroupMember(v_user_id, v_tenant_id, v_email, v_first_name, v_last_name, v_nick_name,
                            v_avatar, group_id, v_phone, v_role, "", 0, v_enc_id, ""));
                }
                // pending members
                try {
                    JSONArray tmp_pendings = array.getJSONObject(i).getJSONArray("pendings");
                    for (int j = 0; j < tmp_pendings.length(); j++) {
                        JSONObject item_pending = tmp_pendings.getJSONObject(j);
                        int v_pending_id = item_pending.getInt("id");

                        // Pending entries keep the user's fields under user_details, not at the
                        // top level.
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

                        // Pending entries carry the pending record's id where regular members pass
                        // 0, and they get role "PENDING". A user listed in both "users" and
                        // "pendings" shows up twice, because no duplicate check is made.
                        GroupMember tmp_add_item = new GroupMember(v_user_id, v_tenant_id, v_email, v_first_name, v_last_name, v_nick_name,
                                v_avatar, group_id, v_phone, "PENDING", "", v_pending_id, v_enc_id, "");
                        v.add(tmp_add_item);
                    }
                }
                catch (Exception ex){
                    // The same message is logged here and in the outer catch, so the log text
                    // alone does not tell the two apart.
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
}
