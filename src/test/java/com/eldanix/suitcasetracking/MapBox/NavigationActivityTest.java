/*
 * Drives a navigation session from start to finish. A saved user and a current live record are set
 * up first. A route is then launched through the navigation launcher from a host activity, and
 * NavigationActivity is built from the intent that launch started. The test waits for the live
 * session to be registered, feeds one GPS fix, checks that the fix reached the service, and ends
 * the trip. The user and Globals.currentLive must be set before the activity starts, because the
 * end-of-trip data is checked against both.
 */
package com.eldanix.suitcasetracking.MapBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.eldanix.suitcasetracking.AppTestBase;
import com.eldanix.suitcasetracking.Clases.Globals;
import com.eldanix.suitcasetracking.Clases.Metodos;
import com.eldanix.suitcasetracking.Obj.ObjEndTime;
import com.eldanix.suitcasetracking.Obj.ObjLive;
import com.eldanix.suitcasetracking.Obj.ObjUser;
import com.eldanix.suitcasetracking.R;
import com.eldanix.suitcasetracking.Views.AlmostDoneActivity;
import com.eldanix.suitcasetracking.Views.LoginActivity;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.services.android.navigation.ui.v5.NavigationLauncherOptions;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class NavigationActivityTest extends AppTestBase {

    @Test
    public void liveSessionSendsPointsAndEndTripOpensAlmostDone() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ObjUser user = new ObjUser();
        user.Id = 7;
        Metodos.saveUserData(app, user);
        ObjLive live = new ObjLive();
        live.IdTran = 1003;
        Globals.currentLive = live;

        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        mNavigationLauncher.startNavigation(host, NavigationLauncherOptions.builder()
                .directionsRoute(DirectionsRoute.builder().distance(3250.0).build())
                .shouldSimulateRoute(false).build());
        // The launcher only starts an activity on the host, so the intent is taken from the host's
        // shadow and built into a real activity here.
        Intent intent = shadowOf(host).getNextStartedActivity();
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        // The route distance is in metres, so 3250.0 is shown as 3250 / 1000 = 3.25 km.
        assertEquals("Distancia: 3.25 km", ((TextView) activity.findViewById(R.id.lblDistance)).getText().toString());

        // The live record gets its Id in the background, and points are looked up by that Id, so
        // the location must not be simulated before the Id is set.
        await(() -> live.Id != 0);
        assertEquals(1, service.liveCount());
        Location point = new Location(LocationManager.GPS_PROVIDER);
        point.setLatitude(19.43);
        point.setLongitude(-99.14);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(point);
        // The one simulated fix should add one point, stored as latitude at index 0 and longitude
        // at index 1.
        await(() -> service.livePoints(live.Id).size() == 1);
        List<double[]> points = service.livePoints(live.Id);
        assertEquals(19.43, points.get(0)[0], 1e-9);
        assertEquals(-99.14, points.get(0)[1], 1e-9);

        activity.findViewById(R.id.btnEndTrip).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlmostDoneActivity.class.getName(), next.getComponent().getClassName());
        // IdTran comes from Globals.currentLive and IdUser from the saved user, which is why both
        // were set at the start.
        ObjEndTime end = (ObjEndTime) next.getSerializableExtra("objEnd");
        assertEquals(1003, end.IdTran);
        assertEquals(7, end.IdUser);
        assertTrue(activity.isFinishing());
    }
}
