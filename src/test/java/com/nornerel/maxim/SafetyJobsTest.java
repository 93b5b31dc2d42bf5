/*
 * Drives the app end to end under Robolectric for panic alerts, the intrusion alarm, lobby doors,
 * intercom calls, smart-home devices and the nearby and info pages. Each test logs in through an
 * AppHost and moves between screens by view id or text. It then checks the screen, the host
 * server's records, and the app's local database or preferences. Outside events come in through
 * helpers: push hands a data message to the app's FCM listener, neighbour posts to the server with
 * another user's token, and brokerHears listens on the host's MQTT broker. Work that finishes off
 * the main thread is polled with await.
 */
package com.nornerel.maxim;

import android.app.Activity;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.CallHistory;
import com.nornerel.maxim.gcm.MyFcmListenerService;
import com.nornerel.maxim.manager.nornerel.CallHistoryManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.manager.smarthome.AircondManager;
import com.nornerel.maxim.sip.SipService;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.view.activity.AlertPanicActivity;
import com.nornerel.maxim.view.activity.IntercomIncomingActivity;
import com.nornerel.maxim.view.activity.PanicActivity;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Panic, alarm, intercom, lobby, smart home, nearby and info. */
@RunWith(RobolectricTestRunner.class)
public class SafetyJobsTest {

    /**
     * The unit's group id as the server and the app hold it. Panic logs carry it as group_id, and
     * it names the panic topic and the alarm device below.
     */
    private static final String UNIT = "theaddress-A-12-03";

    /**
     * A new host is built before each test and stopped after it. Tests read the screen in front
     * from its current field and sometimes set that field back to an earlier screen once a call
     * screen is done.
     */
    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
        // Called in setUp, so it is in effect before the first login of every test.
        host.soundsPlay();
        // ClickUtil keeps its last-click time in a static, which outlives a test in this shared
        // process. It is reset by reflection to -10 000 before each test, so no test starts from
        // the time of another test's last click.
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", -10_000L);
    }

    @After
    public void tearDown() {
        // The app's statics outlive a run here (one process for every test): end its call screens
        // and stop the SIP service, as the phone does, so no stack, account or "call screen shown"
        // flag of this run reaches the next.
        host.end();
        host.stop();
    }

    // ---- panic ----

    @Test
    public void raisingAPanicShowsTheRunningTimerAndAlertsTheUnit() {
        host.login("aina@example.com", "secret123");
        // Opening the second home tile and then proceeding must land on PanicActivity with the
        // timer showing ----.
        host.click(R.id.home_two_linearLayout);
        host.click(R.id.home_proceed_button);

        assertTrue(host.current instanceof PanicActivity);
        assertTrue(host.texts().contains("----"));
        // lastLog reads the newest fcmlogs row on the server. The raised panic must have written
        // it with type panic_active, the unit's group_id and user 1.
        JsonObject log = lastLog();
        assertEquals("panic_active", log.get("type").getAsString());
        assertEquals(UNIT, log.get("group_id").getAsString());
        assertEquals(1, log.get("user").getAsInt());
    }

    @Test
    public void aWrongPinKeepsThePanicAndTheRightPinStopsIt() {
        host.login("aina@example.com", "secret123");
        host.click(R.id.home_two_linearLayout);

        // 1243 swaps two digits of the PIN used below, so the panic stays up and the newest log is
        // still panic_active.
        keypad("1243");
        assertTrue(host.dialogTexts().contains("Incorrect PIN"));
        assertEquals("panic_active", lastLog().get("type").getAsString());

        // Dismisses the Incorrect PIN dialog before the correct PIN is keyed.
        host.click(R.id.dialog_positive_button);
        keypad("1234");
        assertTrue(host.dialogTexts().contains("Deactivate Panic Alert"));
        assertEquals("panic_deactivate", lastLog().get("type").getAsString());
    }

    @Test
    public void aNeighboursPanicOpensTheAlertWhichIsAcknowledged() {
        host.login("aina@example.com", "secret123");
        // push takes alternating keys and values. This message goes to the unit's panic topic and
        // names the victim as USR0002, whose stored alert is looked up after the acknowledgement.
        push("/topics/grp_panic_" + UNIT, "type", "panic_active", "group_id", UNIT, "victimUserid", "USR0002",
                "latitude", "3.1390", "longitude", "101.6869", "triggeredDatetime", "2024-05-01 10:00:00", "topic", "grp_panic_" + UNIT, "body", "Lee Ben needs help!");

        assertTrue(host.current instanceof AlertPanicActivity);
        assertTrue(host.texts().contains("Lee Ben"));
        // The message also posts a notification. Its text is the message body, and its content
        // intent points at SplashActivity, so tapping it starts the app from the splash screen.
        android.app.Notification shown = shadowOf((android.app.NotificationManager) host.app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Lee Ben needs help!", shadowOf(shown).getContentText().toString());
        assertEquals(com.nornerel.maxim.view.activity.SplashActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        // Acknowledging must write a panic_acknowledge log for the unit and set the stored alert
        // for USR0002 to status 1.
        host.click(R.id.home_acknowledge_linearLayout);

        JsonObject log = lastLog();
        assertEquals("panic_acknowledge", log.get("type").getAsString());
        assertEquals(UNIT, log.get("group_id").getAsString());
        assertEquals(1, com.nornerel.maxim.manager.nornerel.SecurityAlertManager.getRelatedSecurityAlert(MyDBHandler.getInstance(host.app), UNIT, "USR0002").getStatus());
    }

    @Test
    public void aNeighboursPanicFoundInTheLogOpensTheAlert() throws Exception {
        // The neighbour logs in on the server directly, and its token signs the panic logs posted
        // next.
        String ben = neighbour("/auth/login", "{\"email\":\"ben@example.com\",\"password\":\"secret123\"}", null)
                .getAsJsonObject("result").get("token").getAsString();
        // One template serves both types: %s becomes active or deactivate, giving type
        // panic_active or panic_deactivate for the unit with notification_flag 1.
        String panic = "{\"type\":\"panic_%s\",\"group_id\":\"" + UNIT + "\",\"latitude\":\"3.1390\",\"longitude\":\"101.6869\",\"notification_flag\":1}";
        // An active panic and its deactivation are posted before the user logs in. The alert that
        // opens after the resume therefore has to come from the third log, whose id is expected as
        // the latest FCM id in preferences.
        neighbour("/fcmlogs", String.format(panic, "active"), ben);
        neighbour("/fcmlogs", String.format(panic, "deactivate"), ben);
        Activity main = host.login("aina@example.com", "secret123");
        assertTrue(host.current instanceof com.nornerel.maxim.view.activity.MainActivity);

        // Ben raises a panic while Aina's app is in the background; she comes back to it.
        neighbour("/fcmlogs", String.format(panic, "active"), ben);
        // Pausing and resuming through Instrumentation runs the activity's own onPause and
        // onResume, which is how coming back from the background is played here.
        android.app.Instrumentation phone = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        phone.callActivityOnPause(main);
        phone.callActivityOnResume(main);
        host.settle();

        assertTrue(host.current instanceof AlertPanicActivity);
        assertTrue(host.texts().contains("Lee Ben"));
        // The newest log's id must be stored as the latest FCM id. The alert is stored with status
        // 0, not the 1 that an acknowledgement sets.
        assertEquals(lastLog().get("id").getAsString(), PreferenceManager.getLatestFcmIDPreference(host.app));
        assertEquals(0, com.nornerel.maxim.manager.nornerel.SecurityAlertManager.getRelatedSecurityAlert(MyDBHandler.getInstance(host.app), UNIT, "USR0002").getStatus());
    }

    // ---- alarm ----

    @Test
    public void armingTheAlarmArmsThePanelAndItsZonesShowArmed() {
        host.login("aina@example.com", "secret123");
        host.click(R.id.home_alarm_imageButton);
        assertTrue(host.texts().contains("Ready to Arm"));

        host.click(R.id.alarmintrusion_armAway_imageButton);
        host.click(R.id.dialog_proceed_button);
        // The panel's state on the server is checked right after the proceed tap, before settling.
        // The Armed label on screen is checked only after host.settle().
        assertEquals("ARMED", host.server.device("alarm_" + UNIT).get("state").getAsString());
        host.settle();
        assertTrue(host.texts().contains("Armed"));
    }

    @Test
    public void disarmingWithThePinDisarmsThePanel() {
        // The panel is ARMED on the server before login, so the alarm screen is expected to open
        // showing Armed.
        host.server.device("alarm_" + UNIT).addProperty("state", "ARMED");
        host.login("aina@example.com", "secret123");
        host.click(R.id.home_alarm_imageButton);
        host.settle();
        assertTrue(host.texts().contains("Armed"));
        // Keeps the alarm screen, so the test can return to it after the disarm keypad and find
        // Ready to Arm again.
        Activity main = host.current;

        host.click(R.id.alarmintrusion_disarm_imageButton);
        // alarmKey turns each PIN digit into its button on the disarm keypad; the server state
        // must be DISARMED right after the fourth key.
        for (char digit : "1234".toCharArray()) host.click(alarmKey(digit));
        assertEquals("DISARMED", host.server.device("alarm_" + UNIT).get("state").getAsString());
        host.returnTo(main);
        assertTrue(host.texts().contains("Ready to Arm"));
    }

    // ---- lobby ----

    @Test
    public void theLobbyDoorOpensWithThePinAndTheLobbyIsNotified() throws Exception {
        // Subscribes before login, so the listener is already connected when the app publishes
        // during the test.
        List<String> heard = brokerHears("/topics/lobby_notify_9001");
        host.login("aina@example.com", "secret123");
        host.click(R.id.home_one_relativeLayout);
        // module scrolls the module list to position 9 and opens that row. The first lobby row
        // then brings up the PIN keypad, whose digits lobbyKey maps.
        module(9);
        host.tapRow(R.id.home_lobby_recyclerView, 0, false);
        for (char digit : "1234".toCharArray()) host.click(lobbyKey(digit));

        // The door's opened_at on the server and the broker message both arrive off the main
        // looper, so both are polled together. The message body must be the lobby's tower name as
        // JSON.
        await(() -> host.server.device("lobby_1").has("opened_at") && !heard.isEmpty());
        assertEquals("{\"tower_name\":\"Tower A Lobby\"}", heard.get(0));
    }

    // ---- intercom ----

    @Test
    public void anIntercomCallConnectsAndIsRedialledFromTheCallHistory() {
        host.login("aina@example.com", "secret123");
        // Keeps the home screen shown after login. The call screen later takes host.current, and
        // the test puts this screen back to reach the call history.
        Activity main = host.current;
        host.click(R.id.home_three_linearLayout);
        host.serve();
        host.tapRow(R.id.home_callList_recyclerView, 0, false);
        host.serve();
        await(() -> host.texts().contains("Connected"));
        assertTrue(host.texts().contains("Guard House"));

        // Ends the first call before host.current is set back to the home screen for the redial.
        host.clickText("End Call");
        host.serve();
        host.current = main;
        host.clickText("Group Members");
        // tapVisible finds the call-history button among repeated pager ids by picking the copy
        // that is shown.
        tapVisible(R.id.toolbar_callHistory_imageButton);
        host.tapRow(R.id.callhistory_history_recyclerView, 0, false);
        host.serve();
        await(() -> host.texts().contains("Connected"));

        // Reloads the history from the database rather than the screen. It must hold two calls,
        // the first from the call list and the second redialled from history, both to number 1000.
        CallHistoryManager.loadCallHistories(MyDBHandler.getInstance(host.app));
        List<CallHistory> calls = CallHistoryManager.getCallHistories();
        assertEquals(2, calls.size());
        for (CallHistory call : calls) assertEquals("1000", call.getNumber());
        // The redialled call's remote URI must start with sip:A1000@.
        assertTrue(SipService.getCall().getInfo().getRemoteUri().startsWith("sip:A1000@"));
    }

    @Test
    public void anAnsweredLobbyCallReleasesTheDoorAndNotifiesTheLobby() throws Exception {
        List<String> heard = brokerHears("/topics/lobby_notify_9001");
        host.login("aina@example.com", "secret123");
        host.serve();
        // The first active SIP account receives a call whose From header names Tower A Lobby at
        // port 5860 on the local host.
        SipService.getActiveAccounts().values().iterator().next().incomingCall("\"Tower A Lobby\" <sip:9001@127.0.0.1:5860>");
        host.settle();
        assertTrue(host.current instanceof IntercomIncomingActivity);
        assertTrue(host.texts().contains("Tower A Lobby"));

        host.clickText("Answer");
        host.serve();
        assertTrue(host.texts().contains("Connected"));
        // Open Door on the answered call must have the same effect as the lobby PIN: opened_at on
        // the server and the tower name on the lobby's topic.
        host.clickText("Open Door");
        await(() -> host.server.device("lobby_1").has("opened_at") && !heard.isEmpty());
        assertEquals("{\"tower_name\":\"Tower A Lobby\"}", heard.get(0));
    }

    @Test
    public void incomingCallsLeftUnansweredOrAnsweredAreKeptInTheCallHistory() {
        host.login("aina@example.com", "secret123");
        Activity main = host.current;
        host.serve();
        // Two lobby calls in turn. The first is rejected with End Call and must be stored as
        // misscall; the second is answered, then ended, and stored as incoming.
        for (String end : new String[]{"End Call", "Answer"}) {
            SipService.getActiveAccounts().values().iterator().next().incomingCall("\"Tower A Lobby\" <sip:9001@127.0.0.1:5860>");
            host.settle();
            // The incoming screen appears asynchronously, so its text is polled before the button
            // is tapped.
            await(() -> host.texts().contains("Incoming Call"));
            host.clickText(end);
            host.serve();
            if (end.equals("Answer")) {
                await(() -> host.texts().contains("Connected"));
                host.clickText("End Call");
                host.serve();
            }
            // The call screen has finished; the system destroys it.
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(host.current);
            // Puts the home screen back as current, so the next call or the call history is
            // reached from it.
            host.current = main;
        }
        host.click(R.id.home_three_linearLayout);
        host.clickText("Group Members");
        tapVisible(R.id.toolbar_callHistory_imageButton);
        RecyclerView history = host.view(R.id.callhistory_history_recyclerView);
        // Both calls must show as rows in the history adapter, and both must be in the database
        // with number 9001.
        assertEquals(2, history.getAdapter().getItemCount());
        CallHistoryManager.loadCallHistories(MyDBHandler.getInstance(host.app));
        List<CallHistory> calls = CallHistoryManager.getCallHistories();
        assertEquals(java.util.Arrays.asList("9001", "9001"), java.util.Arrays.asList(calls.get(0).getNumber(), calls.get(1).getNumber()));
        assertTrue(calls.stream().anyMatch(c -> c.getState().equals("misscall")) && calls.stream().anyMatch(c -> c.getState().equals("incoming")));
    }

    // ---- smart home ----

    @Test
    public void aLightIsSwitchedOnAndBrightenedAtThePanel() {
        // smartHome opens the first menu image's function and its first area. The two lights must
        // be listed.
        smartHome(R.id.menu_one_imageView);
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("Living light", "Kitchen light")));

        RecyclerView lights = host.view(R.id.light_light_recyclerView);
        // press sends a touch down and up instead of a click, because these buttons act on touch.
        press(lights.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_on_imageButton));
        await(() -> host.server.device("panel_S1203").has("light_1"));
        // Switching the first light on must set light_1 to 100 in the panel S1203 record.
        assertEquals(100, host.server.device("panel_S1203").get("light_1").getAsInt());

        press(lights.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_increase_imageButton));
        // The increase button must change light_1 to 60, and light_2 must stay absent, so only the
        // pressed row's light was sent.
        await(() -> host.server.device("panel_S1203").get("light_1").getAsInt() == 60);
        assertTrue(!host.server.device("panel_S1203").has("light_2"));
    }

    @Test
    public void anAirConditionerIsSwitchedOnAndSetToItsMode() {
        // The second menu image opens the air-conditioners, and the first unit must show 24.
        smartHome(R.id.menu_two_imageView);
        assertTrue(host.texts().contains("24"));

        press(host.view(R.id.aircond_on_imageButton));
        await(() -> host.server.device("panel_S1203").has("ac_1"));
        // Switching on must store ac_1 as "2" on the panel. Tapping the first mode row must then
        // change it to "1", and the stored unit for UNIT with both filters "1" must read status 1.
        assertEquals("2", host.server.device("panel_S1203").get("ac_1").getAsString());

        RecyclerView modes = host.view(R.id.aircond_aircond_recyclerView);
        modes.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.settle();
        await(() -> host.server.device("panel_S1203").get("ac_1").getAsString().equals("1"));
        assertEquals(1, AircondManager.getFilteredAirconds(MyDBHandler.getInstance(host.app), UNIT, "1", "1").get(0).getStatus());
    }

    // ---- nearby and info ----

    @Test
    public void nearbyShowsTheCommunitysValueAddedPageFromTheAppServer() throws Exception {
        host.login("aina@example.com", "secret123");
        host.click(R.id.home_four_relativeLayout);
        WebView web = host.view(R.id.nearby_content_webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page is loaded from the server's base URL with its /api segment removed, followed by
        // the community's value_added/index path.
        assertEquals(host.server.baseUrl().replace("/api", "") + "/theaddress/value_added/index", url);
        // The load must carry the LZZ-CUS-DATA header. The same URL is then fetched directly to
        // check that the server serves the expected content there.
        assertTrue(shadowOf(web).getLastAdditionalHttpHeaders().containsKey("LZZ-CUS-DATA"));
        assertTrue(new String(new java.net.URL(url).openStream().readAllBytes()).contains("CleanPro"));
    }

    @Test
    public void theInfoTabOpensTheFormWithTheUsersHeader() {
        host.login("aina@example.com", "secret123");
        host.click(R.id.bottomtab_two);
        WebView web = host.view(R.id.nearby_content_webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/viewform"));
        // The LZZ-CUS-DATA header value is Base64. Decoded, it must contain the segment :101:.
        String header = new String(android.util.Base64.decode(shadowOf(web).getLastAdditionalHttpHeaders().get("LZZ-CUS-DATA"), android.util.Base64.DEFAULT));
        assertTrue(header.contains(":101:"));
    }

    // ---- helpers ----

    private JsonObject lastLog() {
        // Walks the whole fcmlogs list and keeps the last element. If there are no rows, last
        // stays null and getAsJsonObject throws NullPointerException.
        JsonElement last = null;
        for (JsonElement e : host.server.rows("fcmlogs")) last = e;
        return last.getAsJsonObject();
    }

    private void keypad(String pin) {
        // Indexed by digit value: for '3', '3' - '0' is 3, which picks timer_three. A non-digit
        // character gives an index outside 0..9 and throws.
        int[] keys = {R.id.timer_zero_imageButton, R.id.timer_one_imageButton, R.id.timer_two_imageButton, R.id.timer_three_imageButton,
                R.id.timer_four_imageButton, R.id.timer_five_imageButton, R.id.timer_six_imageButton, R.id.timer_seven_imageButton,
                R.id.timer_eight_imageButton, R.id.timer_nine_imageButton};
        for (char digit : pin.toCharArray()) host.click(keys[digit - '0']);
    }

    /**
     * Uses the same digit-to-index mapping as keypad, for the disarm keypad. Each call builds a
     * new array.
     */
    private static int alarmKey(char digit) {
        return new int[]{R.id.alertalarm_zero_button, R.id.alertalarm_one_button, R.id.alertalarm_two_button, R.id.alertalarm_three_button,
                R.id.alertalarm_four_button, R.id.alertalarm_five_button, R.id.alertalarm_six_button, R.id.alertalarm_seven_button,
                R.id.alertalarm_eight_button, R.id.alertalarm_nine_button}[digit - '0'];
    }

    /**
     * Uses the same mapping again, for the lobby door keypad.
     */
    private static int lobbyKey(char digit) {
        return new int[]{R.id.home_zero_imageButton, R.id.home_one_imageButton, R.id.home_two_imageButton, R.id.home_three_imageButton,
                R.id.home_four_imageButton, R.id.home_five_imageButton, R.id.home_six_imageButton, R.id.home_seven_imageButton,
                R.id.home_eight_imageButton, R.id.home_nine_imageButton}[digit - '0'];
    }

    /** Plays a neighbour's phone: sends a request to the app server with the neighbour's token. */
    private JsonObject neighbour(String path, String json, String token) throws Exception {
        // Posts JSON to the given server path. Without a token no Authorization header is sent, as
        // for the login call.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(host.server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        c.getOutputStream().write(json.getBytes("UTF-8"));
        // HttpURLConnection throws from getInputStream on an error status, so a refused request
        // fails the test with an IOException instead of returning a body.
        return com.google.gson.JsonParser.parseString(new String(c.getInputStream().readAllBytes(), "UTF-8")).getAsJsonObject();
    }

    /** Opens the smart-home module and the first area of a function (lights or air-conditioners). */
    private void smartHome(int function) {
        // Opens module 8 from the community tile. The function's image is pressed next, then the
        // first image inside the area frame.
        host.login("aina@example.com", "secret123");
        host.click(R.id.home_one_relativeLayout);
        module(8);
        press(host.view(function));
        press(host.view(R.id.home_area_frameLayout).findViewById(R.id.menu_one_imageView));
    }

    /** Presses and releases a view with a finger (views that act on touch, not on click). */
    private void press(android.view.View view) {
        // Both events share the same down time, and the up is stamped 50 ms later. Both land at
        // the view's centre with no meta state.
        long down = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        host.settle();
    }

    /** Taps the shown view with this id (pages of a pager repeat ids). */
    private void tapVisible(int id) {
        // Gathers matches depth-first from the decor view and clicks the first. If none is shown,
        // get(0) throws IndexOutOfBoundsException.
        List<android.view.View> found = new java.util.ArrayList<>();
        collect(host.current.getWindow().getDecorView(), id, found);
        found.get(0).performClick();
        host.settle();
    }

    private static void collect(android.view.View view, int id, List<android.view.View> found) {
        // Returns before the children when a view is not shown, so copies of the id on hidden
        // pages are never collected.
        if (!view.isShown()) return;
        if (view.getId() == id) found.add(view);
        if (view instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), id, found);
    }

    /** Opens a community module by its place in the module list. */
    private void module(int position) {
        RecyclerView list = host.view(R.id.home_module_recyclerView);
        // Scrolls to the row first, because RecyclerView only makes view holders for laid-out rows
        // and this one must exist to be tapped.
        list.scrollToPosition(position);
        host.settle();
        host.tapRow(R.id.home_module_recyclerView, position, false);
    }

    /** Plays Firebase's part: hands the app's listener a data message sent to a topic. */
    private void push(String from, String... data) {
        // The from entry holds the topic path, such as /topics/grp_panic_ followed by the unit.
        RemoteMessage.Builder message = new RemoteMessage.Builder("maxim@gcm.googleapis.com").addData("from", from);
        // Reads data in pairs, key then value. An odd count throws ArrayIndexOutOfBoundsException
        // at the last key.
        for (int i = 0; i < data.length; i += 2) message.addData(data[i], data[i + 1]);
        // Builds a new service for each message and calls onMessageReceived directly on the test
        // thread.
        Robolectric.buildService(MyFcmListenerService.class).create().get().onMessageReceived(message.build());
        host.settle();
    }

    /** Returns what a subscriber on the topic hears at the host's MQTT broker. */
    private List<String> brokerHears(String topic) throws Exception {
        // Paho calls the listener on its own thread, so the list is a CopyOnWriteArrayList that
        // the test thread can read while it is being filled.
        List<String> heard = new CopyOnWriteArrayList<>();
        // Connects with client id lobby-panel and in-memory persistence.
        MqttClient listener = new MqttClient(host.brokerUrl, "lobby-panel", new MemoryPersistence());
        listener.connect();
        listener.subscribe(topic, (t, m) -> heard.add(new String(m.getPayload(), "UTF-8")));
        // The list fills as messages arrive, so callers poll it with await instead of reading it
        // once.
        return heard;
    }

    private void await(BooleanSupplier done) {
        // Runs up to 50 rounds. Each round advances the main looper 200 ms and sleeps 100 ms for
        // other threads, giving at most 10 s of looper time and about 5 s of wall time.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and goes on; the final assertion decides the
                // outcome.
                Thread.currentThread().interrupt();
            }
        }
        // Checks once more after the loop, so a condition that was never met fails here.
        assertTrue(done.getAsBoolean());
    }
}
