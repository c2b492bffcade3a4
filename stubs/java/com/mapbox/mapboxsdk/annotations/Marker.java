// Stand-in for the Mapbox map SDK's Marker: only the type the app declares; draws nothing.
package com.mapbox.mapboxsdk.annotations;

public class Marker {
}
