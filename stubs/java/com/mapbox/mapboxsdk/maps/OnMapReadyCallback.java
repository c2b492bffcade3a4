// Stand-in for the Mapbox map SDK's OnMapReadyCallback; draws nothing.
package com.mapbox.mapboxsdk.maps;

import android.support.annotation.NonNull;

public interface OnMapReadyCallback {
    void onMapReady(@NonNull MapboxMap mapboxMap);
}
