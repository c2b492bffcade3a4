// Stand-in for the Mapbox map SDK's Style; draws nothing. It keeps the images, sources and layers
// added to it, so getSourceAs finds a source added earlier.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Style {
    private final Map<String, Bitmap> images = new HashMap<>();
    private final Map<String, GeoJsonSource> sources = new HashMap<>();
    private final List<SymbolLayer> layers = new ArrayList<>();

    Style() {
    }

    public void addImage(String name, Bitmap image) {
        images.put(name, image);
    }

    public void addSource(GeoJsonSource source) {
        sources.put(source.getId(), source);
    }

    public void addLayer(SymbolLayer layer) {
        layers.add(layer);
    }

    @SuppressWarnings("unchecked")
    public <T extends GeoJsonSource> T getSourceAs(String sourceId) {
        return (T) sources.get(sourceId);
    }

    public interface OnStyleLoaded {
        void onStyleLoaded(@NonNull Style style);
    }
}
