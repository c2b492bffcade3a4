/*
 * Covers the trip-completion screen, which gets its end-time object from the "objEnd" extra and
 * requires a comment before sending it. The first test stores TRK-0003 and makes it current, so
 * the delivered status can be checked in the local database afterwards. The second test uses an id
 * that the service refuses.
 */
package com.eldanix.suitcasetracking.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.eldanix.suitcasetracking.AppTestBase;
import com.eldanix.suitcasetracking.Clases.Globals;
import com.eldanix.suitcasetracking.Models.Queries;
import com.eldanix.suitcasetracking.Obj.ObjEndTime;
import com.eldanix.suitcasetracking.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AlmostDoneActivityTest extends AppTestBase {

    @Test
    public void commentIsRequiredThenEndTimeIsSentAndStoredAsDelivered() {
        store("TRK-0003");
        Globals.currentTracking = Queries.SelectTransactions(app).get(0);
        ObjEndTime end = new ObjEndTime();
        end.IdTran = 1003;
        end.IdUser = 7;
        end.EndTime = "2024-05-01 10:30:00";
        Intent intent = new Intent(app, AlmostDoneActivity.class).putExtra("objEnd", end);
        AlmostDoneActivity activity = Robolectric.buildActivity(AlmostDoneActivity.class, intent).setup().get();

        activity.findViewById(R.id.btndone).performClick();
        assertEquals("Añade un comentario para poder terminar el viaje...", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // While the comment is empty, no end time reaches the service.
        assertNull(service.endTime(1003));

        ((EditText) activity.findViewById(R.id.lblcomment)).setText("Entregada en recepción");
        activity.findViewById(R.id.btndone).performClick();
        // Sending runs in the background. The screen finishes only after a success, and by then
        // its progress dialog has closed.
        await(activity::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        assertEquals("2024-05-01 10:30:00", service.endTime(1003));
        assertEquals("Entregada en recepción", service.comment(1003));
        // A success also marks the local transaction as delivered, with status 5.
        assertEquals(5, Queries.SelectTransactions(app).get(0).Status);
    }

    @Test
    public void refusedEndTimeReleasesTheScreen() {
        ObjEndTime end = new ObjEndTime();
        end.IdTran = 9999;
        Intent intent = new Intent(app, AlmostDoneActivity.class).putExtra("objEnd", end);
        AlmostDoneActivity activity = Robolectric.buildActivity(AlmostDoneActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.lblcomment)).setText("Entregada");
        activity.findViewById(R.id.btndone).performClick();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // After a refusal the dialog closes, but the screen stays open.
        assertFalse(activity.isFinishing());
    }
}
