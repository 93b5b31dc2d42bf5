package com.nornerel.maxim;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.FirebaseApp;
import com.squareup.picasso.PicassoProvider;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.view.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import io.moquette.broker.Server;

import server.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part under Robolectric: starts the replacement server and an MQTT broker, points
 * the app's settings at them, launches the activities the app starts, and runs the main looper while requests are answered.
 */
public final class AppHost {

    public final ReplacementServer server;
    public final Application app;
    public final Server broker = new Server();
    public final String brokerUrl;
    public Activity current;

    public AppHost() {
        server = ReplacementServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // A new process on the phone: statics kept from an earlier run in this JVM start afresh (the tap
        // guard, whose clock starts again, FileProvider's folders of an earlier device, the managers'
        // state and the call screen's handler).
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", -10_000L);
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        freshManagers();
        com.nornerel.maxim.sip.SipService.cancelCallActivityHandler();
        // What FirebaseInitProvider and PicassoProvider do when the process starts.
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(app);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.nornerel.maxim.com.squareup.picasso");
        PreferenceManager.setServerDomainPreference(app, server.baseUrl());
        PreferenceManager.setBillingServerDomainPreference(app, server.baseUrl());
        // The SIP keeper's network probe goes to this machine.
        URI address = URI.create(server.baseUrl());
        PreferenceManager.setNetworkProbePreference(app, address.getHost() + ":" + address.getPort());
        // The lobby notice goes to a real MQTT broker on this machine.
        int brokerPort = freePort();
        brokerUrl = "tcp://127.0.0.1:" + brokerPort;
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(brokerPort));
        config.setProperty("websocket_port", "disabled");
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
        try {
            broker.startServer(config);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        PreferenceManager.setMqttBrokerPreference(app, brokerUrl);
    }

    /** What the managers keep in static fields (profile, groups, selected group, settings, cached lists)
     * starts empty in a new process: lists are emptied, flags cleared, the rest set to null. */
    private static void freshManagers() {
        try {
            java.nio.file.Path managers = java.nio.file.Paths.get(AppHost.class.getClassLoader().getResource("com/nornerel/maxim/manager").toURI());
            try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(managers)) {
                for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String name = "com.nornerel.maxim.manager." + managers.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                    for (java.lang.reflect.Field field : Class.forName(name, true, AppHost.class.getClassLoader()).getDeclaredFields()) {
                        int modifiers = field.getModifiers();
                        if (!java.lang.reflect.Modifier.isStatic(modifiers) || java.lang.reflect.Modifier.isFinal(modifiers) || field.isSynthetic()) continue;
                        field.setAccessible(true);
                        if (field.getType() == boolean.class) field.setBoolean(null, false);
                        else if (field.getType().isPrimitive()) continue;
                        else if (field.get(null) instanceof java.util.Collection) ((java.util.Collection<?>) field.get(null)).clear();
                        else field.set(null, null);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int freePort() {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the manifest's launcher, SplashActivity, and follows the app until its screen settles. */
    public Activity launch() {
        current = Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)).setup().get();
        return settle();
    }

    /** Launches the app as launch() does and plays the user on its first start: skips the auto-start
     * prompt and grants the permissions the app asks for. */
    public Activity start() {
        Activity splash = launch();
        if (dialogTexts().contains(app.getString(R.string.general_autoStart_message))) {
            System.out.println("Dialog: " + dialogTexts());
            clickText(app.getString(R.string.skip));
        }
        if (current instanceof com.karumi.dexter.DexterActivity) {
            System.out.println("Permissions asked: " + java.util.Arrays.toString(shadowOf(current).getLastRequestedPermission().requestedPermissions));
            answerPermissions(splash, true);
        }
        return current;
    }

    /** Runs the looper until no request is pending and no new activity is started, then returns the top one. */
    public Activity settle() {
        for (int quiet = 0, round = 0; quiet < 15 && round < 150; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = launch(next);
                quiet = 0;
            } else {
                quiet++;
            }
            pause(30);
        }
        return current;
    }

    @SuppressWarnings("unchecked")
    private Activity launch(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The fragments shown in the current activity, innermost last. */
    public List<Fragment> fragments() {
        List<Fragment> shown = new ArrayList<>();
        if (current instanceof FragmentActivity) {
            collect(((FragmentActivity) current).getSupportFragmentManager().getFragments(), shown);
        }
        return shown;
    }

    private void collect(List<Fragment> fragments, List<Fragment> shown) {
        for (Fragment f : fragments) {
            if (f.isVisible()) {
                shown.add(f);
                collect(f.getChildFragmentManager().getFragments(), shown);
            }
        }
    }

    /** Every visible text of the current screen, in layout order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collectTexts(current.getWindow().getDecorView(), texts);
        return texts;
    }

    private void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The view with this id on the current screen, or in the dialog shown on top of it. */
    @SuppressWarnings("unchecked")
    public <T extends View> T view(int id) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        View found = dialog != null && dialog.isShowing() && dialog.getWindow() != null
                ? dialog.getWindow().getDecorView().findViewById(id) : null;
        if (found == null) found = current.getWindow().getDecorView().findViewById(id);
        if (found == null) throw new AssertionError("no view " + current.getResources().getResourceName(id));
        return (T) found;
    }

    /** Taps a view, as a user would, and lets the app answer. */
    public Activity click(int id) {
        view(id).performClick();
        return settle();
    }

    public void type(int id, String text) {
        EditText field = view(id);
        field.setText(text);
    }

    /** The message of the latest dialog, whether the app built it as an AlertDialog or from a layout. */
    public List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collectTexts(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in through the login screen, as the user would, and returns the screen that follows. */
    public Activity login(String email, String password) {
        if (!(current instanceof com.nornerel.maxim.view.activity.AccountActivity)) start();
        type(R.id.home_email_editText, email);
        type(R.id.home_password_editText, password);
        return click(R.id.home_login_button);
    }

    public void stop() {
        server.stop();
        broker.stopServer();
    }

    /** Taps (or, with hold, long-presses) the row at this adapter position of a list, as a finger would. */
    public Activity tapRow(int listId, int position, boolean hold) {
        androidx.recyclerview.widget.RecyclerView list = view(listId);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold ? 1000 : 50));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
        return settle();
    }

    /** Plays the system picker for the GalleryUtil screen the app opened over caller: picks this file, then hands GalleryUtil's answer back to caller. */
    public Activity pickImage(Activity caller, java.io.File image) {
        Activity gallery = current;
        Intent pick = new Intent(Intent.ACTION_PICK).setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (pick.resolveActivity(app.getPackageManager()) == null) pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(image)));
        shadowOf(caller).receiveResult(new Intent(caller, gallery.getClass()), shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        current = caller;
        return settle();
    }

    /** Plays the system's part when the current screen has finished: hands its result back to caller, which shows again. */
    public Activity returnTo(Activity caller) {
        Intent asked = null;
        for (org.robolectric.shadows.ShadowActivity.IntentForResult r; (r = shadowOf(caller).getNextStartedActivityForResult()) != null; ) {
            if (r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(current.getClass().getName())) asked = r.intent;
        }
        shadowOf(caller).receiveResult(asked, shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
        current = caller;
        return settle();
    }

    private final java.util.Map<String, android.app.Service> services = new java.util.HashMap<>();

    /** Plays the system's part for started services (the SIP service): creates each once, hands it
     * every intent the app started it with, and settles, until the app starts none. */
    @SuppressWarnings("unchecked")
    public Activity serve() {
        for (int round = 0; round < 10; round++) {
            boolean any = false;
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; any = true) {
                String name = next.getComponent().getClassName();
                try {
                    if (!services.containsKey(name)) services.put(name, Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(name), next).create().get());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.get(name).onStartCommand(next, 0, round);
            }
            settle();
            if (!any && shadowOf(app).peekNextStartedService() == null) break;
        }
        return current;
    }

    /** Plays the system's part when a run ends: closes the screen on top and destroys every service the host created,
     * so what their onDestroy lets go of (a call screen's active flag, a shown alert, the SIP stack) is not left to the next run. */
    public void end() {
        current.finish();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(current);
        for (android.app.Service service : services.values()) service.onDestroy();
        services.clear();
        // The SIP service shuts its stack down on its worker thread.
        for (int i = 0; i < 50 && (boolean) ReflectionHelpers.getStaticField(com.nornerel.maxim.sip.SipService.class, "mStarted"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            pause(100);
        }
    }

    /** Plays the phone's media decoder: every sound the app opens (bleep, siren, ringtone) is a clip of an hour,
     * so a looping one does not come round while a test runs. */
    public void soundsPlay() {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    }

    /** Taps the visible text on screen (or in the dialog on top), through its nearest clickable parent. */
    public Activity clickText(String text) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        View found = dialog != null && dialog.isShowing() ? findText(dialog.getWindow().getDecorView(), text) : null;
        if (found == null) found = findText(current.getWindow().getDecorView(), text);
        if (found == null) throw new AssertionError("no text " + text);
        while (!found.isClickable() && found.getParent() instanceof View) found = (View) found.getParent();
        found.performClick();
        return settle();
    }

    private View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Plays the phone's print system (this device has none): keeps each job the app hands to PrintManager. */
    @org.robolectric.annotation.Implements(android.print.PrintManager.class)
    public static class PrintSystem {
        public static final List<android.print.PrintDocumentAdapter> jobs = new ArrayList<>();

        @org.robolectric.annotation.Implementation
        protected android.print.PrintJob print(String name, android.print.PrintDocumentAdapter adapter, android.print.PrintAttributes attributes) {
            if (adapter == null) throw new IllegalArgumentException("documentAdapter cannot be null");
            jobs.add(adapter);
            return null;
        }

        @org.robolectric.annotation.Resetter
        public static void reset() {
            jobs.clear();
        }
    }

    /** Plays the system's permission prompt over the screen Dexter opened (current): the user grants, or denies for good,
     * all it asks; Dexter's screen gets the answer and caller shows again. */
    public Activity answerPermissions(Activity caller, boolean grant) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(current).getLastRequestedPermission();
        int[] results = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(results, grant ? android.content.pm.PackageManager.PERMISSION_GRANTED : android.content.pm.PackageManager.PERMISSION_DENIED);
        if (grant) shadowOf(app).grantPermissions(asked.requestedPermissions);
        current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        current = caller;
        return settle();
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
