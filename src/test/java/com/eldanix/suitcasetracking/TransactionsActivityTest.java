/*
 * Drives the transaction list screen: its empty and filled states, the redirects made on resume,
 * the camera scan with its permission and failure paths, and the search box. Most tests seed data
 * through store, which also returns a list activity. The list is read back as text rows, so each
 * expected string shows name, status label, date and initial together. Where the work runs in the
 * background, a test waits with await before asserting.
 */
package com.eldanix.suitcasetracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanix.suitcasetracking.Clases.Globals;
import com.eldanix.suitcasetracking.Models.Queries;
import com.eldanix.suitcasetracking.Obj.ObjTracking;
import com.eldanix.suitcasetracking.Views.CaptureActivityPortrait;
import com.eldanix.suitcasetracking.Views.EnviosActivity;
import com.eldanix.suitcasetracking.Views.LoginActivity;
import com.eldanix.suitcasetracking.Views.UbicacionActivity;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class TransactionsActivityTest extends AppTestBase {

    /**
     * Each call builds and sets up a new activity, so it sees whatever was stored or put in
     * Globals before the call.
     */
    private TransactionsActivity open() {
        return Robolectric.buildActivity(TransactionsActivity.class).setup().get();
    }

    /** Each listed row as "name|status|date|letter". */
    private static List<String> rows(Activity activity) {
        // Rows are read from the recycler's child views, so a layout pass runs first. Only rows
        // that were laid out are included.
        layout(activity);
        RecyclerView recycler = activity.findViewById(R.id.recycler_transactions);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : new int[]{R.id.lblName, R.id.lblStatusDescription, R.id.lblDate, R.id.lblImageLetter})
                row.append(row.length() > 0 ? "|" : "").append(((TextView) recycler.getChildAt(i).findViewById(id)).getText());
            rows.add(row.toString());
        }
        return rows;
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listShowsStoredTransactionsAndPendingSnackbarOpensEnvios() {
        TransactionsActivity empty = open();
        assertTrue(shown(empty, R.id.layout_no_trans) && !shown(empty, R.id.layout_trans));

        deliverScan(empty, "TRK-0001");
        layout(empty);
        // With only the transaction from this scan stored, no snackbar action is present.
        assertNull(empty.findViewById(R.id.snackbar_action));

        store("TRK-0003");
        TransactionsActivity activity = open();
        // The earlier scan stored TRK-0001, so the new activity lists it next to TRK-0003. The
        // last field is the first letter of the client's name.
        assertEquals(List.of("LAURA MARTÍNEZ|INFORMACIÓN RECIBIDA|12/05/2025|L",
                "SOFÍA RAMÍREZ|PENDIENTE DE ENTREGA|13/05/2025|S"), rows(activity));

        activity.findViewById(R.id.snackbar_action).performClick();
        assertEquals(EnviosActivity.class.getName(), next(activity));
    }

    @Test
    public void resumeSendsLoggedOutUserToLoginAndTripInTransitToMap() {
        store("TRK-0002");
        ObjTracking inTransit = Queries.SelectTransactions(app).get(0);
        inTransit.Status = 4;
        // Status 4, the in-transit status, makes the list jump straight to the map screen when it
        // opens.
        Queries.UpdateTransactionStatus(inTransit, app);

        TransactionsActivity activity = open();
        assertEquals(UbicacionActivity.class.getName(), next(activity));
        assertEquals(1002, Globals.currentTracking.Id);

        // With the session flag cleared, the next list closes itself and sends the user to login
        // instead.
        Globals.session_open = false;
        TransactionsActivity loggedOut = open();
        assertTrue(loggedOut.isFinishing());
        assertEquals(LoginActivity.class.getName(), next(loggedOut));
    }

    @Test
    public void scanWithCameraStoresAndListsTheTransaction() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        TransactionsActivity activity = open();
        activity.findViewById(R.id.fab).performClick();

        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivityPortrait.class.getName(), scan.intent.getComponent().getClassName());
        // The scanned code goes in the SCAN_RESULT extra, which is where the zxing integrator
        // reads it from.
        activity.onActivityResult(scan.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "TRK-0002"));
        // The scanned transaction is stored in the background, so the test waits until the row
        // exists.
        await(() -> Queries.SelectTransactions(app).size() == 1);

        assertEquals(List.of("ROBERTO HERNÁNDEZ|EQUIPAJE IDENTIFICADO|13/05/2025|R"), rows(activity));
    }

    @Test
    public void cancelledScanRefusedCameraAndUnknownCodeGiveTheirMessages() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        TransactionsActivity activity = open();
        activity.findViewById(R.id.fab).performClick();
        shadowOf(activity).getNextStartedActivityForResult();
        activity.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.text_canceled_capture), ShadowToast.getTextOfLatestToast());

        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.fab).performClick();
        // Once the permission is denied, the fab asks for it instead. The permission request is
        // itself started for a result, with the request code 1 that is answered below.
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.text_permission_camera_needed), ShadowToast.getTextOfLatestToast());

        activity.QrScanner();
        activity.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "TRK-9999"));
        // The dialog showing at this moment is the loading one. It is captured before the wait
        // because getLatestDialog later returns the newer dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        // The wait ends once the loading dialog has closed and a newer dialog is showing for the
        // unknown code.
        await(() -> !loading.isShowing() && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, Queries.SelectTransactions(app).size());
    }

    @Test
    public void searchByClientNameAndNotFound() {
        store("TRK-0001");
        TransactionsActivity activity = store("TRK-0002");
        EditText search = activity.findViewById(R.id.txtSearch);

        // The search ignores case and matches part of the client name: "rob" finds ROBERTO
        // HERNÁNDEZ only.
        search.setText("rob");
        assertEquals(List.of("ROBERTO HERNÁNDEZ|EQUIPAJE IDENTIFICADO|13/05/2025|R"), rows(activity));

        search.setText("zzz");
        assertTrue(shown(activity, R.id.layout_no_found) && !shown(activity, R.id.layout_trans));

        search.setText("");
        assertTrue(!shown(activity, R.id.layout_no_found));
        // Clearing the search brings back both stored rows.
        assertEquals(2, rows(activity).size());
    }
}
