/*
 * Keeps one SQLite database file for the app and routes each table's create, upgrade, read, write
 * and delete work to a separate helper object per table. getInstance hands out a shared handler,
 * and every helper is built in a field initializer that passes this handler to it.
 * SQLiteOpenHelper calls onCreate on a fresh file to run every helper's create statement, and
 * calls onUpgrade when the stored version is below DATABASE_VERSION, running only the numbered
 * schema steps the device has not had yet. The data methods are one-line pass-throughs grouped by
 * table, and getData runs a raw query and returns its rows and an outcome message as a pair of
 * cursors.
 */
package com.nornerel.maxim.database;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nornerel.maxim.database.nornerelDB.AttachmentDB;
import com.nornerel.maxim.database.nornerelDB.CCTVDB;
import com.nornerel.maxim.database.nornerelDB.CCTVImageDB;
import com.nornerel.maxim.database.nornerelDB.CalendarScheduleDB;
import com.nornerel.maxim.database.nornerelDB.CallHistoryDB;
import com.nornerel.maxim.database.nornerelDB.CarParkDB;
import com.nornerel.maxim.database.nornerelDB.ClientSettingDB;
import com.nornerel.maxim.database.nornerelDB.CommunityModuleDB;
import com.nornerel.maxim.database.nornerelDB.ConstructionDB;
import com.nornerel.maxim.database.nornerelDB.ConstructionGalleryDB;
import com.nornerel.maxim.database.nornerelDB.ContactDB;
import com.nornerel.maxim.database.nornerelDB.DefectCaseDB;
import com.nornerel.maxim.database.nornerelDB.DefectCategoryDB;
import com.nornerel.maxim.database.nornerelDB.DefectDraftDB;
import com.nornerel.maxim.database.nornerelDB.DefectFormOptionDB;
import com.nornerel.maxim.database.nornerelDB.FacilityBookingHistoryDB;
import com.nornerel.maxim.database.nornerelDB.FacilityBookingHistoryPayableDB;
import com.nornerel.maxim.database.nornerelDB.FacilityDB;
import com.nornerel.maxim.database.nornerelDB.FacilityNoticeDB;
import com.nornerel.maxim.database.nornerelDB.FcmTopicDB;
import com.nornerel.maxim.database.nornerelDB.FloorPlanDB;
import com.nornerel.maxim.database.nornerelDB.GroupAlarmDB;
import com.nornerel.maxim.database.nornerelDB.GroupDB;
import com.nornerel.maxim.database.nornerelDB.GroupInvitationDB;
import com.nornerel.maxim.database.nornerelDB.GroupMemberDB;
import com.nornerel.maxim.database.nornerelDB.GroupTransferRequestDB;
import com.nornerel.maxim.database.nornerelDB.GroupTransferStatusDB;
import com.nornerel.maxim.database.nornerelDB.GroupTypeDB;
import com.nornerel.maxim.database.nornerelDB.HouseRuleDB;
import com.nornerel.maxim.database.nornerelDB.MeetingMinuteDB;
import com.nornerel.maxim.database.nornerelDB.NoticeboardDB;
import com.nornerel.maxim.database.nornerelDB.NotificationDB;
import com.nornerel.maxim.database.nornerelDB.OnlineFormDB;
import com.nornerel.maxim.database.nornerelDB.PaymentDB;
import com.nornerel.maxim.database.nornerelDB.ProfileDB;
import com.nornerel.maxim.database.nornerelDB.RenovationFormDB;
import com.nornerel.maxim.database.nornerelDB.SecurityAlertDB;
import com.nornerel.maxim.database.nornerelDB.SipIntercomContactDB;
import com.nornerel.maxim.database.nornerelDB.SipIntercomDB;
import com.nornerel.maxim.database.nornerelDB.UsefulContactDB;
import com.nornerel.maxim.database.nornerelDB.UserManualDB;
import com.nornerel.maxim.database.nornerelDB.UserSettingDB;
import com.nornerel.maxim.database.nornerelDB.ValueAddPartnerDB;
import com.nornerel.maxim.database.nornerelDB.VisitorCardDB;
import com.nornerel.maxim.database.nornerelDB.VisitorCardHistoryDB;
import com.nornerel.maxim.database.smarthomeDB.AircondDB;
import com.nornerel.maxim.database.smarthomeDB.AreaDB;
import com.nornerel.maxim.database.smarthomeDB.LightDB;
import com.nornerel.maxim.database.smarthomeDB.LobbyDB;
import com.nornerel.maxim.database.smarthomeDB.RemoteServerSettingDB;
import com.nornerel.maxim.database.smarthomeDB.SensorDB;
import com.nornerel.maxim.database.smarthomeDB.SmartHomePanelDB;
import com.nornerel.maxim.database.smartmarketingDB.BlockDB;
import com.nornerel.maxim.database.smartmarketingDB.BookmarkDB;
import com.nornerel.maxim.database.smartmarketingDB.ConfigDB;
import com.nornerel.maxim.database.smartmarketingDB.SliderDB;
import com.nornerel.maxim.entity.nornerel.Attachment;
import com.nornerel.maxim.entity.nornerel.CCTV;
import com.nornerel.maxim.entity.nornerel.CCTVImage;
import com.nornerel.maxim.entity.nornerel.CalendarSchedule;
import com.nornerel.maxim.entity.nornerel.CallHistory;
import com.nornerel.maxim.entity.nornerel.CarPark;
import com.nornerel.maxim.entity.nornerel.ClientSetting;
import com.nornerel.maxim.entity.nornerel.CommunityModule;
import com.nornerel.maxim.entity.nornerel.Construction;
import com.nornerel.maxim.entity.nornerel.ConstructionGallery;
import com.nornerel.maxim.entity.nornerel.Contact;
import com.nornerel.maxim.entity.nornerel.DefectCase;
import com.nornerel.maxim.entity.nornerel.DefectCategory;
import com.nornerel.maxim.entity.nornerel.DefectDraft;
import com.nornerel.maxim.entity.nornerel.DefectFormOption;
import com.nornerel.maxim.entity.nornerel.Facility;
import com.nornerel.maxim.entity.nornerel.FacilityBookingHistory;
import com.nornerel.maxim.entity.nornerel.FacilityBookingHistoryPayable;
import com.nornerel.maxim.entity.nornerel.FacilityNotice;
import com.nornerel.maxim.entity.nornerel.FcmTopic;
import com.nornerel.maxim.entity.nornerel.FloorPlan;
import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.entity.nornerel.GroupAlarm;
import com.nornerel.maxim.entity.nornerel.GroupInvitation;
import com.nornerel.maxim.entity.nornerel.GroupMember;
import com.nornerel.maxim.entity.nornerel.GroupTransferStatus;
import com.nornerel.maxim.entity.nornerel.GroupType;
import com.nornerel.maxim.entity.nornerel.HouseRule;
import com.nornerel.maxim.entity.nornerel.MeetingMinute;
import com.nornerel.maxim.entity.nornerel.Noticeboard;
import com.nornerel.maxim.entity.nornerel.NotificationInfo;
import com.nornerel.maxim.entity.nornerel.OnlineForm;
import com.nornerel.maxim.entity.nornerel.Payment;
import com.nornerel.maxim.entity.nornerel.Profile;
import com.nornerel.maxim.entity.nornerel.SecurityAlert;
import com.nornerel.maxim.entity.nornerel.SipIntercom;
import com.nornerel.maxim.entity.nornerel.SipIntercomContact;
import com.nornerel.maxim.entity.nornerel.UsefulContact;
import com.nornerel.maxim.entity.nornerel.UserManual;
import com.nornerel.maxim.entity.nornerel.UserSetting;
import com.nornerel.maxim.entity.nornerel.ValueAddPartner;
import com.nornerel.maxim.entity.nornerel.VisitorCard;
import com.nornerel.maxim.entity.smarthome.Aircond;
import com.nornerel.maxim.entity.smarthome.Alarm;
import com.nornerel.maxim.entity.smarthome.Area;
import com.nornerel.maxim.entity.smarthome.Light;
import com.nornerel.maxim.entity.smarthome.Lobby;
import com.nornerel.maxim.entity.smarthome.RemoteServer;
import com.nornerel.maxim.entity.smarthome.SmartHomePanel;
import com.nornerel.maxim.entity.smartmarketing.Advertisement;
import com.nornerel.maxim.entity.smartmarketing.Block;
import com.nornerel.maxim.entity.smartmarketing.Config;
import com.nornerel.maxim.entity.smartmarketing.Slider;
import com.nornerel.maxim.manager.nornerel.LogManager;

import java.util.ArrayList;

// This class is used for handling operation about SQLite.
public class MyDBHandler extends SQLiteOpenHelper {

    //database version
    private static final int DATABASE_VERSION = 12;

    //database name
    private static final String DATABASE_NAME = "WhiteLabelDB.db";

    // Instance for the database.
    private static MyDBHandler mInstance;

    //Database.
    private UserSettingDB userSettingDB = new UserSettingDB(this);
    /**
     * Each helper is built in a field initializer, which Java runs after the SQLiteOpenHelper
     * constructor returns, so every helper receives a handler already set up with the file name
     * and version. The helpers belong to one handler object: a handler made by calling the public
     * constructor directly gets its own set, separate from the set held by mInstance.
     */
    private GroupDB groupDB = new GroupDB(this);
    private ProfileDB profileDB = new ProfileDB(this);
    private GroupTypeDB groupTypeDB = new GroupTypeDB(this);
    private GroupMemberDB groupMemberDB = new GroupMemberDB(this);
    private GroupInvitationDB groupInvitationDB = new GroupInvitationDB(this);
    private SecurityAlertDB securityAlertDB = new SecurityAlertDB(this);
    private FacilityDB facilityDB = new FacilityDB(this);
    private FacilityBookingHistoryDB facilityBookingHistoryDB = new FacilityBookingHistoryDB(this);
    /**
     * cctvImageDB backs the CCTV Thumbnail section, and its table is created just before the CCTV
     * table in onCreate.
     */
    private CCTVImageDB cctvImageDB = new CCTVImageDB(this);
    private CCTVDB cctvDB = new CCTVDB(this);
    private NoticeboardDB noticeboardDB = new NoticeboardDB(this);
    private ClientSettingDB clientSettingDB = new ClientSettingDB(this);
    private CommunityModuleDB communityModuleDB = new CommunityModuleDB(this);
    private FcmTopicDB fcmTopicDB = new FcmTopicDB(this);
    private NotificationDB notificationDB = new NotificationDB(this);
    private CallHistoryDB callHistoryDB = new CallHistoryDB(this);
    private SipIntercomDB sipIntercomDB = new SipIntercomDB(this);
    private UserManualDB userManualDB = new UserManualDB(this);
    private FacilityBookingHistoryPayableDB facilityBookingHistoryPayableDB = new FacilityBookingHistoryPayableDB(this);
    private GroupTransferStatusDB groupTransferStatusDB = new GroupTransferStatusDB(this);
    /**
     * groupTransferRequestDB and groupTransferStatusDB both take GroupTransferStatus objects, so
     * only the helper a method calls decides which table a row goes to.
     */
    private GroupTransferRequestDB groupTransferRequestDB = new GroupTransferRequestDB(this);
    private FloorPlanDB floorPlanDB = new FloorPlanDB(this);
    /**
     * sensorDB has no Sensor-named methods in this class; it backs every method in the Alarm
     * section, and its table comes from createSensorTable in onCreate.
     */
    private SensorDB sensorDB = new SensorDB(this);
    /**
     * groupAlarmDB serves the Group Alarm section only; updateGroupAlarm in the Group section
     * writes through groupDB instead.
     */
    private GroupAlarmDB groupAlarmDB = new GroupAlarmDB(this);
    private LightDB lightDB = new LightDB(this);
    private SmartHomePanelDB smartHomePanelDB = new SmartHomePanelDB(this);
    private AreaDB areaDB = new AreaDB(this);
    private SipIntercomContactDB sipIntercomContactDB = new SipIntercomContactDB(this);
    private RemoteServerSettingDB remoteServerSettingDB = new RemoteServerSettingDB(this);
    private AircondDB aircondDB = new AircondDB(this);
    private VisitorCardDB visitorCardDB = new VisitorCardDB(this);
    /**
     * visitorCardHistoryDB stores and returns VisitorCard objects, the same entity type that
     * visitorCardDB uses, but in a table of its own.
     */
    private VisitorCardHistoryDB visitorCardHistoryDB = new VisitorCardHistoryDB(this);
    private PaymentDB paymentDB = new PaymentDB(this);
    private CalendarScheduleDB calendarScheduleDB = new CalendarScheduleDB(this);
    private OnlineFormDB onlineFormDB = new OnlineFormDB(this);
    /**
     * renovationFormDB reads and writes OnlineForm objects, the same type that onlineFormDB
     * handles, so the section a caller uses decides which table a form lands in.
     */
    private RenovationFormDB renovationFormDB = new RenovationFormDB(this);
    private UsefulContactDB usefulContactDB = new UsefulContactDB(this);
    private FacilityNoticeDB facilityNoticeDB = new FacilityNoticeDB(this);
    private BlockDB blockDB = new BlockDB(this);
    private ConfigDB configDB = new ConfigDB(this);
    private SliderDB sliderDB = new SliderDB(this);
    /**
     * bookmarkDB stores Advertisement objects, and its existence check takes an int advertisement
     * id rather than the object.
     */
    private BookmarkDB bookmarkDB = new BookmarkDB(this);
    private LobbyDB lobbyDB = new LobbyDB(this);
    private ConstructionDB constructionDB = new ConstructionDB(this);
    private AttachmentDB attachmentDB = new AttachmentDB(this);
    private ValueAddPartnerDB valueAddPartnerDB = new ValueAddPartnerDB(this);
    private ConstructionGalleryDB constructionGalleryDB = new ConstructionGalleryDB(this);
    private ContactDB contactDB = new ContactDB(this);
    private MeetingMinuteDB meetingMinuteDB = new MeetingMinuteDB(this);
    private DefectCategoryDB defectCategoryDB = new DefectCategoryDB(this);
    private DefectCaseDB defectCaseDB = new DefectCaseDB(this);
    private DefectDraftDB defectDraftDB = new DefectDraftDB(this);
    private DefectFormOptionDB defectFormOptionDB = new DefectFormOptionDB(this);
    private HouseRuleDB houseRuleDB = new HouseRuleDB(this);
    private CarParkDB carParkDB = new CarParkDB(this);

    //to prevent concurrency issue.
    public static synchronized MyDBHandler getInstance(Context context) {

        // use the application context so no activity context is held
        if (mInstance == null) {
            // Only the first call builds the handler; every later call returns the stored one, and
            // its context argument goes unused. Because the method is synchronized on the class,
            // two threads racing on the first call cannot both see null and build two handlers.
            mInstance = new MyDBHandler(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * The constructor is public, so a direct call skips mInstance and gives a second handler with
     * its own helpers pointing at the same file name.
     */
    public MyDBHandler(Context context) {
        // A null CursorFactory makes queries use the library's default cursor type. The file is
        // not opened here; SQLiteOpenHelper opens or creates WhiteLabelDB.db on the first
        // getReadableDatabase or getWritableDatabase call, and that is when onCreate or onUpgrade
        // runs. Raising DATABASE_VERSION is what makes existing installs run onUpgrade.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // SQL statement for creating the table.
        LogManager.ShowLog("bc207_database ", "create db");
        // SQLiteOpenHelper calls onCreate only for a file whose stored version is 0, and runs it
        // inside a transaction it commits afterwards. If any statement below throws, none of these
        // tables are kept, the version stays 0, and the next open tries the whole creation again.
        db.execSQL(userSettingDB.createUserSettingTable()); //User Settings
        // execSQL runs a single statement per call, so each helper's create method has to return
        // one statement; extra tables or indexes cannot be appended to the same string.
        db.execSQL(groupDB.createGroupTable()); //Group
        db.execSQL(profileDB.createProfileTable()); //Profile
        db.execSQL(groupTypeDB.createGroupTypeTable()); //Group Type
        db.execSQL(groupMemberDB.createGroupMemberTable()); //Group Member
        db.execSQL(groupInvitationDB.createGroupInvitationTable()); //Group Invitation
        db.execSQL(securityAlertDB.createSecurityAlertTable()); //Security Alert
        db.execSQL(facilityDB.createFacilityTable()); //Facility
        db.execSQL(facilityBookingHistoryDB.createFacilityBookingHistoryTable()); //Facility Booking History
        db.execSQL(cctvImageDB.createCCTVImageTable()); //CCTV Image
        db.execSQL(cctvDB.createCCTVTable()); //CCTV
        db.execSQL(noticeboardDB.createNoticeboardTable()); //Noticeboard
        db.execSQL(clientSettingDB.createClientSettingTable()); //Client Settings
        db.execSQL(communityModuleDB.createCommunityModuleTable()); //Community Modules
        db.execSQL(fcmTopicDB.createFcmTopicTable()); //FCM Topic
        db.execSQL(notificationDB.createNotificationTable()); //Notification
        db.execSQL(callHistoryDB.createCallHistoryTable()); //Call History
        db.execSQL(sipIntercomDB.createSipIntercomTable()); //SIP Intercom
        db.execSQL(onlineFormDB.createOnlineFormTable()); //Online Form
        // A fresh install never runs onUpgrade, so each create statement here must already give
        // the schema that the updateDatabaseN steps bring older installs to. renovationFormDB, for
        // example, also has the version-12 step, and both paths have to end with the same table.
        db.execSQL(renovationFormDB.createTable()); //Renovation Form
        db.execSQL(userManualDB.createUserManualTable()); //User Manual
        db.execSQL(facilityBookingHistoryPayableDB.createFacilityBookingHistoryPayableTable()); //Facility Booking History Payable
        db.execSQL(groupAlarmDB.createGroupAlarmTable()); //Group Alarm
        db.execSQL(groupTransferStatusDB.createGroupTransferStatusTable()); //Group Transfer Status
        db.execSQL(groupTransferRequestDB.createGroupTransferRequestTable()); //Group Transfer Request
        db.execSQL(floorPlanDB.createFloorPlanTable()); //Floor Plan
        db.execSQL(sensorDB.createSensorTable()); //Alarm
        db.execSQL(lightDB.createLightTable()); //Light
        db.execSQL(smartHomePanelDB.createSmartHomePanelTable()); //Smart Home Panel
        db.execSQL(areaDB.createAreaTable()); //Area
        db.execSQL(sipIntercomContactDB.createSipIntercomContactTable()); //SIP Intercom Contact
        db.execSQL(remoteServerSettingDB.createRemoteServerSettingTable()); //Remote Server Setting
        db.execSQL(aircondDB.createAircondTable()); //Aircond
        db.execSQL(visitorCardDB.createVisitorCardTable()); //Visitor Card
        db.execSQL(visitorCardHistoryDB.createVisitorCardHistoryTable()); //Visitor Card History
        db.execSQL(paymentDB.createPaymentTable()); // Payment
        db.execSQL(calendarScheduleDB.createCalendarScheduleTable()); // Calendar Schedule
        db.execSQL(usefulContactDB.createUsefulContactTable()); // Useful Contact
        db.execSQL(facilityNoticeDB.createFacilityNoticeTable()); //  Facility Notice
        db.execSQL(blockDB.createBlockTable()); //  Block
        db.execSQL(configDB.createConfigTable()); //  Config
        db.execSQL(sliderDB.createSliderTable()); //  Slider
        db.execSQL(bookmarkDB.createBookmarkTable()); //  Bookmark
        db.execSQL(lobbyDB.createLobbyTable()); //  Lobby
        db.execSQL(constructionDB.createConstructionTable()); //  Construction
        db.execSQL(attachmentDB.createAttachmentTable()); //  Attachment
        db.execSQL(valueAddPartnerDB.createValueAddPartnerTable()); //  ValueAddPartner
        db.execSQL(constructionGalleryDB.createConstructionGalleryTable()); //  Construction Gallery
        db.execSQL(contactDB.createContactTable()); //  Contact
        db.execSQL(meetingMinuteDB.createMeetingMinuteTable()); //  MeetingMinute
        // The four defect tables created here are the same four helpers whose updateDatabase9
        // steps run in onUpgrade, in the same order.
        db.execSQL(defectCategoryDB.createDefectCategoryTable()); //  DefectCategory
        db.execSQL(defectCaseDB.createDefectCaseTable()); //  DefectCase
        db.execSQL(defectDraftDB.createDefectDraftTable()); //  DefectDraft
        db.execSQL(defectFormOptionDB.createDefectFormOptionTable()); //  DefectFormOption
        // houseRuleDB names its create method createHouseRuleDB, and this is its only call.
        db.execSQL(houseRuleDB.createHouseRuleDB()); //  HouseRule
        // A new table is appended here for fresh installs and also needs its own step in onUpgrade
        // for devices that already have the file.
        db.execSQL(carParkDB.createCarParkTable()); //  CarPark

    }

    //Update the database.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


        // onUpgrade runs only when the stored version is lower than DATABASE_VERSION, inside the
        // same kind of transaction as onCreate. If any step throws, all steps in this call roll
        // back and the old version number stays, so the next open retries from that version.
        LogManager.ShowLog("bc207_database ", "update db");

        //apply every schema update newer than the old version
        if (oldVersion < 2) {
            // The checks are separate ifs, not else-ifs, so every step newer than the stored
            // version runs, oldest first. A device at version 9 skips the blocks for 2 through 9
            // and runs the version 10, 11 and 12 steps in that order; a device at version 1 runs
            // all eleven blocks.
            noticeboardDB.updateDatabase2(db);
        }
        if (oldVersion < 3) {
            // Version 3 runs five helpers' steps one after another in this pass, so if one of them
            // relies on a table another one changes, this order has to be kept.
            groupDB.updateDatabase3(db);
            constructionDB.updateDatabase3(db);
            attachmentDB.updateDatabase3(db);
            valueAddPartnerDB.updateDatabase3(db);
            constructionGalleryDB.updateDatabase3(db);
        }
        if(oldVersion < 4) {
            sipIntercomContactDB.updateDatabase4(db);
        }
        if(oldVersion < 5) {
            profileDB.updateDatabase5(db);
        }
        if(oldVersion < 6) {
            visitorCardDB.updateDatabase6(db);
        }
        if(oldVersion < 7) {
            facilityBookingHistoryDB.updateDatabase7(db);
        }
        if(oldVersion < 8) {
            contactDB.updateDatabase8(db);
            meetingMinuteDB.updateDatabase8(db);
        }
        if(oldVersion < 9) {
            // Each of the four defect helpers gets its own step within the same version block, so
            // a device upgrading from version 8 or lower receives all four together.
            defectCategoryDB.updateDatabase9(db);
            defectCaseDB.updateDatabase9(db);
            defectDraftDB.updateDatabase9(db);
            defectFormOptionDB.updateDatabase9(db);
        }
        if(oldVersion < 10) {
            houseRuleDB.updateDatabase10(db);
        }
        if(oldVersion < 11) {
            carParkDB.updateDatabase11(db);
        }
        if(oldVersion < 12) {
            // To add version 13, raise DATABASE_VERSION and append an if (oldVersion < 13) block
            // after this one. Editing a block that has already shipped changes nothing on devices
            // already past that version, because its condition is false for them.
            renovationFormDB.updateDatabase12(db);
        }
    }

    /**
     * User Setting
     */

    public UserSetting getUserSetting() {
        // Each data method from here down to getData hands its call to one helper and returns that
        // helper's result unchanged. The handler adds no validation, caching, locking or
        // transaction of its own, so results for an empty table, null arguments and duplicate rows
        // all depend on the helper called.
        return userSettingDB.getUserSetting();
    }

    public void updateUserSetting(UserSetting userSetting) {
        userSettingDB.updateUserSetting(userSetting);
    }

    public void deleteUserSetting() {
        userSettingDB.deleteUserSetting();
    }

    /**
     * addUserSetting does not check for an existing row first; whether a second add duplicates or
     * replaces the first is left to userSettingDB.
     */
    public void addUserSetting(UserSetting userSetting) {
        userSettingDB.addUserSetting(userSetting);
    }

    /**
     * Profile
     */

    public ArrayList<Profile> getProfiles() {
        return profileDB.getProfiles();
    }

    /**
     * updateProfile and updateProfileNotification both go to profileDB but through different
     * helper methods; which columns each one writes is decided there.
     */
    public void updateProfile(Profile profile) {
        profileDB.updateProfile(profile);
    }

    public void updateProfileNotification(Profile profile) {
        profileDB.updateProfileNotification(profile);
    }

    public void deleteProfile() {
        profileDB.deleteProfile();
    }

    public void addProfile(Profile profile) {
        profileDB.addProfile(profile);
    }

    /**
     * Client Setting
     */

    public void deleteClientSetting() {
        clientSettingDB.deleteClientSetting();
    }

    /**
     * The keyed overload passes community_id through unchanged, so a null id reaches
     * clientSettingDB as null rather than falling back to the delete-all form.
     */
    public void deleteClientSetting(String community_id) {
        clientSettingDB.deleteClientSetting(community_id);
    }

    public void addClientSetting(ClientSetting clientSetting) {
        clientSettingDB.addClientSetting(clientSetting);
    }

    /**
     * getClientSetting returns one object per community_id; what comes back when no row matches is
     * whatever clientSettingDB returns.
     */
    public ClientSetting getClientSetting(String community_id) {
        return clientSettingDB.getClientSetting(community_id);
    }

    /**
     * FCM Topic
     */
    public ArrayList<FcmTopic> getFcmTopic() {
        // The FCM Topic section has no update or single-row delete, so changing the stored topics
        // means calling deleteFcmTopic and then addFcmTopic for each topic.
        return fcmTopicDB.getFcmTopic();
    }

    public void addFcmTopic(FcmTopic fcmTopic) {
        fcmTopicDB.addFcmTopic(fcmTopic);
    }

    public void deleteFcmTopic() {
        fcmTopicDB.deleteFcmTopic();
    }

    /**
     * Group
     */
    public ArrayList<Group> getGroups() {
        // Group rows are read either as a full list or by one String key. The getGroup and
        // getGroupByID methods below call two different groupDB methods, and both take a String.
        return groupDB.getGroups();
    }

    public void addGroup(Group group) {
        groupDB.addGroup(group);
    }

    public void updateGroup(Group group) {
        groupDB.updateGroup(group);
    }

    /**
     * updateGroupTranferStatus writes the Group row through groupDB.updateGroupTransferStatus. It
     * is not the same as updateGroupTransferStatus further down, which writes through
     * groupTransferStatusDB; the two method names differ by one letter.
     */
    public void updateGroupTranferStatus(Group group) {
        groupDB.updateGroupTransferStatus(group);
    }

    /**
     * updateGroupAlarm changes the Group row through groupDB, not through groupAlarmDB, which
     * backs the Group Alarm section.
     */
    public void updateGroupAlarm(Group group) {
        groupDB.updateGroupAlarm(group);
    }

    public void deleteGroup() {
        groupDB.deleteGroup();
    }

    /**
     * Both deleteGroup overloads exist, so passing a null String reaches the keyed helper method
     * rather than the delete-all one.
     */
    public void deleteGroup(String id) {
        groupDB.deleteGroup(id);
    }

    public Group getGroup(String groupID) {
        return groupDB.getGroup(groupID);
    }

    public Group getGroupByID(String gID) {
        return groupDB.getGroupByID(gID);
    }

    /**
     * Group Type
     */
    public ArrayList<GroupType> getGroupTypes() {
        return groupTypeDB.getGroupTypes();
    }

    public void addGroupType(GroupType groupType) {
        groupTypeDB.addGroupType(groupType);
    }

    public void deleteGroupType() {
        groupTypeDB.deleteGroupType();
    }

    /**
     * Group Member
     */
    public ArrayList<GroupMember> getGroupMembers() {
        // Group members can be removed at three scopes: the no-argument delete, the delete by
        // groupID, and the delete by userID and groupID.
        return groupMemberDB.getGroupMembers();
    }

    public void deleteGroupMember() {
        groupMemberDB.deleteGroupMember();
    }

    public void deleteGroupMember(String groupID) {
        groupMemberDB.deleteGroupMember(groupID);
    }

    /**
     * userID comes first and groupID second, the same order as getGroupMember below. Both are
     * Strings, so swapped arguments still compile and reach the helper in the wrong slots.
     */
    public void deleteGroupMember(String userID, String groupID) {
        groupMemberDB.deleteGroupMember(userID, groupID);
    }

    public void addGroupMember(GroupMember groupMember) {
        groupMemberDB.addGroupMember(groupMember);
    }

    /**
     * getGroupMember has three overloads: userID and groupID, a String memberId, and an int
     * memberId. Java picks one from the argument types at compile time.
     */
    public GroupMember getGroupMember(String userID, String groupID) {
        return groupMemberDB.getGroupMember(userID, groupID);
    }

    public GroupMember getGroupMember(String memberId) {
        return groupMemberDB.getGroupMember(memberId);
    }

    /**
     * The int overload reaches a different helper method than the String one, so getGroupMember(5)
     * and getGroupMember("5") may look up different columns even though they carry the same
     * number.
     */
    public GroupMember getGroupMember(int memberId) {
        return groupMemberDB.getGroupMember(memberId);
    }


    public void updateGroupMember(GroupMember groupMember) {
        groupMemberDB.updateGroupMember(groupMember);
    }

    /**
     * updateGroupMember and updateGroupMemberDetail both take a full GroupMember; which fields
     * each one stores is decided in groupMemberDB.
     */
    public void updateGroupMemberDetail(GroupMember groupMember) {
        groupMemberDB.updateGroupMemberDetail(groupMember);
    }

    /**
     * Group Invitation
     */
    public ArrayList<GroupInvitation> getGroupInvitations() {
        return groupInvitationDB.getGroupInvitations();
    }

    public void deleteGroupInvitation() {
        groupInvitationDB.deleteGroupInvitation();
    }

    public void addGroupInvitation(GroupInvitation groupInvitation) {
        groupInvitationDB.addGroupInvitation(groupInvitation);
    }

    /**
     * This overload filters by group_id. The no-argument deleteGroupInvitation above passes no key
     * to the helper.
     */
    public void deleteGroupInvitation(String group_id) {
        groupInvitationDB.deleteGroupInvitation(group_id);
    }

    /**
     * Group Transfer Request
     */
    public void addGroupTransferRequest(GroupTransferStatus groupTransferStatus) {
        // addGroupTransferRequest takes a GroupTransferStatus, the same type that
        // addGroupTransferStatus takes below; the method called, not the object, decides which
        // table the row lands in.
        groupTransferRequestDB.addGroupTransferRequest(groupTransferStatus);
    }

    public ArrayList<GroupTransferStatus> getGroupTransferRequests() {
        return groupTransferRequestDB.getGroupTransferRequests();
    }

    public void deleteGroupTransferRequest() {
        groupTransferRequestDB.deleteGroupTransferRequest();
    }

    /**
     * One delete takes a transfer status id and the other a type_id. Both take a String, so
     * calling the wrong one compiles and simply filters on another key.
     */
    public void deleteGroupTransferRequest(String group_tranfer_status_id) {
        groupTransferRequestDB.deleteGroupTransferRequest(group_tranfer_status_id);
    }

    public void deleteGroupTransferRequestByType(String type_id) {
        groupTransferRequestDB.deleteGroupTransferRequestByType(type_id);
    }

    /**
     * Group Transfer Status
     */
    public void addGroupTransferStatus(GroupTransferStatus groupTransferStatus) {
        // The Group Transfer Status section is keyed by group_id for reads, while its keyed delete
        // takes a type_id.
        groupTransferStatusDB.addGroupTransferStatus(groupTransferStatus);
    }

    public void updateGroupTransferStatus(GroupTransferStatus groupTransferStatus) {
        groupTransferStatusDB.updateGroupTransferStatus(groupTransferStatus);
    }

    /**
     * getGroupTransferStatus returns a single object per group_id, not a list; if several rows
     * match, which one comes back is decided in the helper.
     */
    public GroupTransferStatus getGroupTransferStatus(String group_id) {
        return groupTransferStatusDB.getGroupTransferStatus(group_id);
    }

    public void deleteGroupTransferStatus() {
        groupTransferStatusDB.deleteGroupTransferStatus();
    }

    public void deleteGroupTransferStatus(String type_id) {
        groupTransferStatusDB.deleteGroupTransferStatus(type_id);
    }

    /**
     * Security Alert
     */
    public ArrayList<SecurityAlert> getSecurityAlerts() {
        // Security alerts can be fetched four ways: all rows, by example object, by group, start
        // time and sender together, or by group and sender alone.
        return securityAlertDB.getSecurityAlerts();
    }

    /**
     * getSecurityAlert takes an alert object as its lookup key. Which fields of sa the helper
     * matches on is decided there.
     */
    public SecurityAlert getSecurityAlert(SecurityAlert sa) {
        return securityAlertDB.getSecurityAlert(sa);
    }

    /**
     * getSimilarSecurityAlert narrows by start time as well as group and sender, while
     * getRelatedSecurityAlert below drops the time and uses group and sender only.
     */
    public SecurityAlert getSimilarSecurityAlert(String groupID, String startTime, String senderUserID) {
        return securityAlertDB.getSimilarSecurityAlert(groupID, startTime, senderUserID);
    }

    public SecurityAlert getRelatedSecurityAlert(String groupID, String senderUserID) {
        return securityAlertDB.getRelatedSecurityAlert(groupID, senderUserID);
    }

    public void addSecurityAlert(SecurityAlert sa) {
        securityAlertDB.addSecurityAlert(sa);
    }

    public void updateSecurityAlert(SecurityAlert sa) {
        securityAlertDB.updateSecurityAlert(sa);
    }

    /**
     * updateStatusSecurityAlert calls a helper method whose words run in a different order,
     * updateSecurityAlertStatus. It is kept apart from updateSecurityAlert, so each can write a
     * different set of columns.
     */
    public void updateStatusSecurityAlert(SecurityAlert sa) {
        securityAlertDB.updateSecurityAlertStatus(sa);
    }

    public void deleteSecurityAlert() {
        securityAlertDB.deleteSecurityAlert();
    }

    /**
     * Alarm
     */
    public ArrayList<Alarm> getAlarms(String groupID) {
        // Every Alarm method goes through sensorDB. This overload filters by groupID, and the
        // no-argument form returns rows for all groups.
        return sensorDB.getAlarms(groupID);
    }

    public ArrayList<Alarm> getAlarms() {
        return sensorDB.getAlarms();
    }

    public void addAlarm(Alarm alarm) {
        sensorDB.addAlarm(alarm);
    }

    public void updateAlarm(Alarm alarm) {
        sensorDB.updateAlarm(alarm);
    }

    public void deleteAlarm() {
        sensorDB.deleteAlarm();
    }

    public void deleteAlarm(String groupID) {
        sensorDB.deleteAlarm(groupID);
    }

    /**
     * Group Alarm
     */
    public GroupAlarm getGroupAlarm(String group_id) {
        // A GroupAlarm is read as a single object per group_id, and it can be removed per group or
        // all together.
        return groupAlarmDB.getGroupAlarm(group_id);
    }

    public void addGroupAlarm(GroupAlarm groupAlarm) {
        groupAlarmDB.addGroupAlarm(groupAlarm);
    }

    public void deleteGroupAlarm(String group_id) {
        groupAlarmDB.deleteGroupAlarm(group_id);
    }

    public void deleteGroupAlarm() {
        groupAlarmDB.deleteGroupAlarm();
    }

    /**
     * Community Module
     */
    public void deleteCommunityModule() {
        // Community modules are deleted either all together or per groupId, and read per groupId
        // only.
        communityModuleDB.deleteCommunityModule();
    }

    public void deleteCommunityModule(String groupId) {
        communityModuleDB.deleteCommunityModule(groupId);
    }

    public void addCommunityModule(CommunityModule communityModule) {
        communityModuleDB.addCommunityModule(communityModule);
    }

    public void updateCommunityModule(CommunityModule communityModule) {
        communityModuleDB.updateCommunityModule(communityModule);
    }

    /**
     * getCommunityModule returns a list for the group even though its name is singular.
     */
    public ArrayList<CommunityModule> getCommunityModule(String groupId) {
        return communityModuleDB.getCommunityModule(groupId);
    }

    /**
     * Facility
     */
    public ArrayList<Facility> getFacilities() {
        // Facility rows are read as one list, while the keyed delete takes a clientID rather than
        // a group id.
        return facilityDB.getFacilities();
    }

    public void deleteFacility() {
        facilityDB.deleteFacility();
    }

    public void deleteFacility(String clientID) {
        facilityDB.deleteFacility(clientID);
    }

    public void addFacility(Facility facility) {
        facilityDB.addFacility(facility);
    }

    /**
     * Facility Booking History
     */
    public void addFacilityBookingHistory(FacilityBookingHistory fbh) {
        // Facility booking history is listed per groupID but looked up singly per clientID.
        facilityBookingHistoryDB.addFacilityBookingHistory(fbh);
    }

    public ArrayList<FacilityBookingHistory> getFacilityBookingHistories(String groupID) {
        return facilityBookingHistoryDB.getFacilityBookingHistories(groupID);
    }

    /**
     * This overload matches an int id within the client. The overload below takes a String
     * reservationNo, so getFacilityBookingHistory(c, 12) and getFacilityBookingHistory(c, "12")
     * search different columns.
     */
    public FacilityBookingHistory getFacilityBookingHistory(String clientID, int id) {
        return facilityBookingHistoryDB.getFacilityBookingHistory(clientID, id);
    }

    public FacilityBookingHistory getFacilityBookingHistory(String clientID, String reservationNo) {
        return facilityBookingHistoryDB.getFacilityBookingHistory(clientID, reservationNo);
    }

    public void updateFacilityBookingHistory(FacilityBookingHistory fbh) {
        facilityBookingHistoryDB.updateFacilityBookingHistory(fbh);
    }

    public void deleteFacilityBookingHistory() {
        facilityBookingHistoryDB.deleteFacilityBookingHistory();
    }

    /**
     * This delete is keyed by group_id, while the single lookups above are keyed by clientID.
     */
    public void deleteFacilityBookingHistory(String group_id) {
        facilityBookingHistoryDB.deleteFacilityBookingHistory(group_id);
    }

    /**
     * Facility Booking History Payable
     */
    public ArrayList<FacilityBookingHistoryPayable> getFacilityBookingHistoryPayable() {
        // This wrapper's name is singular but it calls the helper's plural
        // getFacilityBookingHistoryPayables and returns the whole list.
        return facilityBookingHistoryPayableDB.getFacilityBookingHistoryPayables();
    }

    public void addFacilityBookingHistoryPayable(FacilityBookingHistoryPayable facilityBookingHistoryPayable) {
        facilityBookingHistoryPayableDB.addFacilityBookingHistoryPayable(facilityBookingHistoryPayable);
    }

    public void deleteFacilityBookingHistoryPayable() {
        facilityBookingHistoryPayableDB.deleteFacilityBookingHistoryPayable();
    }

    /**
     * Payable rows are removed and fetched singly by an int id, and there is no group filter in
     * this section.
     */
    public void deleteFacilityBookingHistoryPayable(int id) {
        facilityBookingHistoryPayableDB.deleteFacilityBookingHistoryPayable(id);
    }

    public FacilityBookingHistoryPayable getFacilityBookingHistoryPayable(int id) {
        return facilityBookingHistoryPayableDB.getFacilityBookingHistoryPayable(id);
    }

    /**
     * Payment
     */
    public ArrayList<Payment> getPayments(String payment_id) {
        // getPayments passes its payment_id to paymentDB.getPayment and returns a list, while the
        // keyed delete below takes a groupID.
        return paymentDB.getPayment(payment_id);
    }

    public void addPayment(Payment Payment) {
        paymentDB.addPayment(Payment);
    }

    public void deletePayment() {
        paymentDB.deletePayment();
    }

    public void deletePayment(String groupID) {
        paymentDB.deletePayment(groupID);
    }

    /**
     * Noticeboard
     */
    public ArrayList<Noticeboard> getNoticeboards(String group_id) {
        // Noticeboard reads are scoped to group_id. A single notice needs both group_id and
        // noticeboard_id.
        return noticeboardDB.getNoticeboards(group_id);
    }

    public Noticeboard getNoticeboard(String group_id, String noticeboard_id) {
        return noticeboardDB.getNoticeboard(group_id, noticeboard_id);
    }

    public void deleteNoticeboard() {
        noticeboardDB.deleteNoticeboard();
    }

    public void deleteNoticeboard(String group_id) {
        noticeboardDB.deleteNoticeboard(group_id);
    }

    /**
     * group_id comes first and notice_id second. Both are Strings, so swapping them compiles and
     * matches nothing or the wrong row.
     */
    public void deleteNoticeboard(String group_id, String notice_id) {
        noticeboardDB.deleteNoticeboard(group_id, notice_id);
    }

    public void addNoticeboard(Noticeboard noticeboard) {
        noticeboardDB.addNoticeboard(noticeboard);
    }

    public void updateReadNoticeboard(Noticeboard noticeboard) {
        noticeboardDB.updateReadNoticeboard(noticeboard);
    }

    /**
     * updateFavouriteNoticeBoard calls the helper's updateFavouriteNoticeboard, with a lower-case
     * b. It is kept apart from updateReadNoticeboard, so the read flag and the favourite flag can
     * be written separately.
     */
    public void updateFavouriteNoticeBoard(Noticeboard noticeboard) {
        noticeboardDB.updateFavouriteNoticeboard(noticeboard);
    }

    /**
     * CCTV
     */
    public ArrayList<CCTV> getCCTVs(String groupID) {
        // CCTV rows are read per groupID and deleted either all together or per groupID.
        return cctvDB.getCCTVs(groupID);
    }

    public void deleteCCTV() {
        cctvDB.deleteCCTV();
    }

    public void deleteCCTV(String groupID) {
        cctvDB.deleteCCTV(groupID);
    }

    public void addCCTV(CCTV cctv) {
        cctvDB.addCCTV(cctv);
    }

    /**
     * CCTV Thumbnail
     */
    public ArrayList<CCTVImage> getCCTVImages(String groupID) {
        // CCTV thumbnails are read per groupID. The delete overloads below differ only in argument
        // type.
        return cctvImageDB.getCCTVImages(groupID);
    }

    public void deleteCCTVImage() {
        cctvImageDB.deleteCCTVImage();
    }

    /**
     * The int overload deletes by image id and the String overload deletes by group, so
     * deleteCCTVImage(7) and deleteCCTVImage("7") remove different rows.
     */
    public void deleteCCTVImage(int id) {
        cctvImageDB.deleteCCTVImage(id);
    }

    public void deleteCCTVImage(String groupID) {
        cctvImageDB.deleteCCTVImage(groupID);
    }

    public void addCCTVImage(CCTVImage cctvImage) {
        cctvImageDB.addCCTVImage(cctvImage);
    }

    /**
     * SIP Intercom - Contact
     */
    public void deleteSipIntercomContact() {
        // Intercom contacts are deleted all together or per groupID, listed per groupId, and
        // looked up singly by extension number.
        sipIntercomContactDB.deleteSipIntercomContact();
    }

    public void deleteSipIntercomContact(String groupID) {
        sipIntercomContactDB.deleteSipIntercomContact(groupID);
    }

    /**
     * isSipIntercomContactExist returns a boolean, which lets a caller choose between
     * addSipIntercomContact and updateSipIntercomContact for the same contact.
     */
    public boolean isSipIntercomContactExist(SipIntercomContact sic) {
        return sipIntercomContactDB.isSipIntercomContactExist(sic);
    }

    public void addSipIntercomContact(SipIntercomContact sipIntercomContact) {
        sipIntercomContactDB.addSipIntercomContact(sipIntercomContact);
    }

    public void updateSipIntercomContact(SipIntercomContact sipIntercomContact) {
        sipIntercomContactDB.updateSipIntercomContact(sipIntercomContact);
    }

    /**
     * This lookup takes only the extension number, with no group, so if two groups share an
     * extension, the helper decides which row is returned.
     */
    public SipIntercomContact getSipIntercomContact(String extensionNo) {
        return sipIntercomContactDB.getSipIntercomContact(extensionNo);
    }

    public ArrayList<SipIntercomContact> getSipIntercomContacts(String groupId) {
        return sipIntercomContactDB.getSipIntercomContacts(groupId);
    }

    /**
     * SIP Intercom
     */
    public SipIntercom getSipIntercom() {
        // SIP Intercom settings are read as a single object with no key, and the only delete
        // removes all of them.
        return sipIntercomDB.getSipIntercom();
    }

    public void addSipIntercom(SipIntercom sipIntercom) {
        sipIntercomDB.addSipIntercom(sipIntercom);
    }

    public void deleteSipIntercom() {
        sipIntercomDB.deleteSipIntercom();
    }

    /**
     * Call History
     */
    public ArrayList<CallHistory> getCallHistory() {
        // getCallHistory calls the helper's plural getCallHistories and returns the full list.
        return callHistoryDB.getCallHistories();
    }

    public void updateCallHistory(CallHistory callHistory) {
        callHistoryDB.updateCallHistory(callHistory);
    }

    /**
     * addCallHistoryAndGet is the only add method in this class that returns a value; the returned
     * CallHistory comes straight from callHistoryDB.
     */
    public CallHistory addCallHistoryAndGet(CallHistory callHistory) {
        return callHistoryDB.addCallHistoryAndGet(callHistory);

    }

    public void deleteCallHistory() {
        callHistoryDB.deleteCallHistory();
    }

    /**
     * Remote Server Setting
     */
    public void deleteRemoteServerSetting() {
        remoteServerSettingDB.deleteRemoteServerSetting();
    }

    /**
     * deleteRemoteServerSettings, with the plural name, is the per-group delete; it calls the
     * helper's singular deleteRemoteServerSetting with groupID.
     */
    public void deleteRemoteServerSettings(String groupID) {
        remoteServerSettingDB.deleteRemoteServerSetting(groupID);
    }

    public void addRemoteServerSetting(RemoteServer remoteServer) {
        remoteServerSettingDB.addRemoteServerSetting(remoteServer);
    }

    /**
     * One RemoteServer object is returned per groupID.
     */
    public RemoteServer getRemoteServerSetting(String groupID) {
        return remoteServerSettingDB.getRemoteServerSetting(groupID);
    }

    /**
     * Smart Home Panel
     */
    public SmartHomePanel getSmartHomePanelByGroupID(String groupId) {
        // Both reads take the group id: this one returns one panel, and getSmartHomePanels below
        // returns every panel for that group.
        return smartHomePanelDB.getSmartHomePanelByGroupID(groupId);
    }

    public ArrayList<SmartHomePanel> getSmartHomePanels(String groupID) {
        return smartHomePanelDB.getSmartHomePanels(groupID);
    }


    public void addSmartHomePanel(SmartHomePanel smartHomePanel) {
        smartHomePanelDB.addSmartHomePanel(smartHomePanel);
    }


    /**
     * The String overload calls the helper's deleteSmartHomePanelByGroupID, and the no-argument
     * overload removes all panels.
     */
    public void deleteSmartHomePanel(String group_id) {
        smartHomePanelDB.deleteSmartHomePanelByGroupID(group_id);
    }

    public void deleteSmartHomePanel() {
        smartHomePanelDB.deleteSmartHomePanel();
    }

    /**
     * Area
     */

    public void deleteArea() {
        areaDB.deleteArea();
    }

    /**
     * Unlike getAreas, which filters by group_id, this delete is keyed by chan_address, so it
     * cannot be scoped to one group.
     */
    public void deleteArea(String chan_address) {
        areaDB.deleteArea(chan_address);
    }

    public void addArea(Area area) {
        areaDB.addArea(area);
    }

    public ArrayList<Area> getAreas(String group_id) {
        return areaDB.getAreas(group_id);
    }

    /**
     * areaID comes before groupID, both Strings, so the argument order must match this signature.
     */
    public Area getArea(String areaID, String groupID) {
        return areaDB.getArea(areaID, groupID);
    }

    /**
     * Light
     */
    public void addLight(Light light) {
        // Lights are scoped by groupID and panelID for deletes and lists; the three-argument
        // getLights adds an areaID filter.
        lightDB.addLight(light);
    }

    public void deleteLight() {
        lightDB.deleteLight();
    }

    public void deleteLight(String groupID, String panelID) {
        lightDB.deleteLight(groupID, panelID);
    }

    public ArrayList<Light> getLights(String groupID, String panelID) {
        return lightDB.getLights(groupID, panelID);
    }

    public ArrayList<Light> getLights(String groupID, String panelID, String areaID) {
        return lightDB.getLights(groupID, panelID, areaID);
    }

    /**
     * getLight looks up by lightNumber alone, with no group or panel key.
     */
    public Light getLight(String lightNumber) {
        return lightDB.getLight(lightNumber);
    }

    /**
     * Aircond
     */
    public void deleteAircond() {
        // Airconditioner rows use the same groupID, panelID and optional areaID scoping as Light,
        // and updateAircond below rewrites one row.
        aircondDB.deleteAircond();
    }

    public void deleteAircond(String groupID, String panelID) {
        aircondDB.deleteAircond(groupID, panelID);
    }

    public void addAircond(Aircond aircond) {
        aircondDB.addAircond(aircond);
    }

    public ArrayList<Aircond> getAirconds(String groupID, String panelID) {
        return aircondDB.getAirconds(groupID, panelID);
    }

    public ArrayList<Aircond> getAirconds(String groupID, String panelID, String areaID) {
        return aircondDB.getAirconds(groupID, panelID, areaID);
    }

    public void updateAircond(Aircond aircond) {

        aircondDB.updateAircond(aircond);

    }

    /**
     * User Manual
     */
    public void deleteUserManual() {
        // User manuals are deleted all together or per group_id, and listed per group_id only.
        userManualDB.deleteUserManual();
    }

    public void deleteUserManual(String group_id) {
        userManualDB.deleteUserManual(group_id);
    }

    public void addUserManual(UserManual userManual) {
        userManualDB.addUserManual(userManual);
    }

    public ArrayList<UserManual> getUserManuals(String group_id) {
        return userManualDB.getUserManuals(group_id);
    }

    /**
     * Contact
     */
    public ArrayList<Contact> getContacts(String group_id){
        // Contact, Meeting Minutes, House Rule and Floor Plan all follow the same shape: list per
        // group_id, add one object, delete all, delete per group_id.
        return contactDB.getContacts(group_id);
    }

    public void addContact(Contact contact){
        contactDB.addContact(contact);
    }

    public void deleteContact(){
        contactDB.deleteContact();
    }

    public void deleteContact(String group_id){
        contactDB.deleteContact(group_id);
    }

    /**
     * Meeting Minutes
     */
    public ArrayList<MeetingMinute> getMeetingMinutes(String group_id){
        return meetingMinuteDB.getMeetingMinutes(group_id);
    }

    public void addMeetingMinute(MeetingMinute meetingMinute){
        meetingMinuteDB.addMeetingMinute(meetingMinute);
    }

    public void deleteMeetingMinute(){
        meetingMinuteDB.deleteMeetingMinute();
    }

    public void deleteMeetingMinute(String group_id){
        meetingMinuteDB.deleteMeetingMinute(group_id);
    }



    /**
     * House Rule
     */

    public ArrayList<HouseRule> getHouseRules(String group_id){
        return houseRuleDB.getHouseRules(group_id);
    }

    public void addHouseRule(HouseRule houseRule){
        houseRuleDB.addHouseRule(houseRule);
    }

    public void deleteHouseRule(){
        houseRuleDB.deleteHouseRule();
    }

    public void deleteHouseRule(String group_id){
        houseRuleDB.deleteHouseRule(group_id);
    }

    /**
     * Floor Plan
     */
    public ArrayList<FloorPlan> getFloorPlans(String group_id) {
        return floorPlanDB.getFloorPlans(group_id);
    }

    public void addFloorPlan(FloorPlan floorPlan) {
        floorPlanDB.addFloorPlan(floorPlan);
    }

    public void deleteFloorPlan() {
        floorPlanDB.deleteFloorPlan();
    }

    public void deleteFloorPlan(String group_id) {
        floorPlanDB.deleteFloorPlan(group_id);
    }

    /**
     * Useful Contact
     */

    public ArrayList<UsefulContact> getUsefulContacts(int type, String groupId) {
        // type comes before groupId, and it is an int, so the contacts returned depend on both the
        // category number and the group.
        return usefulContactDB.getUsefulContacts(type, groupId);
    }

    public void addUsefulContact(UsefulContact usefulContact) {
        usefulContactDB.addUsefulContact(usefulContact);
    }

    public void deleteUsefulContact(){
        usefulContactDB.deleteUsefulContact();
    }

    public void deleteUsefulContact(String groupId){
        usefulContactDB.deleteUsefulContact(groupId);
    }
    /**
     * Online Form
     */

    public ArrayList<OnlineForm> getOnlineForms(String groupId){
        return onlineFormDB.getOnlineForms(groupId);
    }

    public void addOnlineForm(OnlineForm onlineForm){
        onlineFormDB.addOnlineForm(onlineForm);
    }

    public void deleteOnlineForm(){
        onlineFormDB.deleteOnlineForm();
    }

    public void deleteOnlineForm(String groupId){
        onlineFormDB.deleteOnlineForm(groupId);
    }

    /**
     * Renovation Form
     */

    public ArrayList<OnlineForm> getRenovationForms(String groupId){
        // Renovation forms come back as OnlineForm objects but from renovationFormDB's table, so
        // forms added through addOnlineForm never appear here.
        return renovationFormDB.getRenovationForms(groupId);
    }

    public void addRenovationForm(OnlineForm onlineForm){
        renovationFormDB.addRenovationForm(onlineForm);
    }

    public void deleteRenovationForm(){
        renovationFormDB.deleteRenovationForm();
    }

    public void deleteRenovationForm(String groupId){
        renovationFormDB.deleteRenovationForm(groupId);
    }

    /**
     * Visitor Card
     */
    public void deleteVisitorCard() {
        // Visitor cards have four delete overloads: all rows, by int invitationID, by String
        // categories, or by groupID and categories.
        visitorCardDB.deleteVisitorCard();
    }

    /**
     * Argument type picks the overload, so deleteVisitorCard(3) removes by invitation id while
     * deleteVisitorCard("3") removes by categories.
     */
    public void deleteVisitorCard(int invitationID) {
        visitorCardDB.deleteVisitorCard(invitationID);
    }

    public void deleteVisitorCard(String categories) {
        visitorCardDB.deleteVisitorCard(categories);
    }

    /**
     * groupID comes first and categories second, and both are Strings, so a swap compiles and
     * targets other rows.
     */
    public void deleteVisitorCard(String groupID, String categories) {
        visitorCardDB.deleteVisitorCard(groupID, categories);
    }

    /**
     * Here invitationID is a String, although the single-key delete above takes it as an int.
     */
    public VisitorCard getVisitorCard(String groupID, String categories, String invitationID) {
        return visitorCardDB.getVisitorCard(groupID, categories, invitationID);
    }

    public ArrayList<VisitorCard> getVisitorCards(String group_id) {
        return visitorCardDB.getVisitorCards(group_id);
    }

    /**
     * The two-argument list adds a status filter in front of group_id; the one-argument form lists
     * every card in the group.
     */
    public ArrayList<VisitorCard> getVisitorCards(String status, String group_id) {
        return visitorCardDB.getVisitorCards(status, group_id);
    }

    public void addVisitorCard(VisitorCard vc) {
        visitorCardDB.addVisitorCard(vc);
    }

    /**
     * Visitor Card History
     */
    public void deleteVisitorCardHistory() {
        // Visitor card history has no per-group delete or filter: it is cleared and listed as a
        // whole.
        visitorCardHistoryDB.deleteVisitorCardHistory();
    }

    public ArrayList<VisitorCard> getVisitorCardHistories() {
        return visitorCardHistoryDB.getVisitorCardHistories();
    }

    public void addVisitorCardHistory(VisitorCard vc) {
        visitorCardHistoryDB.addVisitorCardHistory(vc);
    }

    /**
     * Notification
     */
    public void deleteNotification() {
        notificationDB.deleteNotification();
    }

    /**
     * isNotificationExist checks by the int notification id, which lets a caller decide between
     * addNotification and updateNotification.
     */
    public boolean isNotificationExist(int notificationId) {
        return notificationDB.isNotificationExist(notificationId);
    }

    public void addNotification(NotificationInfo notificationInfo) {
        notificationDB.addNotification(notificationInfo);
    }

    public void updateNotification(NotificationInfo notificationInfo) {
        notificationDB.updateNotification(notificationInfo);
    }

    public ArrayList<NotificationInfo> getNotification() {
        return notificationDB.getNotification();
    }


    /**
     * Calendar Schedule
     */
    public void deleteCalendarSchedule() {
        calendarScheduleDB.deleteCalendarSchedule();
    }

    /**
     * The keyed delete takes a communityId, while getCalendarSchedules below filters by groupID.
     */
    public void deleteCalendarSchedule(String communityId) {
        calendarScheduleDB.deleteCalendarSchedule(communityId);
    }

    /**
     * isCalendarScheduleExist checks by schedule id alone, which lets a caller skip adding a
     * schedule it already stores.
     */
    public boolean isCalendarScheduleExist(String scheduleId) {
        return calendarScheduleDB.isCalendarScheduleExist(scheduleId);
    }

    public void addCalendarSchedule(CalendarSchedule schedule) {
        calendarScheduleDB.addCalendarSchedule(schedule);
    }

    public ArrayList<CalendarSchedule> getCalendarSchedules(String groupID) {
        return calendarScheduleDB.getCalendarSchedules(groupID);
    }


    /**
     * Facility Notice
     */
    public void deleteFacilityNotice() {
        facilityNoticeDB.deleteFacilityNotice();
    }

    public void deleteFacilityNotice(String groupID) {
        facilityNoticeDB.deleteFacilityNotice(groupID);
    }

    public void addFacilityNotice(FacilityNotice facilityNotice) {
        facilityNoticeDB.addFacilityNotice(facilityNotice);
    }

    public ArrayList<FacilityNotice> getFacilityNotices(String groupID) {
        return facilityNoticeDB.getFacilityNotices(groupID);
    }

    /**
     * Block
     */
    public void deleteBlock() {
        // Block, Config and Slider carry no group key: each is only cleared, added one at a time,
        // and listed whole.
        blockDB.deleteBlock();
    }

    public void addBlock(Block block) {
        blockDB.addBlock(block);
    }

    public ArrayList<Block> getBlocks() {
        return blockDB.getBlocks();
    }

    /**
     * Config
     */
    public void deleteConfig() {
        configDB.deleteConfig();
    }

    public void addConfig(Config config) {
        configDB.addConfig(config);
    }

    public ArrayList<Config> getConfigs() {
        return configDB.getConfigs();
    }

    /**
     * Slider
     */
    public void deleteSlider() {
        sliderDB.deleteSlider();
    }

    public void addSlider(Slider slider) {
        sliderDB.addSlider(slider);
    }

    public ArrayList<Slider> getSliders() {
        return sliderDB.getSliders();
    }

    /**
     * Bookmark
     */
    public void deleteBookmark() {
        // Bookmarks can only be cleared all together; this class has no call to remove a single
        // bookmark.
        bookmarkDB.deleteBookmark();
    }


    public ArrayList<Advertisement> getBookmarks() {
        return bookmarkDB.getBookmarks();
    }

    /**
     * isBookmarkExist takes an int advertisement id, while addBookmark stores the whole
     * Advertisement object.
     */
    public boolean isBookmarkExist(int AdvId) {
        return bookmarkDB.isBookmarkExist(AdvId);
    }

    public void addBookmark(Advertisement advertisement) {
        bookmarkDB.addBookmark(advertisement);
    }

    /**
     * Lobby
     */
    public void deleteLobby() {
        lobbyDB.deleteLobby();
    }

    /**
     * The keyed delete takes lobby_group_id, while the lists below filter by group_id or by
     * sip_extension.
     */
    public void deleteLobby(String lobby_group_id) {
        lobbyDB.deleteLobby(lobby_group_id);
    }

    public ArrayList<Lobby> getLobbies(String group_id) {
        return lobbyDB.getLobbies(group_id);
    }

    public ArrayList<Lobby> getLobbiesByExtension(String sip_extension) {
        return lobbyDB.getLobbiesByExtension(sip_extension);
    }

    public void addLobby(Lobby lobby) {
        lobbyDB.addLobby(lobby);
    }

    /**
     * Construction
     */
    public void deleteConstruction() {
        constructionDB.deleteConstruction();
    }

    public void deleteConstruction(String groupId) {
        constructionDB.deleteConstruction(groupId);
    }

    public ArrayList<Construction> getConstructions(String groupId) {
        return constructionDB.getConstructions(groupId);
    }

    public void addConstruction(Construction construction) {
        constructionDB.addConstruction(construction);
    }

    /**
     * Defect Category
     */
    public void addDefectCategories(ArrayList<DefectCategory> defectCategories) {
        // addDefectCategories and addDefectCases take a whole ArrayList in one call rather than
        // one object, unlike most add methods here.
        defectCategoryDB.addDefectCategories(defectCategories);
    }

    public ArrayList<DefectCategory> getDefectCategories(String groupId) {
        return defectCategoryDB.getDefectCategories(groupId);
    }

    public void deleteDefectCategory(String groupId) {
        defectCategoryDB.deleteDefectCategory(groupId);
    }

    public void deleteDefectCategory() {
        defectCategoryDB.deleteDefectCategory();
    }

    /**
     * Defect Case
     */
    public void addDefectCases(ArrayList<DefectCase> defectCases) {
        defectCaseDB.addDefectCases(defectCases);
    }

    public void updateDefectCase(DefectCase defectCase) {
        defectCaseDB.updateDefectCase(defectCase);
    }

    public ArrayList<DefectCase> getDefectCases(String groupId) {
        return defectCaseDB.getDefectCases(groupId);
    }

    /**
     * This overload narrows a group's defect cases by block, level and unit; all four are Strings,
     * so the argument order must match.
     */
    public ArrayList<DefectCase> getDefectCases(String groupId, String block, String level, String unit) {
        return defectCaseDB.getDefectCases(groupId, block, level, unit);
    }

    public void deleteDefectCase(String groupId) {
        defectCaseDB.deleteDefectCase(groupId);
    }

    public void deleteDefectCase() {
        defectCaseDB.deleteDefectCase();
    }

    /**
     * Defect Draft
     */
    public void addDefectDraft(DefectDraft defectDraft) {
        defectDraftDB.addDefectDraft(defectDraft);
    }

    /**
     * getDefectDraftsCount returns an int count per group, without building the list that
     * getDefectDrafts returns.
     */
    public int getDefectDraftsCount(String groupId) {
        return defectDraftDB.getDefectDraftsCount(groupId);
    }

    public ArrayList<DefectDraft> getDefectDrafts(String groupId) {
        return defectDraftDB.getDefectDrafts(groupId);
    }

    /**
     * Drafts are deleted singly by an int draftId or all together, with no per-group delete in
     * this section.
     */
    public void deleteDefectDraft(int draftId) {
        defectDraftDB.deleteDefectDraft(draftId);
    }

    public void deleteDefectDraft() {
        defectDraftDB.deleteDefectDraft();
    }

    /**
     * Defect Form Option
     */
    public void addDefectFormOption(DefectFormOption formOption) {
        defectFormOptionDB.addDefectFormOption(formOption);
    }

    public ArrayList<DefectFormOption> getDefectFormOptions(String groupId) {
        return defectFormOptionDB.getDefectFormOptions(groupId);
    }

    public void deleteDefectFormOption(String groupId) {
        defectFormOptionDB.deleteDefectFormOption(groupId);
    }

    public void deleteDefectFormOption() {
        defectFormOptionDB.deleteDefectFormOption();
    }


    /**
     * Attachment
     */
    public void deleteAttachment() {
        // Attachment, ValueAddPartner, ConstructionGallery and Car Park follow the same shape:
        // delete all, delete per group, list per group, add one.
        attachmentDB.deleteAttachment();
    }

    public void deleteAttachment(String groupId) {
        attachmentDB.deleteAttachment(groupId);
    }

    public ArrayList<Attachment> getAttachments(String groupId) {
        return attachmentDB.getAttachments(groupId);
    }

    public void addAttachment(Attachment attachment) {
        attachmentDB.addAttachment(attachment);
    }

    /**
     * ValueAddPartner
     */
    public void deleteValueAddPartner() {
        valueAddPartnerDB.deleteValueAddPartner();
    }

    public void deleteValueAddPartner(String groupID) {
        valueAddPartnerDB.deleteValueAddPartner(groupID);
    }

    public ArrayList<ValueAddPartner> getValueAddPartners(String groupId) {
        return valueAddPartnerDB.getValueAddPartners(groupId);
    }

    public void addValueAddPartner(ValueAddPartner valueAddPartner) {
        valueAddPartnerDB.addValueAddPartner(valueAddPartner);
    }

    /**
     * ConstructionGallery
     */
    public void deleteConstructionGallery() {
        constructionGalleryDB.deleteConstructionGallery();
    }

    public void deleteConstructionGallery(String groupId) {
        constructionGalleryDB.deleteConstructionGallery(groupId);
    }

    public ArrayList<ConstructionGallery> getConstructionGalleries(String groupId) {
        return constructionGalleryDB.getConstructionGalleries(groupId);
    }

    public void addConstructionGallery(ConstructionGallery cg) {
        constructionGalleryDB.addConstructionGallery(cg);
    }

    /**
     * Car Park
     */
    public ArrayList<CarPark> getCarParks(String group_id) {
        return carParkDB.getCarParks(group_id);
    }

    public void addCarPark(CarPark carPark) {
        carParkDB.addCarPark(carPark);
    }

    public void deleteCarPark() {
        carParkDB.deleteCarPark();
    }

    public void deleteCarPark(String group_id) {
        carParkDB.deleteCarPark(group_id);
    }

    public ArrayList<Cursor> getData(String Query) {
        //get writable database
        SQLiteDatabase myDb = this.getWritableDatabase();
        // getWritableDatabase runs before the try, so a failure to open the database is thrown to
        // the caller rather than returned as a message row, and on first use it can trigger
        // onCreate or onUpgrade. The message cursor has a single column named message.
        String[] columns = new String[]{"message"};
        //an array list of cursor to save two cursors one has results from the query
        //other cursor stores error message groups of type string
        ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
        MatrixCursor Cursor2 = new MatrixCursor(columns);
        // Both slots are filled with null first so the set calls below have indexes to replace.
        // The capacity argument alone leaves the list at size 0, and set on an empty ArrayList
        // throws IndexOutOfBoundsException.
        alc.add(null);
        alc.add(null);

        // c is declared outside the try so the catch block can still close it.
        Cursor c = null;
        try {
            // The query runs with null selection arguments, so the text must be complete SQL with
            // no ? placeholders.
            String maxQuery = Query;
            //execute the query results will be save in Cursor c
            c = myDb.rawQuery(maxQuery, null);

            //add value to cursor2
            Cursor2.addRow(new Object[]{"Success"});

            // The "Success" row is added before getCount runs the query. If the query fails inside
            // getCount, the catch starts a new message cursor, so it holds only the error text.
            alc.set(1, Cursor2);
            // There are three outcomes. Rows found gives [cursor on its first row, Success]. A
            // query that runs but matches nothing, such as a SELECT on an empty table where
            // getCount is 0, gives [null, Success] after the cursor is closed. An exception gives
            // [null, error text].
            if (null != c && c.getCount() > 0) {


                // The open result cursor is handed to the caller, who must close it; this method
                // keeps no reference to it.
                alc.set(0, c);
                // moveToFirst puts the cursor on row 0, so the caller can read columns without
                // moving the cursor first.
                c.moveToFirst();

                return alc;
            }
            // An empty result is closed here because slot 0 stays null, so no caller could reach
            // it to close it.
            if (null != c) {
                c.close();
            }
            return alc;
        } catch (Exception ex) {

            // The slot-0 test avoids closing a cursor already placed in the list. Only an
            // exception thrown after set(0, c) could reach here with slot 0 filled, and then that
            // open cursor is returned together with the error message.
            if (null != c && alc.get(0) == null) {
                c.close();
            }
            Cursor2 = new MatrixCursor(columns);
            // ex.getMessage() can be null; concatenating it with "" turns that into the text null
            // instead of a null cell.
            Cursor2.addRow(new Object[]{"" + ex.getMessage()});
            alc.set(1, Cursor2);
            return alc;
        }
    }


}
