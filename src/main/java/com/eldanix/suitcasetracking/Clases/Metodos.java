/*
 * Static helpers shared by the screens: input checks, toasts and dialogs, a network check, date
 * and time strings, the logged-in user kept in shared preferences, and location updates written
 * into Globals. saveUserData and getUserData form a pair over the same preference file and keys,
 * so a field added to one has to be added to the other. comenzarLocalizacion fills the location
 * values in Globals, and readers get whatever the last fix left there.
 */
package com.eldanix.suitcasetracking.Clases;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanix.suitcasetracking.R;
import com.eldanix.suitcasetracking.Obj.ObjTracking;
import com.eldanix.suitcasetracking.Obj.ObjUser;
import com.eldanix.suitcasetracking.Ws.WsSetStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Metodos de uso comun entre pantallas: mensajes, dialogos, sesion del usuario, red y ubicacion.
 */
public class Metodos {

    /**
     * Name of the private preference file that both user methods use; changing it leaves any user
     * saved earlier behind in the old file.
     */
    private static final String PREFS_USER = "user_data";

    /**
     * Devuelve true cuando el campo tiene texto.
     */
    public static boolean checkEmptyField(EditText field) {
        // Whitespace alone counts as empty: "   " trims to length 0 and gives false.
        return field.getText().toString().trim().length() > 0;
    }

    /**
     * El texto en mayusculas, o vacio cuando es null.
     */
    public static String upperOrEmpty(String text) {
        // toUpperCase without a locale uses the device's default locale for its case mapping.
        return text == null ? "" : text.toUpperCase();
    }

    public static void messageToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Dialogo de espera no cancelable; quien lo pide lo muestra y lo cierra.
     */
    public static AlertDialog getProgressDialog(Context context, String message) {
        LinearLayout layout = new LinearLayout(context);
        // Converts 24 dp to pixels: a density of 2.0 gives 48 px, and the cast drops any fraction,
        // so 2.75 gives 66.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);

        // Not cancelable means back presses and outside taps do not close it, so the caller has to
        // dismiss it on every path, including failures.
        return new AlertDialog.Builder(context)
                .setView(layout)
                .setCancelable(false)
                .create();
    }

    /**
     * Returns the builder rather than a dialog so callers can add their own buttons before
     * creating it.
     */
    public static AlertDialog.Builder getDialogMessage(String title, String message, Context context) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message);
    }

    public static void MensajeDialog(String title, String message, Context context) {
        getDialogMessage(title, message, context)
                .setPositiveButton(R.string.text_Ok, (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    /**
     * Envia el Status del tracking al servicio; la respuesta llega a callback.wsFinish.
     */
    public static void updateStatus(Context context, Interfaces.OnWsFinish callback, ObjTracking oTracking) {
        // Returns at once because the call runs as an AsyncTask, and the caller learns the outcome
        // only through callback.
        new WsSetStatus(context, oTracking, callback).execute();
    }

    public static boolean HaveInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null, which counts as no internet; a
        // network that exists but is not connected also gives false.
        return info != null && info.isConnected();
    }

    /**
     * Inicia las actualizaciones de ubicacion que mantienen los valores de Globals.
     */
    @SuppressLint("MissingPermission")
    public static void comenzarLocalizacion(Context context) {
        // requestLocationUpdates throws a SecurityException when the location permission is not
        // granted, and the lint check is suppressed here, so callers have to hold the permission
        // before calling.
        Globals.locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Fixes from both providers land here, so the newest fix wins whichever provider
                // sent it, even when it is less accurate than the previous one.
                Globals.loc = location;
                Globals.currentLocation = location;
                Globals.latitud = location.getLatitude();
                Globals.longitud = location.getLongitude();
                Globals.precision = location.getAccuracy();
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // A minimum time and distance of 0 ask for every update each provider produces; each call
        // to this method registers one more listener, and none is removed here.
        Globals.locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener);
        Globals.locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, listener);
    }

    public static void saveUserData(Context context, ObjUser user) {
        // apply updates the in-memory values at once and writes the file in the background, and
        // the keys must match those read in getUserData.
        context.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE).edit()
                .putInt("Id", user.Id)
                .putString("FirstName", user.FirstName)
                .putString("LastName", user.LastName)
                .putString("SecondLastName", user.SecondLastName)
                .putString("Username", user.Username)
                .putString("Password", user.Password)
                .putString("Email", user.Email)
                .putString("Profile", user.Profile)
                .putBoolean("Active", user.Active)
                .putString("Role", user.Role)
                .putInt("GenericRole", user.GenericRole)
                .putString("From", user.From)
                .putString("Phone", user.Phone)
                .putString("AdditionalData", user.AdditionalData)
                .apply();
    }

    public static ObjUser getUserData(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
        ObjUser user = new ObjUser();
        // With nothing saved, every field takes its default: Id 0, empty strings, Active false and
        // Password null.
        user.Id = prefs.getInt("Id", 0);
        user.FirstName = prefs.getString("FirstName", "");
        user.LastName = prefs.getString("LastName", "");
        user.SecondLastName = prefs.getString("SecondLastName", "");
        user.Username = prefs.getString("Username", "");
        user.Password = prefs.getString("Password", null);
        user.Email = prefs.getString("Email", "");
        user.Profile = prefs.getString("Profile", "");
        user.Active = prefs.getBoolean("Active", false);
        user.Role = prefs.getString("Role", "");
        user.GenericRole = prefs.getInt("GenericRole", 0);
        user.From = prefs.getString("From", "");
        user.Phone = prefs.getString("Phone", "");
        user.AdditionalData = prefs.getString("AdditionalData", "");
        return user;
    }

    public static Bitmap ByteToBitmap(byte[] data) {
        // decodeByteArray returns null when the bytes are not an image it can decode, and a null
        // array throws when its length is read.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static String returnDateFormatServer() {
        // Locale.US keeps the digits ASCII whatever the device language is; the date comes from
        // the device clock in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static String returnHoraString() {
        // HH is the 24-hour clock, so half past two in the afternoon gives 14:30:00.
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    }
}
