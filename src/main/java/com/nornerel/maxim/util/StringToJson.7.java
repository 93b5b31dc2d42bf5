package com.nornerel.maxim.util;
import com.nornerel.maxim.entity.nornerel.FacilityBookingHistory;
import com.nornerel.maxim.entity.nornerel.FacilityBookingHistoryPayable;
import com.nornerel.maxim.entity.nornerel.FacilityTimeSlot;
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
import com.nornerel.maxim.manager.nornerel.LogManager;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns server JSON into entity objects. Instance methods read the response held in data, mostly
 * under "result". Static methods parse the string they are given. No method throws. A failure is
 * logged and gives null, false, or a list holding only the rows parsed before the failure.
 */
public class StringToJson {

    private JSONObject data;

    public FacilityBookingHistory getBookedHistory(String facility_nav_id, String facility_name) {

        try {

            // Every field read outside the inner try blocks is required. Any missing one makes the
            // method return null.
            JSONObject bookedDetails = data.getJSONObject("result").getJSONObject("booking_details");
            JSONObject status_json = bookedDetails.getJSONObject("status");

            JSONArray timeSlot = bookedDetails.getJSONArray("timeSlots");

            int id = bookedDetails.getInt("id");
            String refNo = bookedDetails.getString("reservation_no");
            String status_name = bookedDetails.getString("name");
            String status_id = status_json.getString("id");
            String total = bookedDetails.getString("total");
            String deposit = bookedDetails.getString("require_deposit");
            String payment = bookedDetails.getString("require_payment");
            String p_charge = bookedDetails.getString("payment_charge");
            String d_charge = bookedDetails.getString("deposit_charge");
            // The slots are stored as JSON text in the format getFacilityTimeSlot expects.
            String time_slot_list = timeSlot.toString();
            String type = "";
            String type_id = "";
            String payment_expiry = "";

            // type and type_id come from the first slot only. A missing slot or field leaves them
            // empty and does not drop the booking.
            if (timeSlot.length() > 0) {
                try {
                    type = timeSlot.getJSONObject(0).getString("type");
                    type_id = timeSlot.getJSONObject(0).getString("type_id");
                } catch (Exception ex) {
                    LogManager.ShowLog("bc207_stjerror ", "time slot is not yet ready " + ex.getMessage());
                }
            }

            JSONArray post_reservation = bookedDetails.getJSONArray("post_reservation");
            // Only the first post_reservation entry is used. A missing entry leaves payment_expiry
            // empty.
            if (post_reservation.length() > 0) {
                try {
                    payment_expiry = post_reservation.getJSONObject(0).getString("advance_payment_day");
                } catch (Exception ex) {
                    LogManager.ShowLog("bc207_stjerror ", "time slot is not ready yet");
                }
            }

            return new FacilityBookingHistory(id, refNo, status_name, status_id, total,
                    deposit, payment, p_charge, d_charge, time_slot_list, type, type_id, facility_name, facility_nav_id, payment_expiry);
        } catch (Exception ex) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 71 " + ex.getMessage());
        }

        return null;
    }

    /**
     * Parses slot JSON text such as time_slot_list. A bad row ends the loop, and the earlier slots
     * are still returned.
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

    public ArrayList<FacilityBookingHistoryPayable> getFacilityBookingHistoryPayable() {

        ArrayList<FacilityBookingHistoryPayable> list = new ArrayList<>();

        try {

            JSONArray arr = data.getJSONObject("result").getJSONArray("history");

            for (int i = 0; i < arr.length(); i++) {

                // A failure on one booking or group ends the whole parse. Later groups are lost
                // and the list keeps only earlier bookings.
                JSONObject row = arr.getJSONObject(i);

                JSONObject client = row.getJSONObject("client");
                JSONObject settings = client.getJSONObject("settings");

                // The client settings are read once per history group and copied onto every
                // booking in that group.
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

                    // A booking without status is still added, with an empty status_id.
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
                    // The full slot array is kept as JSON text. getFacilityTimeSlot can parse it
                    // later.
                    String timeSlotList = timeSlotArr.toString();

                    // type and type_id come from the first time slot only and stay empty when
                    // there are no slots.
                    if (timeSlotArr.length() > 0) {

                        try {
                            type = timeSlotArr.getJSONObject(0).getString("type");
                            type_id = timeSlotArr.getJSONObject(0).getString("type_id");
                        } catch (Exception ex) {
                            LogManager.ShowLog("bc207_stjerror ", "time slot is not ready yet");
                        }

                    }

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

                // The constructor order differs from the read order. groupCode comes from the
                // caller, not from the JSON, and is stamped on every contact.
                list.add(new SipIntercomContact(id, hwm, type, updatedAt, createdAt, cam_type, ip, ext_no, phone, clientCode, intercom_to, groupCode));

            }

        } catch (Exception ex) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 74 " + ex.getMessage());
        }

        return list;
    }

    public SipIntercom getSipIntercom() {

        SipIntercom sip = null;

        try {

            // All fields are read before the object is built, so the result is either null or
            // fully set, never partly filled.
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

    public boolean getSmartHomeStatus() {

        boolean status = false;

        try {

            // True only when "Code" is the string "1000". A missing Code, or any other value,
            // gives false.
            String code = data.getString("Code");
            status = code.equals("1000");

        } catch (Exception ex) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 76 " + ex.getMessage());
        }

        return status;
    }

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
                // The id must be integer text. A value like "x" throws and ends the loop, so later
                // notifications are lost.
                nInfo.setID(Integer.parseInt(id));
                nInfo.setUserID(user_id);
                nInfo.setTriggerByUserID(trigger_by_user_id);

                // tenant_id is optional. When it is absent the setter is not called and the field
                // keeps its default.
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

                // groupCode comes from the caller and is the same for every lobby in this
                // response.
                list.add(new Lobby(id, groupCode, name, command ,code));
            }
        } catch (Exception ex) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 79 " + ex.getMessage());
        }

        return list;
    }

    public static ArrayList<Lobby> getLobbyConfig(String json) {

        ArrayList<Lobby> list = new ArrayList<>();

        try {

            JSONArray arr1 = new JSONArray(json);
            for (int i = 0; i < arr1.length(); i++) {

                // The input must be an array of arrays, for example
                // [[{lobby1},{lobby2}],[{lobby3}]]. That example flattens into three Lobby
                // entries. An element that is not an array throws ClassCastException, and parsing
                // stops there.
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

    public static ArrayList<SipIntercomContact> getIntercomConfig(String json) {

        ArrayList<SipIntercomContact> list = new ArrayList<>();

        try {

            JSONArray arr1 = new JSONArray(json);
            for (int i = 0; i < arr1.length(); i++) {

                // Same array-of-arrays layout as getLobbyConfig, flattened into one list.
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

                    // The config rows carry no phone, timestamps or type details, so those
                    // constructor arguments are empty strings.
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

    public static ArrayList<LobbyCommand> getLobbyCommand(Lobby lobby) {

        ArrayList<LobbyCommand> list = new ArrayList<>();

        try {
            // The lobby's command string must be a JSON array of objects with protocol, type and
            // action. A null lobby or an unparsable command gives an empty list.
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

    public VacantAppointment getVacantAppointment() {

        try {

            // A missing vacant_id or step drops the whole appointment, and the method returns
            // null.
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

            // Only the fields for the current step are read. The other steps keep their defaults
            // of empty lists, empty strings and a null handler, so the returned appointment is
            // always fully built.
            if (step == 2) {

                try {

                    JSONObject obj = data.getJSONObject("checklist");

                    // split the checklist object into single-key objects
                    Iterator<String> it = obj.keys();
                    // Each single-key object holds one checklist entry. The order follows keys()
                    // of the source object, which org.json does not promise to match the order in
                    // the response text.
                    JSONArray array = new JSONArray();

                    while (it.hasNext()) {

                        String key = it.next();
                        Object val = obj.get(key);
                        JSONObject obj1 = new JSONObject().put(key, val);
                        array.put(obj1);

                    }

                    for (int i = 0; i < array.length(); i++) {

                        JSONObject j = array.getJSONObject(i);

                        Iterator<String> it1 = j.keys();

                        if (it1.hasNext()) {
                            String key = it1.next();
                            // Checklist keys must be integer text such as "12". A key like "a"
                            // throws NumberFormatException, which ends the checklist parse and
                            // keeps only the entries already added.
                            int iKey = Integer.valueOf(key);

                            Object val = j.get(key);
                            // Non-string values are kept as text, so 1 becomes "1" and true
                            // becomes "true".
                            String sVal = String.valueOf(val);

                            checklistList.add(new VacantChecklist(0, iKey, sVal, -1, ""));
                        }

                    }

                } catch (Exception ex) {
                    LogManager.ShowLog("bc207_stjerror ", "vacant checklist is not ready yet");
                }

            } else if (step == 3) {

                try {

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

                // Each vp_lastday field is read in its own try, so one missing part leaves only
                // that part empty.
                try {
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

                    String hName = data.getString("handler_name");
                    String hNo = data.getString("handler_contact_no");
                    String hPhoto = data.getString("handler_photo");

                    handler = new VacantHandler(hName, hNo, hPhoto);

                } catch (Exception ex) {
                    LogManager.ShowLog("bc207_stjerror ", "handler is not ready yet");
                }

                try {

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

}
