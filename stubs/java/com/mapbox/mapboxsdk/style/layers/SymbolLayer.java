// Stand-in for the Mapbox map SDK's SymbolLayer: keeps its id, source id and properties; draws
// nothing.
package com.mapbox.mapboxsdk.style.layers;

import java.util.HashMap;
import java.util.Map;

public class SymbolLayer {
    private final String id;
    private final String sourceId;
    private final Map<String, Object> properties = new HashMap<>();

    public SymbolLayer(String id, String sourceId) {
        this.id = id;
        this.sourceId = sourceId;
    }

    public SymbolLayer withProperties(PropertyValue<?>... values) {
        for (PropertyValue<?> value : values) {
            properties.put(value.name, value.value);
        }
        return this;
    }
}
