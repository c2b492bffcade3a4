/*
 * Tests the login screen: its startup checks, field validation, and both outcomes of a login
 * request. typeAndLogin fills both fields and presses the login button. Because the request
 * completes in the background, a success is seen by waiting for the screen to finish, and a
 * failure by waiting for its error dialog. The saved user, read through Metodos.getUserData, shows
 * whether a login stored anything.
 */
package com.eldanix.suitcasetracking.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanix.suitcasetracking.AppTestBase;
import com.eldanix.suitcasetracking.Clases.Metodos;
import com.eldanix.suitcasetracking.R;
import com.eldanix.suitcasetracking.TransactionsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void typeAndLogin(LoginActivity activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.txtUsername)).setText(user);
        ((EditText) activity.findViewById(R.id.txtPassword)).setText(password);
        activity.findViewById(R.id.btnInit).performClick();
    }

    @Test
    public void startShowsVersionAndAsksForLocationWhenItIsOff() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both the GPS and network providers are off, so location counts as disabled.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        LoginActivity activity = open();
        assertEquals("1.5", ((TextView) activity.findViewById(R.id.lblVersion)).getText().toString());
        assertEquals(activity.getString(R.string.textEnableGps), ShadowToast.getTextOfLatestToast());
        // Besides the toast, the screen opens the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void goodCredentialsSaveUserAndOpenList() {
        LoginActivity activity = open();
        typeAndLogin(activity, "jperez", "Maleta2024");
        await(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransactionsActivity.class.getName(), next.getComponent().getClassName());
        // The user returned for these credentials, with id 7 and username jperez, is saved
        // locally.
        assertEquals(7, Metodos.getUserData(app).Id);
        assertEquals("jperez", Metodos.getUserData(app).Username);
    }

    @Test
    public void emptyFieldsGiveTheirToasts() {
        LoginActivity activity = open();
        typeAndLogin(activity, "", "");
        // Each empty-field case has its own message: both fields empty, username only, password
        // only.
        assertEquals(activity.getString(R.string.text_user_pass_empty), ShadowToast.getTextOfLatestToast());
        typeAndLogin(activity, "", "x");
        assertEquals(activity.getString(R.string.text_username_empty), ShadowToast.getTextOfLatestToast());
        typeAndLogin(activity, "x", "");
        assertEquals(activity.getString(R.string.text_pass_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsErrorDialog() {
        LoginActivity activity = open();
        typeAndLogin(activity, "jperez", "mala");
        // The latest dialog may be the loading one or missing entirely, so the check looks for a
        // showing dialog whose alert title reads ATENCIÓN.
        await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.findViewById(R.id.alertTitle) != null && d.isShowing()
                    && "ATENCIÓN".equals(((TextView) d.findViewById(R.id.alertTitle)).getText().toString());
        });
        // A failed login starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Nothing is saved, so the stored user id stays 0.
        assertEquals(0, Metodos.getUserData(app).Id);
    }
}
