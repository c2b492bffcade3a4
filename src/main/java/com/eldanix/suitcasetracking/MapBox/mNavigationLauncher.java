package com.eldanix.suitcasetracking.MapBox;

import android.app.Activity;
import android.content.Intent;

import com.mapbox.services.android.navigation.ui.v5.NavigationLauncherOptions;

/**
 * Opens the app's navigation screen with the route of the options (as JSON). Nothing is simulated.
 */
public class mNavigationLauncher {

    public static void startNavigation(Activity activity, NavigationLauncherOptions options) {
        Intent intent = new Intent(activity, NavigationActivity.class);
        intent.putExtra(NavigationActivity.EXTRA_ROUTE, options.directionsRoute().toJson());
        activity.startActivity(intent);
    }
}
