// Stand-in for the Mapbox map SDK's CameraMode constants; draws nothing.
package com.mapbox.mapboxsdk.location.modes;

public final class CameraMode {
    public static final int TRACKING = 1;

    private CameraMode() {
    }
}
