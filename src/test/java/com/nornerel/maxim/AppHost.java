package com.nornerel.maxim;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.view.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
