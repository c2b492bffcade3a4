/*
 * Tests the deliveries screen, whose two lists hold pending and delivered transactions. The setup
 * stores TRK-0003 as the pending one (1003) and scans TRK-0004 as the delivered one (1004). It
 * then opens the screen new, so the screen reads both. Each row menu item makes its transaction
 * current in Globals and opens a screen. A long press on a row starts a selection mode whose bar
 * shows how many rows are selected.
 */
package com.eldanix.suitcasetracking.Views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.ActionBarContextView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.eldanix.suitcasetracking.Adapters.RecyclerViewDeliveredAdapter;
import com.eldanix.suitcasetracking.Adapters.RecyclerViewPendingDeliveriesAdapter;
import com.eldanix.suitcasetracking.AppTestBase;
import com.eldanix.suitcasetracking.Clases.Globals;
import com.eldanix.suitcasetracking.R;
import com.eldanix.suitcasetracking.TransactionsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EnviosActivityTest extends AppTestBase {

    /**
     * Checks both the screen that was started and that Globals.currentTracking was set to the
     * row's transaction.
     */
    private void assertStarted(EnviosActivity from, Class<?> screen, int trackingId) {
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertEquals(trackingId, Globals.currentTracking.Id);
    }

    private EnviosActivity openWithOnePendingAndOneDelivered() {
        TransactionsActivity list = store("TRK-0003");
        deliverScan(list, "TRK-0004");
        EnviosActivity envios = Robolectric.buildActivity(EnviosActivity.class).setup().get();
        // Rows exist only after layout, and the view-holder lookups below need them.
        layout(envios);
        return envios;
    }

    @Test
    public void tabsListPendingAndDelivered() {
        EnviosActivity envios = openWithOnePendingAndOneDelivered();
        RecyclerView pending = envios.findViewById(R.id.recycler_pending_deliveries);
        RecyclerView delivered = envios.findViewById(R.id.recycler_delivered);
        assertEquals(1, pending.getAdapter().getItemCount());
        assertEquals(1, delivered.getAdapter().getItemCount());

        // Deliver opens the map screen. Info opens the detail screen, for pending and delivered
        // rows alike.
        pick(pending, 0, R.id.menu_deliver);
        assertStarted(envios, UbicacionActivity.class, 1003);
        pick(pending, 0, R.id.menu_info);
        assertStarted(envios, TrackingDetailActivity.class, 1003);
        pick(delivered, 0, R.id.menu_info);
        assertStarted(envios, TrackingDetailActivity.class, 1004);

        // A long press selects the row, and the context bar's title is the number of selected
        // rows, here 1.
        pending.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lyt_parent).performLongClick();
        layout(envios);
        assertEquals("1", ((ActionBarContextView) envios.findViewById(R.id.action_context_bar)).getTitle().toString());
    }

    @Test
    public void rowsWithMissingTextsAreStillBound() {
        EnviosActivity envios = openWithOnePendingAndOneDelivered();
        RecyclerView pending = envios.findViewById(R.id.recycler_pending_deliveries);
        RecyclerView delivered = envios.findViewById(R.id.recycler_delivered);
        ((RecyclerViewPendingDeliveriesAdapter) pending.getAdapter()).list.get(0).oClientDetails.FirstName = "";
        ((RecyclerViewDeliveredAdapter) delivered.getAdapter()).list.get(0).StatusDescription = null;
        pending.getAdapter().notifyItemChanged(0);
        delivered.getAdapter().notifyItemChanged(0);
        layout(envios);
        TextView date = delivered.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lblDate);
        // The date still binds on the row that has no status text.
        assertEquals("10/05/2025", date.getText().toString());
        pending.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lyt_parent).performLongClick();
        layout(envios);
        assertEquals("1", ((ActionBarContextView) envios.findViewById(R.id.action_context_bar)).getTitle().toString());
    }
}
