/*
 * Runs runtime permission checks for activities and asks for whatever is missing through Dexter,
 * using two flows that share the static permissions list and permissionListener fields. Each
 * checkPermission overload that can prompt first refills that list and builds a fresh listener,
 * and only then does askPermission hand both to Dexter, so those steps must stay in that order.
 * The no-argument flow shows the auto-start dialog while its preference is unset, then keeps
 * asking for a fixed set until everything is granted or a permission is permanently denied. In
 * either flow, a permanent denial opens a dialog that can send the user to the app's system
 * settings page.
 */
package com.nornerel.maxim.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.multi.CompositeMultiplePermissionsListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.nornerel.maxim.R;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.view.activity.SplashActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequest {

    /**
     * Permission names passed to ActivityCompat and Dexter; the no-argument checkPermission
     * requests all eleven of them.
     */
    public final static String CAMERA_PERMISSION = Manifest.permission.CAMERA;
    public final static String STORAGE_READ_PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE;
    public final static String STORAGE_WRITE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public final static String LOCATION_ACCESSFINE_PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION;
    public final static String LOCATION_ACCESSCOARSE_PERMISSION = Manifest.permission.ACCESS_COARSE_LOCATION;
    public final static String CALENDAR_READ_PERMISSION = Manifest.permission.READ_CALENDAR;
    public final static String CALENDAR_WRITE_PERMISSION = Manifest.permission.WRITE_CALENDAR;
    public final static String MICROPHONE_RECORDAUDIO_PERMISSION = Manifest.permission.RECORD_AUDIO;
    public final static String PHONE_READSTATE_PERMISSION = Manifest.permission.READ_PHONE_STATE;
    public final static String PHONE_CALLPHONE_PERMISSION = Manifest.permission.CALL_PHONE;
    public final static String PHONE_USESIP_PERMISSION = Manifest.permission.USE_SIP;


    /**
     * Listener for the next Dexter request; each prompting checkPermission call replaces it, so a
     * request uses the listener built by the latest call.
     */
    private static MultiplePermissionsListener permissionListener;
    /**
     * Shared list that askPermission passes to Dexter. Each prompting overload clears it first, so
     * a new call discards the previous set; for example, a single-permission check after the full
     * check leaves just that one entry.
     */
    private static ArrayList<String> permissions = new ArrayList<>();


    //region General
    public static void checkPermission(Activity activity) {
        // Until the auto-start preference is set, only the auto-start dialog is shown. Both of its
        // buttons set the preference, and its skip button calls back into this method, so the
        // permission step runs on that later pass.
        if (!PreferenceManager.getAutoStartPreference(activity)) {
            WhiteListDialog(activity);
            return;
        }
        permissions.clear();
        permissions.add(CAMERA_PERMISSION);
        permissions.add(STORAGE_READ_PERMISSION);
        permissions.add(STORAGE_WRITE_PERMISSION);
        permissions.add(LOCATION_ACCESSFINE_PERMISSION);
        permissions.add(LOCATION_ACCESSCOARSE_PERMISSION);
        permissions.add(CALENDAR_READ_PERMISSION);
        permissions.add(CALENDAR_WRITE_PERMISSION);
        permissions.add(MICROPHONE_RECORDAUDIO_PERMISSION);
        permissions.add(PHONE_READSTATE_PERMISSION);
        permissions.add(PHONE_CALLPHONE_PERMISSION);
        permissions.add(PHONE_USESIP_PERMISSION);
        // With the custom listener, a denial that is not permanent leads back into this method, so
        // the request repeats until everything is granted or a permanent denial opens the settings
        // dialog.
        createCustomPermissionListener(activity);
        // A single missing permission is enough to mark the whole set as not granted.
        boolean allgranted = true;
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                allgranted = false;
            }
        }
        // When all are granted, no request is made. The exact-class comparison below means only
        // SplashActivity itself is told to proceed, not a subclass of it.
        if (!allgranted) {
            askPermission(activity);
        } else {
        	//Only SplashActivity continues once everything is granted
            if (activity.getClass() == SplashActivity.class) {
                ((SplashActivity) activity).proceed();
            }
        }
    }

    /**
     * Returns whether the permission was already held at call time. When it was not, the request
     * started here finishes later and the caller is not told the outcome, because the general
     * listener reacts only to a permanent denial.
     */
    public static boolean checkPermission(Activity activity, String permission) {
        permissions.clear();
        permissions.add(permission);
        createPermissionListener(activity);
        boolean allgranted = true;
        for (String permission1 : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission1) != PackageManager.PERMISSION_GRANTED) {
                allgranted = false;
            }
        }
        if (!allgranted) {
            askPermission(activity);
        }
        return allgranted;
    }

    /**
     * Same as the single-permission overload, but for a caller's list. The entries are copied into
     * the shared field, so later changes to newpermissions do not affect the request. An empty
     * list returns true and asks for nothing.
     */
    public static boolean checkPermission(Activity activity, ArrayList<String> newpermissions) {
        permissions.clear();
        permissions.addAll(newpermissions);
        createPermissionListener(activity);
        boolean allgranted = true;
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                allgranted = false;
            }
        }
        if (!allgranted) {
            askPermission(activity);
        }
        return allgranted;
    }

    /**
     * Only checks and never prompts; it touches no shared state, so any Context, not just an
     * activity, can be passed.
     */
    public static boolean checkPermission(Context context, String permission) {
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reads both shared fields, so the list must be filled and the listener built before this is
     * called; Dexter delivers the result to that listener afterwards.
     */
    private static void askPermission(Activity activity) {
        Dexter.withActivity(activity)
                .withPermissions(permissions)
                .withListener(permissionListener)
                .check();
    }

    private static void createPermissionListener(Activity activity) {
        MultiplePermissionsListener dialogMultiplePermissionsListener = new GeneralMultiplePermissionListener(activity);
        permissionListener = new CompositeMultiplePermissionsListener(dialogMultiplePermissionsListener);
    }

    private static void createCustomPermissionListener(Activity activity) {
        MultiplePermissionsListener dialogMultiplePermissionsListener = new CustomMultiplePermissionListener(activity);
        permissionListener = new CompositeMultiplePermissionsListener(dialogMultiplePermissionsListener);
    }

    /**
     * Shown when any requested permission is permanently denied, since the system will no longer
     * prompt for it and only the app's settings page can grant it.
     */
    private static void PermissionPermanentDeniedDialog(final Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.general_permissionForeverDenied_title))
                .setMessage(activity.getString(R.string.general_permissionForeverDenied_message))
                .setPositiveButton(activity.getString(R.string.setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A package URI built from the app's own package name opens that app's
                        // details page in system settings.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package",
                                activity.getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                }).setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancel closes the calling activity, whereas dismissing with back (the
                        // dialog is cancelable) leaves the activity open.
                        activity.finish();
                    }
                }).setCancelable(true)
                .create();
        dialog.show();
    }
    //endregion

    //region AutoStart Permission
    private static void WhiteListDialog(final Activity activity) {
        // Shown while the auto-start preference is false. Any exception while building or showing
        // the dialog is only printed, and in that case the permission check is not started.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.general_autoStart_message);
            builder.setPositiveButton(activity.getString(R.string.setupNow), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The preference is saved before leaving for the auto-start screen, so the
                    // next checkPermission call skips this dialog and goes straight to the
                    // permission request.
                    PreferenceManager.setAutoStartPreference(activity, true);
                    WhiteListUtil.jumpStartInterface(activity);
                }
            });
            builder.setNegativeButton(activity.getString(R.string.skip), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    PreferenceManager.setAutoStartPreference(activity, true);
                    // Skip continues directly to the permission request in the same session.
                    PermissionRequest.checkPermission(activity);
                }
            });
            // Not cancelable, so the user must pick a button and the flow cannot stall on a
            // dismissed dialog.
            builder.setCancelable(false);
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //Custom Listener, checks the permissions again unless one is permanently denied
    private static class CustomMultiplePermissionListener implements MultiplePermissionsListener {
        /**
         * Listener for the no-argument flow. After each result without a permanent denial, it
         * re-enters checkPermission(Activity), which re-checks the full set and either asks again
         * or lets SplashActivity proceed.
         */
        Activity activity;

        CustomMultiplePermissionListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onPermissionsChecked(MultiplePermissionsReport report) {
            boolean isContainsPermanent = false;
            for (PermissionDeniedResponse denied : report.getDeniedPermissionResponses()) {
                if (denied.isPermanentlyDenied()) {
                    isContainsPermanent = true;
                }
            }
            if (isContainsPermanent) {
                PermissionPermanentDeniedDialog(activity);
            } else {
                // This branch also covers the all-granted case, where the re-check finds nothing
                // missing and ends the loop.
                checkPermission(activity);
            }
        }

        @Override
        public void onPermissionRationaleShouldBeShown(List<com.karumi.dexter.listener.PermissionRequest> list, PermissionToken permissionToken) {
            // No rationale is shown; continuing at once lets the system prompt appear again.
            permissionToken.continuePermissionRequest();
        }
    }

    //General Listener
    private static class GeneralMultiplePermissionListener implements MultiplePermissionsListener {
        /**
         * Listener for the permission-list overloads. It acts only on a permanent denial and
         * otherwise does nothing, so grants and ordinary denials are left for the caller to
         * re-check.
         */
        Activity activity;

        GeneralMultiplePermissionListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onPermissionsChecked(MultiplePermissionsReport report) {
            boolean isContainsPermanent = false;
            for (PermissionDeniedResponse denied : report.getDeniedPermissionResponses()) {
                if (denied.isPermanentlyDenied()) {
                    isContainsPermanent = true;
                }
            }
            if (isContainsPermanent) {
                PermissionPermanentDeniedDialog(activity);
            }
        }

        @Override
        public void onPermissionRationaleShouldBeShown(List<com.karumi.dexter.listener.PermissionRequest> list, PermissionToken permissionToken) {
            // Continues at once without a rationale, the same as the custom listener.
            permissionToken.continuePermissionRequest();
        }
    }
}
