/*
 * Runs a background GoogleApiClient for location, separate from the map's client, held in static
 * fields. initiate builds the client once and start connects it, so start does nothing before
 * initiate. On connection, if fine-location permission is granted, high-accuracy updates are
 * requested every 1000 ms. Each fix is kept in memory and written to preferences. reset
 * disconnects and clears everything so initiate can build a new client.
 */
package com.nornerel.maxim.gcm;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.util.PermissionRequest;

public class ManageGooglePlayService
{
    /**
     * Non-null from initiate until reset.
     */
    private static GoogleApiClient mGoogleApiClient;
    private static LocationRequest mLocationRequest;
    /**
     * Latest fix from the update listener. It is null before the first update and after reset.
     */
    private static Location mLastLocation;

    /**
     * Only builds the client. Connecting is left to start, and a second call is ignored while a
     * client exists.
     */
    public static void initiate(final Context context){

        if(mGoogleApiClient==null)
        {
            mGoogleApiClient = new GoogleApiClient.Builder(context)
            .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(Bundle connectionHint) {
                    mLocationRequest = LocationRequest.create();
                    mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    mLocationRequest.setInterval(1000L);
                    // Permission is checked only when the client connects. Without it, no fixes
                    // arrive and getLastLocation stays null.
                    if(PermissionRequest.checkPermission((Context) context,"android.permission.ACCESS_FINE_LOCATION"))
                    {
                        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, new LocationListener() {
                            @Override
                            public void onLocationChanged(Location location) {
                                try
                                {
                                    LogManager.ShowLog("bc207_map ","google play service api location changed");
                                    ManageGooglePlayService.mLastLocation =location ;
                                    // The fix is already kept in memory before this inner try, so
                                    // a failure while saving preferences does not lose it.
                                    try
                                    {
                                        // Coordinates are stored as decimal strings, for example
                                        // 51.5 becomes "51.5".
                                        PreferenceManager.setLastLocationPreference(context, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
                                    }
                                    catch (Exception ex)
                                    {
                                        ex.printStackTrace();
                                    }
                                }
                                catch (Exception ex)
                                {
                                    ex.printStackTrace();
                                }

                            }
                        });
                    }
                }
                @Override
                public void onConnectionSuspended(int cause) {


                }
            })
            .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(ConnectionResult result) {

                }
            })
            .addApi(LocationServices.API)
            .build();
        }
    }

    public static Location getLastLocation() {
        return mLastLocation;
    }

    /**
     * connect is asynchronous, so isConnected can still return false right after this call.
     */
    public static void start()
    {
        if(mGoogleApiClient!=null){
            mGoogleApiClient.connect();
            LogManager.ShowLog("bc207_map ","google location connect");
        }


    }
    public static void reset()
    {
        if(mGoogleApiClient!=null)
        {
            mGoogleApiClient.disconnect();
            mGoogleApiClient=null;
            // The last fix is cleared only when a client existed. Otherwise any stored location
            // stays.
            mLastLocation=null;
        }
        if(mLocationRequest!=null)mLocationRequest=null;

    }

    public static boolean isConnected()
    {
        // Returns false before initiate, after reset and while a connection is still pending.
        return mGoogleApiClient!=null&& mGoogleApiClient.isConnected();
    }

    /**
     * Reports nothing to the caller. A resolvable error shows the Google dialog with request code
     * 2404, while an unresolvable error passes silently.
     */
    public static void isGooglePlayServicesAvailable(Activity activity){
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(activity);
        if (result != ConnectionResult.SUCCESS) {
            if(googleAPI.isUserResolvableError(result)) {
               googleAPI.getErrorDialog(activity, result, 2404).show();
            }
        }
    }
}
