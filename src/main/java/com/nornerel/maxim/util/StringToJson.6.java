package com.nornerel.maxim.util;

import android.content.Context;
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
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the parsed JSON held in data into entity objects. Every getter catches its own errors and
 * logs them: list getters return what was parsed before the first bad element (empty if the
 * top-level key is missing), and single-object getters return null.
 */
public class StringToJson {

    /**
     * Parsed response that every getter reads; no getter changes it.
     */
    private JSONObject data;

    /**
     * The three values are saved one at a time, so a missing later key leaves the earlier ones
     * already written. Only JSONException is caught.
     */
    public void getNextHubProjectDetails(Context context) {
        try {


            JSONObject obj = data.getJSONObject("result");

            PreferenceManager.setNextHubProjectIdPreference(context,obj.getString("nexthub_project_id"));
            PreferenceManager.setNextHubProjectKeyPreference(context,obj.getString("nexthub_project_key"));
            PreferenceManager.setNextHubUnitIdPreference(context,obj.getString("nexthub_unit_id"));

            LogManager.ShowLog("aaaa",PreferenceManager.getNextHubProjectIdPreference(context));
            LogManager.ShowLog("aaaa",PreferenceManager.getNextHubUnitIdPreference(context));

        } catch(JSONException ne) {
            ne.printStackTrace();
        }

    }


    public ArrayList<Config> getConfig() {

        ArrayList<Config> configArray = new ArrayList<Config>();
        try {

            JSONArray msgArray = data.getJSONArray("config");
            // A bad entry stops the loop, so entries after it are lost while earlier ones are
            // still returned.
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

    public ArrayList<Slider> getSlider() {

        ArrayList<Slider> sliderArray = new ArrayList<Slider>();
        try {

            JSONArray msgArray = data.getJSONArray("slider");
            for (int i = 0; i < msgArray.length(); i++) {
                JSONObject actor = msgArray.getJSONObject(i);

                // org.json getInt also accepts numeric strings, so "5" and 5 both give 5, while a
                // non-numeric value throws and ends the loop.
                int id = actor.getInt("id");

                // The sequence number is passed to Slider in the position named postId.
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
     * Returns a list with at most one URL, read from the "banner_url" object; it is empty when
     * that object or its "url" is missing.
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

    public ArrayList<Advertisement> getAdvertisementList() {

        ArrayList<Advertisement> advArray = new ArrayList<Advertisement>();
        try {

            // Every key read below is required; one entry missing any of them ends the list at
            // that point.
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

    public static ArrayList<Slider> getAdvertisementSlider(Advertisement adv) {

        ArrayList<Slider> sliderArray = new ArrayList<Slider>();
        try {

            // Parses the slider text saved by getAdvertisementDetail. These entries carry no
            // sequence number, so each Slider gets 0 in that position.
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
     * Returns null, not an empty object, when "slider", "content" or any required content field is
     * missing, so callers must check for null.
     */
    public Advertisement getAdvertisementDetail() {

        Advertisement advData = null;
        try {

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
            // "form_id" is optional and stays 0 when it is absent, so an advertisement without a
            // form still parses. Every other field read above is required.
            try {
                formId = content.getInt("form_id");
            } catch (Exception e) {
                LogManager.ShowLog("bc207_stjerror ", "wrong json 56 " + e.getMessage());
            }

            // The slider array is stored as JSON text so that getAdvertisementSlider can parse it
            // again later. The "content" text is kept as given and is what
            // getFormQuestion(Advertisement) reads.
            advData = new Advertisement(title, desc, startTime, endTime, slide.toString(), info, blockId, image, hLine, contactButtonColor, textColor, hLineColor, addButton, addButtonColor, formId);

        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 56 " + e.getMessage());
        }
        return advData;
    }

    public ArrayList<Advertisement> getBookmarks() {

        ArrayList<Advertisement> advArray = new ArrayList<Advertisement>();
        try {

            JSONArray msgArray = data.getJSONArray("bookmark_list");
            for (int i = 0; i < msgArray.length(); i++) {

                JSONObject actor = msgArray.getJSONObject(i);

                // Bookmarks take their id from "content_id" and their image from "media_url", not
                // from the keys used by the content list, and leave the other Advertisement fields
                // unset.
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
     * Returns null when "form" or any of its fields is missing.
     */
    public ContactForm getContactFrom() {

        ContactForm cf = null;
        try {

            JSONObject form = data.getJSONObject("form");

            int id = form.getInt("id");

            String name = form.getString("name");

            String title = form.getString("title");

            String message = form.getString("message");

            // The field array is kept as JSON text and is turned into FormQuestion objects only
            // when getFormQuestion(ContactForm) is called.
            String fields = form.getJSONArray("field").toString();

            String status = form.getString("status");

            cf = new ContactForm(id, name, title, message, fields, status);


        } catch (Exception e) {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 58 " + e.getMessage());
        }
        return cf;
    }

    public static ArrayList<FormQuestion> getFormQuestion(ContactForm cf) {

        ArrayList<FormQuestion> formArray = new ArrayList<FormQuestion>();
        try {

            // Parses the field list that getContactFrom stored as JSON text; each entry needs
            // "id", "name", "type" and "option".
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
     * Parses the advertisement's content text as a JSON array of questions. Unlike the ContactForm
     * overload, it reads the label from "question" and also requires "seq_no"; on text that is not
     * an array it returns an empty list.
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
     * Returns null when "url" is missing.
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

    public ArrayList<UsefulContact> getUsefulContact(String reference) {

        ArrayList<UsefulContact> usefulContactArray = new ArrayList<UsefulContact>();
        try {

            JSONArray msgArray = data.getJSONArray("result");
            for (int i = 0; i < msgArray.length(); i++) {
                JSONObject actor = msgArray.getJSONObject(i);

                // Only groups whose id is 1 or 2 are kept, and each category entry under them
                // becomes its own UsefulContact tagged with that group id. An element without an
                // "id" throws and ends parsing for every group after it.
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

                        // "role" is optional; when it is missing the contact keeps an empty role
                        // instead of being dropped.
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

    public ArrayList<GeneralFeedback> getGeneralFeedback() {

        ArrayList<GeneralFeedback> generalFeedbackArray = new ArrayList<GeneralFeedback>();
        try {

            // The categories are returned in response order; "category_sort" is only stored, not
            // applied here.
            JSONArray msgArray = data.getJSONArray("result");
            for (int i = 0; i < msgArray.length(); i++) {
                JSONObject actor = msgArray.getJSONObject(i);

                String id = actor.getString("id");

                String name = actor.getString("category_name");

                String type = actor.getString("category_type");

                int sort = 0;

                try {
                    // The sort is read as text and then parsed, so both 3 and "3" give 3. A
                    // missing key, "3.5" or any other non-integer text falls back to 0 and the
                    // category is still added.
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
     * Returns null when "result" or any of its three fields is missing.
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

    public ArrayList<Facility> getFacility(String projectId, String projectName) {

        ArrayList<Facility> facilityArray = new ArrayList<Facility>();
        try {

            JSONObject result = data.getJSONObject("result");

            JSONArray facilities = result.getJSONArray("facilities");

            for (int i = 0; i < facilities.length(); i++) {

                JSONObject actor = facilities.getJSONObject(i);

                // A malformed group is logged and skipped here, so later groups are still parsed;
                // the outer catch only fires when "result" or "facilities" itself is missing. A
                // bad entry inside a group's own "facilities" array ends that group, keeping the
                // entries already added from it.
                try {
                    int id = actor.getInt("id");

                    String name = actor.getString("name");

                    // Booleans are stored as 1 or 0 to fit the int fields of Facility, so true
                    // becomes 1 and false becomes 0. org.json getBoolean also accepts the strings
                    // "true" and "false", ignoring case.
                    int active = actor.getBoolean("active") ? 1 : 0;

                    String typeId = actor.getString("type_id");

                    JSONArray fac = actor.getJSONArray("facilities");

                    // Each inner facility becomes one Facility row that repeats its parent group's
                    // id, name, active flag and type_id. A group with three facilities therefore
                    // yields three rows with the same group fields.
                    for (int j = 0; j < fac.length(); j++) {

                        JSONObject facility = fac.getJSONObject(j);

                        int facilityId = facility.getInt("id");

                        String title = facility.getString("title");

                        String information = "";

                        // "info" is optional; when it is absent the row keeps an empty string
                        // instead of being dropped.
                        try {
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

                        int paymentChargeValue = facility.getInt("payment_charge");

                        int depositChargeValue = facility.getInt("deposit_charge");

                        String projectGroup = "";

                        // Only JSONException is caught, so a missing "groups" key keeps the empty
                        // default and the row is still added.
                        try {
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
     * Dates are read from result, then data, then reservation_calendar, and are returned as the
     * raw strings in response order.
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

                // Required; a slot without "post_reservation_id" ends the list at that slot.
                int postReservationId = actor.getInt("post_reservation_id");

                // Stored as 1 for a selectable slot and 0 otherwise.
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
}
