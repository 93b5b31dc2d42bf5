/*
 * Shown first at launch: it applies the saved language, styles the status bar, initializes
 * RequestApi, starts crash reporting and keeps the launch extras. Each onStart asks the server for
 * the app version. The answer leads either to an update dialog or to
 * PermissionRequest.checkPermission, and a failed request also leads to the permission check. The
 * public proceed method schedules goInApp after 1500 ms, and onStop cancels it. goInApp opens
 * MainActivity, forwarding the extras, when a login or guest preference is set, and otherwise
 * opens AccountActivity.
 */
package com.nornerel.maxim.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.AppVersionUpdate;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.util.PermissionRequest;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.mediator.EffectConfigure;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends Activity {

    /**
     * Taken from the version response; either one being true opens the update dialog instead of
     * the permission check.
     */
    private boolean forceUpdate, optionalUpdate;

    private Bundle bundle;

    private EffectConfigure effectConfigure;

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, ahead of any layout inflation.
        BaseActivity.applySavedLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        effectConfigure = new EffectConfigure(this);
        effectConfigure.setStatusBarBackgroundPeach(this);

        // Must come before RequestApi.getInstance() is used in checkAppVersionUpdate.
        RequestApi.initialize(this);

        Fabric.with(this, new Crashlytics());

        if (getIntent().getExtras() != null) {
            // Kept only so accessApp can pass the launch extras on to MainActivity.
            bundle = getIntent().getExtras();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because the check is in onStart, it runs again whenever the screen returns to the
        // foreground.
        checkAppVersionUpdate();
    }

    @Override
    protected void onStop() {
        // Removing the pending goInApp stops navigation if the user leaves during the delay; the
        // next onStart repeats the version check.
        handler.removeCallbacks(goInApp);
        super.onStop();
    }

    public void proceed() {
        // Navigation happens 1500 ms after proceed is called, on the main thread handler.
        handler.postDelayed(goInApp, 1500);
    }

    private Runnable goInApp = new Runnable() {
        @Override
        public void run() {
            if (PreferenceManager.getLoginPreference(SplashActivity.this) ||
                    PreferenceManager.getLoginAsGuestPreference(SplashActivity.this)) {
                accessApp();
            } else {
                loginPage();
            }
        }
    };

    private void accessApp() {
        LogManager.ShowLog("bc207_splash ", "go to main page");
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
        // The clear-task flags make MainActivity the root of a fresh task, so back from it cannot
        // return to this screen.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null) {
            mainIntent.putExtras(bundle);
        }
        startActivity(mainIntent);
        finish();
    }

    private void loginPage() {
        LogManager.ShowLog("bc207_splash ", "go to login page");
        // Unlike accessApp, the login path forwards no extras and sets no task flags.
        Intent mainIntent = new Intent(getApplicationContext(), AccountActivity.class);
        startActivity(mainIntent);
        finish();
    }

    private void checkAppVersionUpdate() {

        RequestApi.getInstance().checkVersion(SplashActivity.this, new ApiRequestListener<String>() {

            @Override
            public void onRequestCompleted(String result) throws Exception {
                super.onRequestCompleted(result);

                StringToJson stringToJson = new StringToJson(result);
                // A true status may lead to the update dialog. With a false status it goes straight
                // to the permission check.
                if (stringToJson.getStatus()) {
                    AppVersionUpdate appVersionUpdate = stringToJson.getUpdateAppVersion();
                    forceUpdate = appVersionUpdate.getForce();
                    optionalUpdate = appVersionUpdate.getOptional();
                    // E.g. force false and optional true shows the dialog; both false go straight
                    // to the permission check.
                    if (forceUpdate || optionalUpdate) {
                        AlertDialogBuilder.ForceUpdateDialog(SplashActivity.this, appVersionUpdate);
                    } else {
                        PermissionRequest.checkPermission(SplashActivity.this);
                    }
                } else {
                    PermissionRequest.checkPermission(SplashActivity.this);
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);

                LogManager.ShowLog("bc207_app_version ", "show app version type error " + error);

                // A failed version request does not block startup and continues with the
                // permission check.
                PermissionRequest.checkPermission(SplashActivity.this);
            }
        });
    }

}
