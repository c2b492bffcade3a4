/*
 * Robolectric tests of the add-tracking item in a transaction row's options menu, run against the
 * fake service that AppTestBase starts. Each test stores seeded transactions through the scan path
 * and lays the window out so rows are bound. It then picks the menu item on a row and checks the
 * dialog text, the local status from Queries or the status the service holds.
 */
package com.eldanix.suitcasetracking.Adapters;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.eldanix.suitcasetracking.AppTestBase;
import com.eldanix.suitcasetracking.Clases.Globals;
import com.eldanix.suitcasetracking.Models.Queries;
import com.eldanix.suitcasetracking.Obj.ObjTracking;
import com.eldanix.suitcasetracking.R;
import com.eldanix.suitcasetracking.TransactionsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

public class RecyclerViewTransactionsAdapterTest extends AppTestBase {

    /**
     * Picks add on the row and returns the message of the newest dialog: the add question when
     * adding is allowed, or the refusal text for that row's status.
     */
    private static String addAnswer(RecyclerView rows, int pos) {
        pick(rows, pos, R.id.menu_add_tracking);
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void addOnIdentifiedRowMakesItPending() {
        TransactionsActivity activity = store("TRK-0002");
        layout(activity);
        pick(activity.findViewById(R.id.recycler_transactions), 0, R.id.menu_add_tracking);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both sides are checked: the local row must reach status 3, and the service must have
        // recorded status 3 for 1002.
        await(() -> Queries.SelectTransactions(activity).get(0).Status == 3);
        assertEquals(3, service.status(1002));
    }

    @Test
    public void failedAddKeepsTheRowIdentified() {
        TransactionsActivity activity = store("TRK-0002");
        layout(activity);
        // The host changes only after the row is stored and shown, so only the add call goes to
        // loopback port 1 and fails.
        Globals.serverHost = "127.0.0.1:1";
        RecyclerView rows = activity.findViewById(R.id.recycler_transactions);
        pick(rows, 0, R.id.menu_add_tracking);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the progress dialog to close; asking again must still show the add question,
        // which shows the row kept its status.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.text_like_to_add), addAnswer(rows, 0));
    }

    @Test
    public void addIsRefusedForEveryOtherStatus() {
        TransactionsActivity activity = store("TRK-0001");
        deliverScan(activity, "TRK-0003");
        deliverScan(activity, "TRK-0004");
        layout(activity);
        RecyclerView rows = activity.findViewById(R.id.recycler_transactions);
        List<ObjTracking> list = ((RecyclerViewTransactionsAdapter) rows.getAdapter()).list;
        Map<Integer, Integer> answers = Map.of(
                1, R.string.text_error_add_tracking_message_by_identify,
                3, R.string.text_error_add_tracking_message_by_pending,
                4, R.string.text_error_add_tracking_message_by_transit,
                5, R.string.text_error_add_tracking_message_by_delivered);
        // The seed has no transaction in transit: the first row is moved to status 4 in place.
        int[] statuses = {list.get(0).Status, list.get(1).Status, list.get(2).Status, 4};
        // Rows are reused through i % 3: for i = 0, 1 and 2 each stored row is checked with its
        // own status, and for i = 3 row 0 is set to 4 and checked against the transit refusal.
        for (int i = 0; i < statuses.length; i++) {
            list.get(i % 3).Status = statuses[i];
            assertEquals(activity.getString(answers.get(statuses[i])), addAnswer(rows, i % 3));
        }
        // The service still holding status 1 for 1001 shows that no refused add reached it.
        assertEquals(1, service.status(1001));
    }

    @Test
    public void rowWithoutLastNameIsStillBound() {
        TransactionsActivity activity = store("TRK-0001");
        layout(activity);
        RecyclerView rows = activity.findViewById(R.id.recycler_transactions);
        ((RecyclerViewTransactionsAdapter) rows.getAdapter()).list.get(0).oClientDetails.LastName = null;
        rows.getAdapter().notifyItemChanged(0);
        layout(activity);
        TextView name = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lblName);
        // A missing last name must not stop binding; after trimming, only the first name remains.
        assertEquals("LAURA", name.getText().toString().trim());
    }
}
