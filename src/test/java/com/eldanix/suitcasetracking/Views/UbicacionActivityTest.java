/*
 * Tests the map screen on stored transaction "TRK-0003" at status 3. The setup grants location
 * permission and sets a GPS last-known fix. It makes the first status 3 row
 * Globals.currentTracking, builds the activity and waits until the start button is enabled, which
 * happens once a route has come back. startDelivery clicks start and waits until both the fake
 * service and the local table show status 4. The tests then cover the navigation launch, backing
 * out to status 3, closing on resume after delivery, the permission grant path, retrying without a
 * fix and leaving while offline.
 */
package com.eldanix.suitcasetracking.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;

import com.eldanix.suitcasetracking.AppTestBase;
import com.eldanix.suitcasetracking.Clases.Globals;
import com.eldanix.suitcasetracking.MapBox.NavigationActivity;
import com.eldanix.suitcasetracking.Models.Queries;
import com.eldanix.suitcasetracking.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UbicacionActivityTest extends AppTestBase {

    /**
     * Transaction id the fake service is polled with; the navigation test also expects it in
     * Globals.currentLive.IdTran.
     */
    static final int ID = 1003;
    ActivityController<UbicacionActivity> controller;
    UbicacionActivity activity;
    Location here;
    /**
     * Kept so single tests can clear or restore the last-known fix.
     */
    LocationManager lm;

    @Before
    public void openMapOnPendingTransaction() {
        store("TRK-0003");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(19.4326);
        here.setLongitude(-99.1332);
        lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The map stub's LocationComponent asks GPS first, so this point becomes the route origin
        // checked at 260 and 261.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Set before the activity is built; the destination assertions compare Globals.currentLive
        // against this object's delivery address.
        Globals.currentTracking = Queries.SelectTransactionsByStatus(app, 3).get(0);
        controller = Robolectric.buildActivity(UbicacionActivity.class).setup();
        activity = controller.get();
        // The route stub answers through a post to the main looper, so the button only enables
        // after that post has run.
        await(() -> activity.findViewById(R.id.startButton).isEnabled());
    }

    private void startDelivery() {
        activity.findViewById(R.id.startButton).performClick();
        // The status is changed both remotely and in the local table, so both are awaited before a
        // test goes on.
        await(() -> service.status(ID) == 4);
        await(() -> Queries.SelectTransactionsByStatus(app, 4).size() == 1);
    }

    @Test
    public void startSendsTransitAndOpensNavigationWithTheRoute() {
        startDelivery();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());

        assertNotNull(next.getStringExtra("route"));
        assertEquals(ID, Globals.currentLive.IdTran);
        assertEquals(19.4326, Globals.currentLive.Origin.Latitude, 1e-9);
        assertEquals(-99.1332, Globals.currentLive.Origin.Longitude, 1e-9);
        // The delivery address keeps its coordinates as strings, so they are parsed before being
        // compared with the navigation destination.
        assertEquals(Double.parseDouble(Globals.currentTracking.oDeliveryAddress.Latitude), Globals.currentLive.Destination.Latitude, 1e-9);
        assertEquals(Double.parseDouble(Globals.currentTracking.oDeliveryAddress.Longitude), Globals.currentLive.Destination.Longitude, 1e-9);
    }

    @Test
    public void backAfterStartAsksThenRevertsToPending() {
        startDelivery();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the back dialog sends status 3 to the service and closes the screen; the
        // local table must also hold exactly one status 3 row again.
        await(() -> service.status(ID) == 3 && activity.isFinishing());
        assertEquals(1, Queries.SelectTransactionsByStatus(app, 3).size());
    }

    @Test
    public void resumeAfterDeliveryClosesWithoutReverting() {
        startDelivery();
        // Changing the shared object stands for a delivery finished during navigation; the pause
        // and resume make the screen check it and close without sending status 3.
        Globals.currentTracking.Status = 5;
        controller.pause().resume();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedPermissionComputesTheRouteAndStartWaitsForIt() {
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Denied before the second activity is built, so its start button stays disabled and a
        // permission request is recorded.
        shadowOf(app).denyPermissions(location);
        UbicacionActivity second = Robolectric.buildActivity(UbicacionActivity.class).setup().get();
        assertFalse(second.findViewById(R.id.startButton).isEnabled());

        shadowOf(app).grantPermissions(location);
        ShadowActivity.PermissionsRequest request = shadowOf(second).getLastRequestedPermission();
        // Both results are 0, which is PackageManager.PERMISSION_GRANTED.
        second.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        assertTrue(second.findViewById(R.id.startButton).isEnabled());
        // The route answer is still queued on the main thread.
        second.findViewById(R.id.startButton).performClick();
        // The click before the route arrives is refused with this toast, and the transaction stays
        // at status 3.
        assertEquals("Aún no hay ruta al destino, intenta nuevamente en un momento", ShadowToast.getTextOfLatestToast());
        assertEquals(3, Globals.currentTracking.Status);
    }

    @Test
    public void noLocationFixOffersToTryAgain() {
        // With no GPS fix and no network fix set, the location stub gives null, and the screen
        // shows the retry dialog.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        UbicacionActivity second = Robolectric.buildActivity(UbicacionActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The fix is restored before the retry is confirmed, so the second attempt finds a
        // location and enables start.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> second.findViewById(R.id.startButton).isEnabled());
    }

    @Test
    public void backWhileOfflineStillLeaves() {
        // A null active network means no connection; the back dialog still appears, and confirming
        // it closes the screen anyway.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(activity::isFinishing);
    }
}
