// Stand-in for com.google.android.gms.location.places.Places (the Places API of play-services-places,
// not served). Both Places APIs ride on the location client of play-services-location, so adding
// them to a GoogleApiClient adds that client.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.location.LocationServices;

public class Places {
    public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API = LocationServices.API;
    public static final Api<Api.ApiOptions.NoOptions> PLACE_DETECTION_API = LocationServices.API;
}
