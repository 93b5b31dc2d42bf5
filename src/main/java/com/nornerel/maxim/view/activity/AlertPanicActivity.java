package com.nornerel.maxim.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.GroupMember;
import com.nornerel.maxim.entity.nornerel.SecurityAlert;
import com.nornerel.maxim.gcm.ManageGoogleMap;
import com.nornerel.maxim.manager.nornerel.ActiveDialogManager;
import com.nornerel.maxim.manager.nornerel.GroupMemberManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.SecurityAlertManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.home.PanicAlert.AlertPanicHomeFragment;

/**
 * Full-screen alert for a neighbour's panic, opened by BaseActivity.checkSecurityAlert with the
 * group and sender of a pending SecurityAlert. The siren plays until the alert is acknowledged;
 * back does nothing before that. After the acknowledgement the user picks Waze, Google Maps or
 * ending the screen.
 */
public class AlertPanicActivity extends BaseActivity {

    private SecurityAlert securityAlert;
    private String alertID;
    private double latitude;
    private double longitude;

    /**
     * Key of an open alert in ActiveDialogManager: one alert per group and sender.
     */
    public static String getAlertID(String groupID, String senderID) {
        return groupID + "_" + senderID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_panic);

        String groupID = getIntent().getStringExtra("alertpanic_groupid_extra");
        String senderID = getIntent().getStringExtra("alertpanic_senderid_extra");
        alertID = getAlertID(groupID, senderID);
        if (groupID != null && senderID != null) {
            securityAlert = SecurityAlertManager.getRelatedSecurityAlert(myDBHandler(), groupID, senderID);
        }
        // The alert may have been cleared (for example by a logout) before the screen opened.
        if (securityAlert == null) {
            endActivity();
            return;
        }
        latitude = parseCoordinate(securityAlert.getLatitude());
        longitude = parseCoordinate(securityAlert.getLongitude());

        // A restored fragment is kept; triggerPanic finds it through the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.alertpanic_content_frameLayout, new AlertPanicHomeFragment())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a real finish frees the alert, so checkSecurityAlert can open it again if it is still
        // pending; a rebuild of the same screen keeps it.
        if (isFinishing()) {
            ActiveDialogManager.removeActivePanicAlerts(alertID);
            stopPanicSiren();
            ManageGoogleMap.reset();
        }
    }

    @Override
    public void onBackPressed() {
        // The alert must be acknowledged; the dialog shown after that ends the screen.
    }

    /**
     * Called by AlertPanicHomeFragment once its views exist: fills in the sender, map and elapsed
     * time, and starts the siren. An empty or unreadable coordinate counts as 0, which the fragment
     * shows as "no GPS".
     */
    public void triggerPanic() {
        AlertPanicHomeFragment alertPanicHomeFragment = (AlertPanicHomeFragment) getSupportFragmentManager().findFragmentById(R.id.alertpanic_content_frameLayout);
        if (alertPanicHomeFragment == null || securityAlert == null) {
            return;
        }

        GroupMember sender = GroupMemberManager.findGroupMember(myDBHandler(), securityAlert.getSenderMemberID());
        if (sender != null) {
            alertPanicHomeFragment.loadProfile(sender.getProfileImage(), sender.getDisplayName());
        }
        alertPanicHomeFragment.openMap(this, latitude, longitude, securityAlert.getGroupName());
        alertPanicHomeFragment.setTimer(securityAlert.getStartTime());

        startPanicSiren(this);
    }

    /**
     * Acknowledges the panic to the server. On success the alert is stored as accepted, so it is
     * not opened again, the siren stops and the navigation choices are shown. On failure the
     * screen stays, so the user can try again.
     */
    public void resolvePanic() {
        String token = UserSettingManager.getUserSetting().getToken();
        RequestApi.getInstance().panicAcknowledge(this, token, securityAlert.getGroupID(), new ApiRequestListener<String>() {
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(AlertPanicActivity.this);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_panic ", "show acknowledge panic response " + response);
                alertDialog.dismiss();

                securityAlert.setStatus(SecurityAlertManager.ALERT_STATUS_ACCEPT);
                SecurityAlertManager.updateStatusSecurityAlert(myDBHandler(), securityAlert);
                stopPanicSiren();

                AlertDialogBuilder.PanicMoreActionDialog(AlertPanicActivity.this, latitude, longitude);
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_panic ", "show acknowledge panic error " + StringToJson.getError(error));
                alertDialog.dismiss();
                AlertDialogBuilder.GeneralInfoDialog(AlertPanicActivity.this, "", StringToJson.getError(error));
            }
        });
    }

    public void endActivity() {
        stopPanicSiren();
        finish();
    }

    /**
     * Waze's link opens the Waze app when installed, otherwise the browser.
     */
    public void startWazeMapActivity(double latitude, double longitude) {
        Uri uri = Uri.parse("https://waze.com/ul?ll=" + latitude + "," + longitude + "&navigate=yes");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * The directions link opens Google Maps when installed, otherwise the browser.
     */
    public void startGoogleMapActivity(double latitude, double longitude) {
        Uri uri = Uri.parse("https://www.google.com/maps/dir/?api=1&destination=" + latitude + "," + longitude);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    private double parseCoordinate(String coordinate) {
        try {
            return Double.parseDouble(coordinate);
        } catch (Exception e) {
            return 0;
        }
    }
}
