package com.nornerel.maxim.util;
import com.nornerel.maxim.entity.nornerel.GroupAlarm;
import com.nornerel.maxim.entity.nornerel.GroupInvitation;
import com.nornerel.maxim.entity.nornerel.GroupMember;
import com.nornerel.maxim.entity.nornerel.GroupTransferStatus;
import com.nornerel.maxim.entity.nornerel.Visitor;
import com.nornerel.maxim.manager.nornerel.LogManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns server JSON held in data into app entities. Every getter catches and logs its own
 * exceptions, so callers get null or a shorter list and never a thrown error.
 */
public class StringToJson {
    private JSONObject data;

    /**
     * Builds one list from result.users followed by result.pendings, all tagged with
     * result.group_id. Users get ADMIN or NORMAL and pending id 0; pendings get PENDING and their
     * own pending id. Nothing removes a user listed in both arrays, so that user appears twice.
     */
    public ArrayList<GroupMember> getGroupMembers(){
        JSONObject oneMember;
        JSONObject onePending;
        boolean matchesAdmin;
        String memberRole = "";
        String profileImage = "";
        JSONObject profileImageObject;
        ArrayList<GroupMember> groupMembers = new ArrayList<>();
        try{
            JSONObject result = data.getJSONObject("result");
            String groupID = result.getString("group_id");

            JSONArray admins = result.getJSONArray("admins");
            ArrayList<String> adminsArrayList = new ArrayList<>();
            for(int i = 0 ; i < admins.length() ; i ++){
                JSONObject oneAdmin = admins.getJSONObject(i);
                adminsArrayList.add(oneAdmin.getString("user_id"));
            }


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

                    // Every user starts as NORMAL. Only an exact, case-sensitive match of user_id
                    // against the admins list makes the user ADMIN.
                    memberRole = "NORMAL";

                    for(String anAdminsArrayList : adminsArrayList){
                        matchesAdmin = anAdminsArrayList.equals(memberUserID);
                        if(matchesAdmin){
                            memberRole = "ADMIN";
                            break;
                        }
                    }

                    // Reset for every member so that a missing picture gives "" rather than the
                    // previous member's URL.
                    profileImage = "";
                    try{
                        // A missing or non-object profile_picture, or one without url, leaves the
                        // image as "" and only logs.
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

            JSONArray pendings = data.getJSONObject("result").getJSONArray("pendings");
            for(int i = 0 ; i < pendings.length() ; i ++){
                    onePending = pendings.getJSONObject(i);
                // pendingID comes from the pending row, while memberPosID comes from the nested
                // user_details, so the two ids belong to different records.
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
            // A missing or mistyped required field ends parsing here. Entries added before the
            // failure stay in the returned list and the rest are dropped.
            LogManager.ShowLog("bc207_stjerror ", "wrong json 15 " + e.getMessage());
        }

        return groupMembers;
    }

    /**
     * Parses an array of groups, each with its own group_id, admins, users and pendings, into one
     * flat list in group order. A user is ADMIN only if listed in the admins of the same group.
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

                ArrayList<String> adminsList = new ArrayList<>();
                String groupID = tempData.getString("group_id");
                JSONArray admins = tempData.getJSONArray("admins");
                for(int h = 0 ; h < admins.length() ; h++){
                    JSONObject oneAdmin = admins.getJSONObject(h);
                    adminsList.add(oneAdmin.getString("user_id"));
                }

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

                // This is the same group object as tempData, read again by index.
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
            // A broken admins or users entry stops this group and every later group. Members
            // already read stay in the list.
            LogManager.ShowLog("bc207_stjerror ", "wrong json 16 " + e.getMessage());
        }

        return groupMembers;
    }

    /**
     * Reads flat fields from data itself, with no result wrapper. Any missing field makes the
     * method return null.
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

            // All fields are read before the object is built, so the result is either fully filled
            // or null.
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
     * Only the first entry of alarm_panel is used. An empty array or bad JSON returns null.
     */
    public GroupAlarm getGroupAlarm(){
        GroupAlarm groupAlarm = null;
        try{
            JSONArray alarmPanel = data.getJSONObject("result").getJSONArray("alarm_panel");
            if(alarmPanel.length() > 0) {
                JSONObject oneA = alarmPanel.getJSONObject(0);
                int alarmID = oneA.getInt("id");
                String tenantId = oneA.getString("tenant_id");
                // ip and port have surrounding whitespace trimmed; the other strings are kept as
                // given.
                String ip = oneA.getString("ip").trim();
                String port = oneA.getString("port").trim();
                String unitId = oneA.getString("unit_id");
                String panelId = oneA.getString("panel_id");
                String AlarmType = oneA.getString("type");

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
     * Takes the first alarm panel of each group. Groups with an empty alarm_panel add nothing, so
     * list positions need not match positions in result.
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
            // A bad group ends the loop, and alarms already added are still returned.
            LogManager.ShowLog("bc207_stjerror ", "wrong json 19 " + e.getMessage());
        }

        return groupAlarms;
    }

    /**
     * Returns null when the JSON does not parse, and also when isTemporary is null, because
     * unboxing it throws inside the try. The type is "temporary" only when isTemporary is true,
     * and only then is expire_date required; otherwise expireDate stays "".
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
            result = data.getJSONArray("result");

            // With several transfer records only the last one in the array is used, e.g. a length
            // of 3 reads index 2. A single record reads index 0, and an empty array throws, so the
            // method returns null.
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
                expireDate = oneResult.getString("expire_date");
            }
            String startDate = oneResult.getString("start_date");
            String createdAt = oneResult.getString("created_at");


            // transferto and owner are required. Only their profile pictures may be missing, which
            // leaves that image as "".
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
     * id, user_id, trigger_by_user_id, action_id, message, tenant_id and group_type_id are
     * required. A missing one stops the loop and keeps earlier invitations. The image, names,
     * created_at and trigger image fall back to "".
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

                // Each optional field has its own try, so a missing key empties only that field
                // and keeps the invitation.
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
     * Fills only the id, group id and name, owner ids, status and creation time. Other fields of
     * each status keep their defaults.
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
                // The group name is nested under a group object. A record without it stops parsing
                // at that record.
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
     * Every field is required. The first visitor that lacks one ends the list there.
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
}
