package com.nornerel.maxim;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;

/**
 * The host's part: Google Play services' fused location provider on the phone. A client connects at
 * once, and each fix of the phone's GPS (Robolectric's LocationManager) reaches the app's listener.
 * Not registered globally: a test that needs a location names these in @Config(shadows).
 */
public final class FusedLocationHost {
    private FusedLocationHost() {
    }

    /** Stands in for the Play services connection of GoogleApiClient (its built class). */
    @Implements(className = "com.google.android.gms.common.api.internal.zaaw")
    public static class Client {
        private final List<GoogleApiClient.ConnectionCallbacks> callbacks = new ArrayList<>();
        private boolean connected;

        @Implementation
        @SuppressWarnings({"rawtypes", "unchecked"})
        protected void __constructor__(Context context, Lock lock, Looper looper, com.google.android.gms.common.internal.ClientSettings settings,
                                       com.google.android.gms.common.GoogleApiAvailability availability, com.google.android.gms.common.api.Api.AbstractClientBuilder builder,
                                       Map apis, List<GoogleApiClient.ConnectionCallbacks> callbacks, List failedListeners, Map clients,
                                       int autoManageId, int signInMode, ArrayList clientCallbacks, boolean flag) {
            this.callbacks.addAll(callbacks);
        }

        @Implementation
        protected void connect() {
            connected = true;
            for (GoogleApiClient.ConnectionCallbacks c : callbacks) c.onConnected(null);
        }

        @Implementation
        protected void disconnect() {
            connected = false;
        }

        @Implementation
        protected boolean isConnected() {
            return connected;
        }
    }

    /** Stands in for LocationServices.FusedLocationApi: forwards the phone's GPS fixes. */
    @Implements(className = "com.google.android.gms.internal.location.zzq")
    public static class Fused {
        @Implementation
        protected PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
            gps.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0f, listener::onLocationChanged, Looper.getMainLooper());
            return null;
        }
    }
}
