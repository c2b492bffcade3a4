/*
 * Stores transaction "TRK-0001" and lays the list out. It picks the details entry from row 0's
 * menu and checks that TrackingDetailActivity is the started screen. It then builds that screen
 * from the same intent and compares ten labels with the stored row's values.
 */
package com.eldanix.suitcasetracking.Views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.eldanix.suitcasetracking.AppTestBase;
import com.eldanix.suitcasetracking.R;
import com.eldanix.suitcasetracking.TransactionsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TrackingDetailActivityTest extends AppTestBase {

    @Test
    public void detailsShowTheRow() {
        TransactionsActivity list = store("TRK-0001");
        layout(list);
        pick(list.findViewById(R.id.recycler_transactions), 0, R.id.menu_details);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(TrackingDetailActivity.class.getName(), next.getComponent().getClassName());
        TrackingDetailActivity details = Robolectric.buildActivity(TrackingDetailActivity.class, next).setup().get();

        // ids and expected are parallel arrays, so entry i of one must match entry i of the other
        // when adding a field.
        int[] ids = {R.id.lblfolio, R.id.lblClient, R.id.lblPhone, R.id.lblComments, R.id.lblStreet,
                R.id.lblNoExt, R.id.lblPostCode, R.id.lblCommentsAddress, R.id.lblAirlineName, R.id.lblStationName};
        // The folio is shown with a "Transacción: #" prefix, so its expected text is not the bare
        // value.
        String[] expected = {"Transacción: #F-1001", "Laura Martínez", "5511122233", "Entregar en recepción del edificio",
                "Av. Presidente Masaryk", "120", "11560", "Portón negro", "Aerolínea Azteca",
                "Aeropuerto Internacional de la Ciudad de México"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], ((TextView) details.findViewById(ids[i])).getText().toString());
        }
    }
}
