package com.nornerel.maxim;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.FirebaseApp;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.view.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part under Robolectric: starts the replacement server, points the app's settings
 * at it, launches the activities the app starts, and runs the main looper while requests are answered.
 */
public final class AppHost {

    public final ReplacementServer server;
    public final Application app;
    public Activity current;

    public AppHost() {
        server = ReplacementServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // What FirebaseInitProvider does when the process starts on a phone.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app);
        PreferenceManager.setServerDomainPreference(app, server.baseUrl());
        PreferenceManager.setBillingServerDomainPreference(app, server.baseUrl());
    }

    /** Launches the manifest's launcher, SplashActivity, and follows the app until its screen settles. */
    public Activity start() {
        current = Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)).setup().get();
        return settle();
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
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
