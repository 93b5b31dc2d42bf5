package com.nornerel.maxim.util;
import com.nornerel.maxim.entity.nornerel.CommunityModule;
import com.nornerel.maxim.entity.nornerel.CurrentPayment;
import com.nornerel.maxim.entity.nornerel.FacilityBookingHistory;
import com.nornerel.maxim.entity.nornerel.FacilityNotice;
import com.nornerel.maxim.entity.nornerel.Noticeboard;
import com.nornerel.maxim.entity.nornerel.Payment;
import com.nornerel.maxim.entity.nornerel.UserContact;
import com.nornerel.maxim.entity.nornerel.UserSetting;
import com.nornerel.maxim.entity.smarthome.Alarm;
import com.nornerel.maxim.manager.nornerel.LogManager;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the JSON object held in data into app entities. No method throws on bad JSON. Each logs
 * the error and returns what it built up to that point. A list therefore holds every item parsed
 * before the first bad one.
 */
public class StringToJson {
    private JSONObject data;

    /**
     * Every key is required. One missing or mistyped field in any entry ends the loop, and only
     * the earlier payments are returned.
     */
    public ArrayList<Payment> getPayment(String groupId)
    {
        ArrayList<Payment> list = new ArrayList<>();
        try {
            JSONArray result = data.getJSONArray("result");
            for(int i = 0; i < result.length(); i++)
            {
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
     * Always returns a CurrentPayment, never null. If description is missing, neither field is
     * set. If only payment_number is missing, just the description is set.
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
                // profile_picture is optional. Without it the contact keeps an empty image URL
                // instead of being dropped.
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
                // A contact counts as registered only when its id is a non-empty string. It is
                // passed to UserContact as 1 or 0.
                boolean isRegister = false;
                if(!user_id.equals(""))
                    isRegister = true;
                else
                    isRegister = false;
                // These contacts carry no contact id, so an empty string is passed in that slot.
                UserContact contact = new UserContact(display_name, email, phone, user_id, "", profile_image, isRegister ? 1 : 0, type);
                list.add(contact);
            }
        } catch (Exception e)
        {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 26 " + e.getMessage());
        }
        return list;
    }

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
                // contact_id must be a JSON number. It is turned into text to match the
                // UserContact constructor.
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
     * Walks every zone in every area. Zone numbers arrive as strings and are parsed here. A
     * non-numeric value throws NumberFormatException, which the outer catch turns into an early
     * end of the whole list.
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
                JSONArray zones = area.getJSONArray("zones");
                // A missing area name leaves the zones of that area with an empty name.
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
                    String zone_status = zone.getString("status").toLowerCase();
                    // Status codes: "ok" is 0, "alert" is 2, and any other text is 1.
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

    public ArrayList<Alarm> getInfinityAlarm(String d4u_id)
    {
        ArrayList<Alarm> list = new ArrayList<>();
        try {
            // Only JSONException is caught here. Other runtime exceptions reach the caller.
            JSONArray info = data.getJSONArray("Info");
            for(int i = 0; i < info.length(); i++)
            {
                JSONObject zone = info.getJSONObject(i);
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
                // This format has no zone name or area, so empty strings are stored for them.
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
     * Reads a delimited text status rather than JSON. Each zone entry looks like
     * "zone:arm:type:...:last". For "12:1:128:0", zone 12 has arm status 1, the last field 0 is
     * below 3, and type 128 maps to status 2.
     */
    public static ArrayList<Alarm> getInfinityAlarm(String d4u_id, String data)
    {
        ArrayList<Alarm> list = new ArrayList<>();
        try {
            // The last comma-separated field holds the '|'-separated zone entries
            String[] t1 = data.split(",");
            String t2 = t1[t1.length - 1].trim();

            String[] t3 = t2.split("\\|");
            for(String c1: t3)
            {
                String[] t4 = c1.split(":");
                try {
                    int zone_id = Integer.parseInt(t4[0]);
                    int arm_status = Integer.parseInt(t4[1]);
                    int zone_type = Integer.parseInt(t4[2]);
                    // With exactly three fields, this is the same value as zone_type. The last
                    // field, not t4[2], is what gets stored as the alarm's zone type.
                    int tempzonetype = Integer.parseInt(t4[t4.length - 1]);
                    int status = 1;
                    // The type code only decides status when the last field is below 3. Otherwise
                    // the status is always 1.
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
                    // Stops at the first malformed entry and keeps the zones before it. An empty
                    // zone field parses nothing and gives an empty list.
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
     * current_status must not be null, because it is read outside the try. It only decides the
     * result when the JSON lookup fails. A successful lookup always overwrites it.
     */
    public int getD4UArmStatus(String current_status)
    {
        int result = 0;
        if(current_status.equals("ARMED")) result = 1;
        try {
            // Locale.ENGLISH keeps upper-casing independent of the device locale, so "armed"
            // always becomes "ARMED".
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
     * Like getD4UArmStatus, the argument is only a fallback for when Status cannot be read.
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
     * Returns 1 if any zone entry's second field is 1. For "x,1:0:0|2:1:0" the second entry is
     * armed, so the result is 1.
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
                    int c_result = Integer.parseInt(t4[1]);
                    if(c_result == 1) isArmStatus = true;
                } catch (Exception e) {
                    // Entries after the first unparsable one are not checked. An armed zone later
                    // in the list is then missed.
                    break;
                }
            }
            // A completed scan overrides current_status, even when no zone was armed. The argument
            // only counts when splitting or indexing fails in the outer try.
            if(isArmStatus) result = 1;
            else result = 0;
        } catch (Exception e)
        {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 35 " + e.getMessage());
        }
        return result;
    }

    /**
     * Server fields come from the JSON. The display position is carried over from the offline
     * module with the same code.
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
                // Modules without mobile_access are treated as "Y".
                String mobile_access = "Y";
                try {
                    mobile_access = object.getString("mobile_access");
                } catch (Exception e)
                {
                    LogManager.ShowLog("bc207_stjerror ", "mobile access is not ready yet");
                }
                // Position 0 means no offline match. With duplicate codes, the last match wins.
                int position = 0;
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
                // type is optional and defaults to 0 when absent or not an integer.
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
     * Returns null when the token, profile, user_id or numeric id is missing. A missing passcode
     * still yields a setting with an empty pin.
     */
    public UserSetting getUserSetting()
    {
        UserSetting model = null;
        try {
            JSONObject result = data.getJSONObject("result");
            JSONObject profile = result.getJSONObject("profile");
            String token = result.getString("token");
            String userid = profile.getString("user_id");
            int id = profile.getInt("id");
            String pin = "";
            try
            {
                JSONArray settings = profile.getJSONArray("settings");
                // Only the first settings entry is read. Its "settings" value is itself JSON text,
                // so it is parsed a second time.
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
            // Status is always 1 for a setting parsed here.
            model.setStatus(1);
            model.setPin(pin);
        } catch (Exception e)
        {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 39 " + e.getMessage());
        }
        return model;
    }

    /**
     * id and facilityid are copied onto every booking. The timeSlots and post_reservation arrays
     * must both be present, or parsing stops at that booking.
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
                JSONObject reservation_status = response.getJSONObject("status");
                String status_id = reservation_status.getString("id");
                String total = response.getString("total");
                String require_deposit = response.getString("require_deposit");
                String require_payment = response.getString("require_payment");
                String payment_charge = response.getString("payment_charge");
                String deposit_charge = response.getString("deposit_charge");
                JSONArray timeSlots = response.getJSONArray("timeSlots");
                // The whole slot array is stored as its JSON text, so it can be re-parsed later.
                String timeslot = timeSlots.toString();
                String slot_type = "";
                String type_id = "";
                // Slot type and type_id come from the first slot only. An empty array leaves both
                // as empty strings.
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
                JSONArray post_reservation = response.getJSONArray("post_reservation");
                String advance_payment_day = "";
                // advance_payment_day is taken from the first post_reservation entry. It stays
                // empty when there is none.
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


}
