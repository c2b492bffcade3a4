/*
 * Tests the suitcase screen reached from a transaction row's bags menu. openBags stores a
 * transaction, picks the bags item on the first list row and builds BaggageActivity from the
 * intent that was started. The identify button asks for confirmation first. On success, it raises
 * the transaction to status 2 both on the service and locally.
 */
package com.eldanix.suitcasetracking.Views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldanix.suitcasetracking.AppTestBase;
import com.eldanix.suitcasetracking.Clases.Globals;
import com.eldanix.suitcasetracking.Models.Queries;
import com.eldanix.suitcasetracking.R;
import com.eldanix.suitcasetracking.TransactionsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BaggageActivityTest extends AppTestBase {

    private BaggageActivity openBags(String code) {
        TransactionsActivity list = store(code);
        layout(list);
        // Row 0 is the only stored transaction, and menu_bags is the item picked on it.
        pick(list.findViewById(R.id.recycler_transactions), 0, R.id.menu_bags);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(BaggageActivity.class.getName(), next.getComponent().getClassName());
        BaggageActivity bags = Robolectric.buildActivity(BaggageActivity.class, next).setup().get();
        // A layout pass gives the suitcase recycler its view holders before the tests read them.
        layout(bags);
        return bags;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void bagsListedAndIdentified() {
        BaggageActivity bags = openBags("TRK-0001");
        RecyclerView rows = bags.findViewById(R.id.recycler);
        assertEquals(2, rows.getAdapter().getItemCount());
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        // The fields are joined with bars so that folio, description, type and colour are checked
        // in one assertion.
        assertEquals("MAL-2001|Maleta rígida con ruedas|Rígida|Negro", text(row, R.id.lblFolio) + "|"
                + text(row, R.id.lblDescription) + "|" + text(row, R.id.lblType) + "|" + text(row, R.id.lblColor));

        View identify = bags.findViewById(R.id.btnIdentify);
        assertEquals(View.VISIBLE, identify.getVisibility());
        identify.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(bags::isFinishing);
        assertEquals(2, service.status(1001));
        // The same status 2 is written to the local copy.
        assertEquals(2, Queries.SelectTransactions(app).get(0).Status);
        assertEquals("Maleta identificada", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedIdentifyKeepsTheStatus() {
        BaggageActivity bags = openBags("TRK-0001");
        // The host is pointed at port 1 on the loopback address, so the identify request cannot
        // succeed.
        Globals.serverHost = "127.0.0.1:1";
        bags.findViewById(R.id.btnIdentify).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The failed request leaves the current transaction at status 1.
        assertEquals(1, Globals.currentTracking.Status);
    }

    @Test
    public void identifyNotOfferedOnceIdentified() {
        // TRK-0002 is already identified, so the button is hidden.
        assertEquals(View.GONE, openBags("TRK-0002").findViewById(R.id.btnIdentify).getVisibility());
    }
}
