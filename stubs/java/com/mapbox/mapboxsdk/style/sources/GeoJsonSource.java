// Stand-in for the Mapbox map SDK's GeoJsonSource: keeps its id and the feature set on it; draws
// nothing.
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.Feature;

public class GeoJsonSource {
    private final String id;
    private Feature feature;

    public GeoJsonSource(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setGeoJson(Feature feature) {
        this.feature = feature;
    }
}
