// Stand-in for the Mapbox map SDK's LocationComponent (the real one draws the device's position
// with native code). This one draws nothing: once activated and enabled it gives the device's last
// known location from android.location.LocationManager, GPS first, then the network provider.
package com.mapbox.mapboxsdk.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.mapbox.mapboxsdk.maps.Style;

public class LocationComponent {
    private LocationManager locationManager;
    private boolean enabled;

    public void activateLocationComponent(Context context, Style style) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationComponentEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public void setCameraMode(int cameraMode) {
    }

    @SuppressLint("MissingPermission")
    public Location getLastKnownLocation() {
        if (locationManager == null || !enabled) {
            return null;
        }
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return location;
    }
}
