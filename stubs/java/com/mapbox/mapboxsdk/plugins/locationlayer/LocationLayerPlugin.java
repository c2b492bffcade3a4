// Stand-in for the Mapbox location layer plugin: only the type the app declares; draws nothing.
package com.mapbox.mapboxsdk.plugins.locationlayer;

public class LocationLayerPlugin {
}
