// Stand-in for the Mapbox map SDK's MapboxMap; draws nothing. setStyle hands its Style at once.
package com.mapbox.mapboxsdk.maps;

import android.support.annotation.NonNull;

import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;

public class MapboxMap {
    private final LocationComponent locationComponent = new LocationComponent();
    private Style style;

    MapboxMap() {
    }

    public void setStyle(String styleUri, Style.OnStyleLoaded callback) {
        style = new Style();
        callback.onStyleLoaded(style);
    }

    public Style getStyle() {
        return style;
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    public void animateCamera(CameraUpdate update) {
        // Nothing is drawn, so there is no camera to move.
    }

    public interface OnMapClickListener {
        boolean onMapClick(@NonNull LatLng point);
    }
}
