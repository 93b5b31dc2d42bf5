package com.nornerel.maxim;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: the phone the app runs on has Google Play services installed and up to date.
 * Registered for every run in robolectric.properties.
 */
@Implements(GoogleApiAvailability.class)
public class PlayServicesHost {

    @Implementation
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
