package com.eldanix.suitcasetracking.MapBox;

import android.app.Activity;
import android.content.Intent;

import com.mapbox.services.android.navigation.ui.v5.NavigationLauncherOptions;

/**
 * Opens the app's navigation screen with the route (as JSON) and the simulate flag of the options.
 */
public class mNavigationLauncher {

    public static void startNavigation(Activity activity, NavigationLauncherOptions options) {
        Intent intent = new Intent(activity, NavigationActivity.class);
        intent.putExtra(NavigationActivity.EXTRA_ROUTE, options.directionsRoute().toJson());
        intent.putExtra(NavigationActivity.EXTRA_SIMULATE, options.shouldSimulateRoute());
        activity.startActivity(intent);
    }
}
