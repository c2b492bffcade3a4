// Stand-in for the Mapbox navigation UI SDK's NavigationMapRoute (that SDK is not served here):
// keeps the route it is given; draws nothing.
package com.mapbox.services.android.navigation.ui.v5.route;

import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public class NavigationMapRoute {
    private DirectionsRoute route;

    // The first argument stands for the navigation session; the app passes null. Nothing is drawn,
    // so none of the arguments is kept.
    public NavigationMapRoute(Object navigation, MapView mapView, MapboxMap mapboxMap) {
    }

    public void addRoute(DirectionsRoute directionsRoute) {
        route = directionsRoute;
    }

    public void removeRoute() {
        route = null;
    }
}
