/*
 * Drives one Google map, its single marker and a location client, all held in static fields shared
 * by every caller. initialize places a MapFragment in map_frameLayout, and when the map is ready
 * it styles it, puts the marker at the stored coordinates with locName and the locMarker icon, and
 * zooms to it. The setters must therefore run before initialize. connectMap builds a
 * GoogleApiClient whose fused location updates feed setMapLocation, which moves the marker from
 * the stored position to the new one. While track is true, the camera follows the marker. reset
 * drops the map and the client so both can be rebuilt.
 */
package com.nornerel.maxim.gcm;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nornerel.maxim.R;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.util.AssetUtil;
import com.nornerel.maxim.util.PermissionRequest;

import java.io.IOException;

public class ManageGoogleMap
{
    /**
     * Created by buildGoogleApiClient and cleared by reset. connectMap does nothing while it is
     * non-null.
     */
    private static GoogleApiClient mGoogleApiClient;
    private static LocationRequest mLocationRequest;
    private static GoogleMap mGoogleMap;
    /**
     * Added in onMapReady. Every camera move and marker animation is skipped while this is null.
     */
    private static Marker mMarker;
    /**
     * Used as the camera bearing in rotateCamera. In this class only reset assigns it, setting it
     * to 0.
     */
    private static float locRotation;
    /**
     * Last known position. Before the map is ready, setMapLocation only updates these values, so
     * the marker later starts there.
     */
    private static double locLatitude,locLongitude;
    private static final int mapLayout=R.id.map_frameLayout;
    private static final float zoomLevel=17;
    private static String locName="";
    /**
     * Drawable resource ID that BitmapDescriptorFactory.fromResource reads when the map becomes
     * ready, so it must be set before then.
     */
    private static int locMarker;
    /**
     * When true, the camera follows marker updates. A user gesture clears it and a
     * developer-initiated camera move sets it again.
     */
    private static boolean track=true;

    public static void setLocLatitude(double locLatitude) {
        ManageGoogleMap.locLatitude = locLatitude;
    }

    public static void setLocLongitude(double locLongitude) {
        ManageGoogleMap.locLongitude = locLongitude;
    }

    public static double getLocLongitude() {
        return locLongitude;
    }

    public static double getLocLatitude() {
        return locLatitude;
    }

    public static void setLocName(String locName) {
        ManageGoogleMap.locName = locName;
    }

    public static void setLocMarker(int locMarker) {
        ManageGoogleMap.locMarker = locMarker;
    }

    /**
     * The client is built at once but connects 200 ms later. If reset runs in between, the null
     * check skips connecting. Repeated calls are ignored until reset clears the client.
     */
    public static void connectMap(final Activity activity){
        if(mGoogleApiClient==null)
        {
            buildGoogleApiClient(activity);
            Handler handle=new Handler();
            handle.postDelayed(new Runnable() {
                public void run() {
                    if(mGoogleApiClient!=null)
                        mGoogleApiClient.connect();
                }
            }, 200L);
        }

    }

    /**
     * Synchronized so that concurrent builds do not interleave their assignments to
     * mGoogleApiClient. Besides the location API, the client adds both Places APIs.
     */
    synchronized private static void buildGoogleApiClient(final Activity activity){
        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle connectionHint) {
                        LogManager.ShowLog("bc207_map ","show google api client connected");
                        mLocationRequest = LocationRequest.create();
                        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                        // Location updates are requested about every 1000 ms, which matches the
                        // 1000 ms marker animation in animateMarker.
                        mLocationRequest.setInterval(1000L);
                        // If fine-location permission is missing when the client connects, it
                        // stays connected but no updates are requested.
                        if(PermissionRequest.checkPermission((Context)activity.getBaseContext(),"android.permission.ACCESS_FINE_LOCATION")) {
                            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, new com.google.android.gms.location.LocationListener() {
                                @Override
                                public void onLocationChanged(Location location) {
                                    LogManager.ShowLog("bc207_map ","show google api client location changed");
                                    setMapLocation(location);
                                }
                            });
                        }
                    }
                    @Override
                    public void onConnectionSuspended(int cause) {

                        LogManager.ShowLog("bc207_map ","show google api client connecton suspended");
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {

                        LogManager.ShowLog("bc207_map ","show google api client connection failed");
                    }
                })
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * commitAllowingStateLoss lets the fragment be replaced even after the activity has saved its
     * state, at the risk of losing this transaction if the activity is restored. Each call creates
     * a new fragment and a new marker.
     */
    public static void initialize(final Activity activity)
    {

        MapFragment mapFragment =MapFragment.newInstance();
        FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
        fragmentTransaction.replace(mapLayout, mapFragment);
        fragmentTransaction.commitAllowingStateLoss();
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap)
            {
                LogManager.ShowLog("bc207_map ","show google map ready: "+locLatitude+"_"+locLongitude);

                mGoogleMap=googleMap;
                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                mGoogleMap.setBuildingsEnabled(true);
                mGoogleMap.setIndoorEnabled(true);
                mGoogleMap.getUiSettings().setMapToolbarEnabled(false);

                mGoogleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
                    @Override
                    public void onCameraMoveStarted(int i) {
                        // A user gesture stops the camera from following the marker. An API
                        // animation, such as a tap, is logged but leaves track unchanged.
                        if (i == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                            LogManager.ShowLog("bc207_map ","show detect camera move - gesture event");
                            track=false;
                        } else if (i == GoogleMap.OnCameraMoveStartedListener
                                .REASON_API_ANIMATION) {
                            LogManager.ShowLog("bc207_map ","show detect camera move - tap event");
                        } else if (i == GoogleMap.OnCameraMoveStartedListener
                                .REASON_DEVELOPER_ANIMATION) {
                            LogManager.ShowLog("bc207_map ","show detect camera move - programmatically event");
                            track=true;
                        }
                    }
                });



                try
                {
                    // If the style asset cannot be read, the map keeps its default style.
                    mGoogleMap.setMapStyle(new MapStyleOptions(AssetUtil.getAssetJson("map_style.json", activity)));

                }
                catch(IOException ex)
                {
                    ex.printStackTrace();
                }

                // The marker is built from the values stored when the map becomes ready, not when
                // initialize was called.
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(new LatLng(locLatitude, locLongitude))
                        .title(locName)
                        .icon(BitmapDescriptorFactory.fromResource(locMarker));
                mMarker=mGoogleMap.addMarker(markerOptions);
                // A positive zoom takes the animated path, which calls rotateCamera when it
                // finishes.
                ManageGoogleMap.moveCamera(zoomLevel);
                mMarker.showInfoWindow();
            }

        });


    }
    /**
     * The move waits for the map-loaded callback, and each call replaces the previously registered
     * callback. The camera targets the stored coordinates rather than the marker, with bearing
     * locRotation.
     */
    private static void rotateCamera()
    {
        if(mGoogleMap!=null)
        {
            mGoogleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(locLatitude, locLongitude))
                            .bearing(locRotation)
                            .zoom(zoomLevel)
                            .build();

                    mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    LogManager.ShowLog("bc207_map ", "show camera rotation: " + cameraPosition.toString());
                }
            });
        }

    }

    /**
     * Animates to the marker at the fixed zoom. No finish callback is attached, so the bearing is
     * not applied.
     */
    public synchronized static void moveCamera()
    {
        if(mGoogleMap!=null && mMarker!=null)
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mMarker.getPosition(), zoomLevel));
    }


    /**
     * A value of f above 0 sets the zoom and then applies the bearing. Zero or a negative value
     * pans only and keeps the current zoom. If the animation is cancelled, for example by a
     * gesture, onCancel does nothing and the rotation is skipped.
     */
    private synchronized static void moveCamera(float f)
    {
        if(mGoogleMap!=null && mMarker!=null)
        {
            if(f>0)
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mMarker.getPosition(), f), new GoogleMap.CancelableCallback() {
                            @Override
                            public void onFinish() {
                                LogManager.ShowLog("bc207_map ", "show camera movement finished");
                                rotateCamera();
                            }

                            @Override
                            public void onCancel() {

                            }
                        }
                );
            else
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(mMarker.getPosition()));
        }
    }

    /**
     * Same choice as moveCamera(float), but the camera jumps without animation and without
     * rotation.
     */
    private synchronized static void moveCameraFast(float f)
    {
        if(mGoogleMap!=null && mMarker!=null)
        {
            if (f>0)
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mMarker.getPosition(), f));
            else
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(mMarker.getPosition()));
        }
    }

    public static void setMapLocation(double lat,double lon){
        // The provider name is left empty because only the coordinates are read later.
        Location location=new Location("");
        location.setLatitude(lat);
        location.setLongitude(lon);
        setMapLocation(location);
    }
    private static void setMapLocation(Location location)
    {
        LogManager.ShowLog("bc207_map ","show set map location: "+ location.getLatitude()+"_"+location.getLongitude()+"_"+track);
        if(mGoogleMap!=null && mMarker!=null)
        {
            // The start point is taken from the stored position before the next two lines
            // overwrite it with the new fix.
            animateMarker(new LatLng(locLatitude,locLongitude),new LatLng(location.getLatitude(),location.getLongitude()));
            setLocLatitude(location.getLatitude());
            setLocLongitude(location.getLongitude());
        }
        else
        {
            setLocLatitude(location.getLatitude());
            setLocLongitude(location.getLongitude());
        }
    }

    private static void animateMarker(final LatLng startPosition, final LatLng toPosition)
    {
        // The jump test measures from the marker's current position, which may be mid-animation,
        // while the animation starts at startPosition. For example, latitude 10.0 to 16.0 differs
        // by 6, which exceeds 5, so the marker is set directly; 10.0 to 10.001 is animated.
        if(mMarker!=null)
        {
            // Large jumps are applied at once instead of being animated.
            if((toPosition.latitude-mMarker.getPosition().latitude)>5||(toPosition.latitude-mMarker.getPosition().latitude)<-5||(toPosition.longitude-mMarker.getPosition().longitude)>5||(toPosition.longitude-mMarker.getPosition().longitude)<-5)
            {
                mMarker.setPosition(new LatLng(toPosition.latitude,toPosition.longitude));
                // Even with a nonzero zoom, moveCameraFast does not rotate the camera.
                if(track)moveCameraFast(zoomLevel);
            }
            else
            {
                // Animates a fraction from 0 to 1 linearly over 1000 ms and places the marker at
                // the interpolated point on each frame.
                final LatLngInterpolator latLngInterpolator = new LatLngInterpolator.LinearFixed();
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
                valueAnimator.setDuration(1000L);
                valueAnimator.setInterpolator(new LinearInterpolator());
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // The catch covers frames that run after reset has nulled mGoogleMap while
                        // track is still true.
                        try {
                            float v = valueAnimator.getAnimatedFraction();
                            LatLng newPosition = latLngInterpolator.interpolate(v, startPosition, toPosition);
                            mMarker.setPosition(newPosition);
                            // The camera is moved without animation, at the fixed zoom and with no
                            // bearing, so it stays centred on the moving marker.
                            if (track)
                                mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition
                                        .Builder().target(newPosition)
                                        .zoom(zoomLevel).build()));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                valueAnimator.start();
            }

        }
    }
    /**
     * Computes a point part way from a to b for a fraction between 0 and 1.
     */
    private interface LatLngInterpolator {
        LatLng interpolate(float fraction, LatLng a, LatLng b);

        class LinearFixed implements LatLngInterpolator {
            @Override
            public LatLng interpolate(float fraction, LatLng a, LatLng b) {
                // Latitude is interpolated linearly and needs no wrap, because it never crosses a
                // pole here.
                double lat = (b.latitude - a.latitude) * fraction + a.latitude;
                double lngDelta = b.longitude - a.longitude;
                // Take the shortest path across the 180th meridian.
                if (Math.abs(lngDelta) > 180) {
                    // For example, a.longitude 170 and b.longitude -170 give a delta of -340. That
                    // becomes +20, so a fraction of 0.25 yields longitude 175 instead of
                    // travelling the long way round.
                    lngDelta -= Math.signum(lngDelta) * 360;
                }
                double lng = lngDelta * fraction + a.longitude;
                return new LatLng(lat, lng);
            }
        }
    }

    /**
     * Drops the map, disconnects the client and clears the name and bearing, so the next
     * connectMap builds a fresh client. The marker, icon, stored coordinates and track keep their
     * values.
     */
    public static void reset()
    {
        LogManager.ShowLog("bc207_map ","show google map reset");
        locName="";
        locRotation=0;
        if(mGoogleMap!=null)mGoogleMap=null;
        if(mGoogleApiClient!=null)
        {
            mGoogleApiClient.disconnect();
            mGoogleApiClient=null;
        }
        if(mLocationRequest!=null)mLocationRequest=null;

    }
}
