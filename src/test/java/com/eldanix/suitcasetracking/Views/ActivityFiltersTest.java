/*
 * Tests the filter screen and how its result reshapes the transaction list. The list opens the
 * filter screen for a result, and the test builds that screen from the captured intent. It then
 * works the date picker, the status spinner and the buttons, and hands the result code and intent
 * back to the list through deliver. Assertions read the adapter's backing list, so they see every
 * item whether or not it has been laid out.
 */
package com.eldanix.suitcasetracking.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.eldanix.suitcasetracking.Adapters.RecyclerViewTransactionsAdapter;
import com.eldanix.suitcasetracking.AppTestBase;
import com.eldanix.suitcasetracking.R;
import com.eldanix.suitcasetracking.TransactionsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

public class ActivityFiltersTest extends AppTestBase {

    /**
     * The ids come from the adapter's list field, not from laid-out rows.
     */
    private static List<Integer> listed(TransactionsActivity activity) {
        RecyclerView recycler = activity.findViewById(R.id.recycler_transactions);
        return ((RecyclerViewTransactionsAdapter) recycler.getAdapter()).list.stream().map(t -> t.Id).collect(Collectors.toList());
    }

    private static ActivityFilters openFrom(TransactionsActivity list) {
        list.findViewById(R.id.btnFilter).performClick();
        // The filter screen is built from the exact intent the list started, so any extras the
        // list sent are present.
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ActivityFilters.class, started).setup().get();
    }

    /** Paused, result, resumed: the order Android uses. */
    private static void deliver(ActivityController<TransactionsActivity> list, int code, Intent data) {
        list.pause();
        // Request code 2 is written in here. If the list starts the filter screen with another
        // code, this helper must use that code too.
        list.get().onActivityResult(2, code, data);
        list.resume();
    }

    private static void select(ActivityFilters filters, int position) {
        ((Spinner) filters.findViewById(R.id.spnStatus)).setSelection(position);
        // A Spinner reports a new selection to its listener during layout, so layout follows
        // setSelection before anything depends on the choice.
        layout(filters);
    }

    @Test
    public void pickedDateAndStatusFilterTheList() {
        store("TRK-0002");
        store("TRK-0003");
        ActivityController<TransactionsActivity> list = Robolectric.buildActivity(TransactionsActivity.class).setup();
        ActivityFilters filters = openFrom(list.get());

        filters.findViewById(R.id.txtDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 4 is May and the field reads 13/05/2025.
        picker.updateDate(2025, 4, 13);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        select(filters, 2);
        filters.findViewById(R.id.btnFiltrar).performClick();

        assertTrue(filters.isFinishing());
        Intent result = shadowOf(filters).getResultIntent();
        assertEquals("13/05/2025", result.getStringExtra("date"));
        assertEquals(2, result.getIntExtra("status", 0));
        deliver(list, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        // Of the stored 1002 and 1003, both dated 13/05, only 1002 has status 2.
        assertEquals(List.of(1002), listed(list.get()));
    }

    @Test
    public void spinnerPositionsGiveStatusesInOrderAndNoFilterIsCancelled() {
        // The screen is built without an intent, because only its own result is checked.
        ActivityFilters filters = Robolectric.buildActivity(ActivityFilters.class).setup().get();
        Spinner spinner = filters.findViewById(R.id.spnStatus);
        View undo = filters.findViewById(R.id.btnUndoFilter);
        int[] labels = {R.string.text_select_one, R.string.text_info_received, R.string.text_bag_identified,
                R.string.text_pending, R.string.text_bag_sending, R.string.text_delivered};

        for (int i = 0; i < labels.length; i++) {
            select(filters, i);
            assertEquals(filters.getString(labels[i]), spinner.getSelectedItem().toString());
            // Position 0 is the placeholder: the undo button stays hidden, and applying the filter
            // cancels instead of returning a status.
            assertEquals(i == 0 ? View.GONE : View.VISIBLE, undo.getVisibility());
            filters.findViewById(R.id.btnFiltrar).performClick();
            assertEquals(i == 0 ? Activity.RESULT_CANCELED : Activity.RESULT_OK, shadowOf(filters).getResultCode());
            // Every other position i is returned as status i, from 1 to 5.
            if (i > 0) assertEquals(i, shadowOf(filters).getResultIntent().getIntExtra("status", 0));
        }
    }

    @Test
    public void undoBringsTheFullListBackAndCloseReturnsNothing() {
        store("TRK-0001");
        store("TRK-0002");
        ActivityController<TransactionsActivity> list = Robolectric.buildActivity(TransactionsActivity.class).setup();
        // A result with an empty date and status 1 narrows the list to 1001 without opening the
        // filter screen.
        deliver(list, Activity.RESULT_OK, new Intent().putExtra("date", "").putExtra("status", 1));
        assertEquals(List.of(1001), listed(list.get()));

        ActivityFilters filters = openFrom(list.get());
        EditText date = filters.findViewById(R.id.txtDate);
        date.setText("12/05/2025");
        filters.findViewById(R.id.btnUndoFilter).performClick();
        // Undo clears the date field as well as finishing the screen.
        assertTrue(filters.isFinishing() && date.getText().length() == 0);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(filters).getResultCode());
        deliver(list, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        // The cancelled result restores both transactions.
        assertEquals(List.of(1001, 1002), listed(list.get()));

        ActivityFilters closed = openFrom(list.get());
        closed.findViewById(R.id.lblClose).performClick();
        assertTrue(closed.isFinishing());
        // Closing through the label also returns a cancelled result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
    }
}
