// Stand-in for the Mapbox map SDK's CameraUpdate: the camera target and zoom asked for; draws
// nothing.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class CameraUpdate {
    final LatLng target;
    final double zoom;

    CameraUpdate(LatLng target, double zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
