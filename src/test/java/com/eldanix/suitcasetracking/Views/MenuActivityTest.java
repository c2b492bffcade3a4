/*
 * Drives the user menu end to end under Robolectric. It saves a user, opens the transactions list
 * and clicks its toolbar user icon, then builds MenuActivity from the intent the list started. The
 * title must be the three names joined by spaces. The test then clicks menu rows 0, 1 and 2 in
 * that order: profile, shipments, and logout confirmed through a dialog. Each click's started
 * intent is read from the shadow before the next click, since getNextStartedActivity hands out
 * queued intents one at a time.
 */
package com.eldanix.suitcasetracking.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.eldanix.suitcasetracking.AppTestBase;
import com.eldanix.suitcasetracking.Clases.Globals;
import com.eldanix.suitcasetracking.Clases.Metodos;
import com.eldanix.suitcasetracking.Obj.ObjUser;
import com.eldanix.suitcasetracking.R;
import com.eldanix.suitcasetracking.TransactionsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MenuActivityTest extends AppTestBase {

    /**
     * Takes the oldest intent still queued on the shadow and removes it, so each call sees a newer
     * start; with nothing queued the chain fails on null.
     */
    private static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void menuOpensProfileAndEnviosAndLogsOut() {
        ObjUser user = new ObjUser();
        user.Id = 7;
        user.FirstName = "Juan";
        user.LastName = "Pérez";
        user.SecondLastName = "López";
        user.Email = "jperez@correo.example";
        Metodos.saveUserData(app, user);

        ActivityController<TransactionsActivity> list = Robolectric.buildActivity(TransactionsActivity.class).setup();
        list.get().findViewById(R.id.toolbar_user_icon).performClick();
        // Building from the list's own intent gives the menu whatever extras the list put on it.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        // The title joins first name, last name and second last name; the profile at 55 shows only
        // the first two.
        assertEquals("Juan Pérez López", menu.getTitle().toString());
        // Without a layout pass the RecyclerView has bound no view holders, and
        // findViewHolderForAdapterPosition would give null for rows 0 to 2.
        layout(menu);
        RecyclerView rows = menu.findViewById(R.id.recycler_menu);

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        assertEquals("Juan Pérez", ((TextView) profile.findViewById(R.id.txtName)).getText().toString());
        assertEquals("jperez@correo.example", ((TextView) profile.findViewById(R.id.lblEmail)).getText().toString());

        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(EnviosActivity.class.getName(), started(menu));

        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm click posted to the main looper before the session flag and
        // finishing state are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Globals.session_open);
        assertTrue(menu.isFinishing());
        // The test pauses and resumes the list, then expects LoginActivity as its next started
        // activity now that the session flag is false.
        list.pause().resume();
        assertEquals(LoginActivity.class.getName(), started(list.get()));
    }
}
