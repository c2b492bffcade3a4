/*
 * onCreate runs its steps in a fixed order: it shows the route and its distance, requests the live
 * session and then starts GPS updates, so fixes can arrive before the session's answer does.
 * Globals.currentLive is shared with the rest of the app, and points are sent only while its Id is
 * non-zero, which HandleStartLive sets from the answer's IdLive. Every web call reports back to
 * wsFinish, which picks a handler by the result's class. onDestroy removes the GPS listener when
 * the screen is destroyed.
 */
package com.eldanix.suitcasetracking.MapBox;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldanix.suitcasetracking.Clases.ExceptionHandler;
import com.eldanix.suitcasetracking.Clases.Globals;
import com.eldanix.suitcasetracking.Clases.Interfaces;
import com.eldanix.suitcasetracking.Clases.Metodos;
import com.eldanix.suitcasetracking.Obj.ObjEndTime;
import com.eldanix.suitcasetracking.Obj.ObjLivePoint;
import com.eldanix.suitcasetracking.R;
import com.eldanix.suitcasetracking.Views.AlmostDoneActivity;
import com.eldanix.suitcasetracking.Ws.WsSetLivePoint;
import com.eldanix.suitcasetracking.Ws.WsStartLive;
import com.eldanix.suitcasetracking.Ws.wsObjRes.ObjResStartLive;
import com.mapbox.api.directions.v5.models.DirectionsRoute;

/**
 * Navigation screen opened by mNavigationLauncher, with no map drawn. It starts the live session of
 * Globals.currentLive, sends each new device location as a live point and shows the route's
 * distance. Ending the trip opens AlmostDoneActivity and closes this screen.
 */
public class NavigationActivity extends AppCompatActivity implements Interfaces.OnWsFinish, LocationListener {
    /**
     * Intent extra key under which mNavigationLauncher puts the route as JSON; it is
     * package-private so that the launcher can use it.
     */
    static final String EXTRA_ROUTE = "route";

    Context context;
    private TextView lblDistance;
    private Button btnEndTrip;
    private LocationManager locationManager;
    DirectionsRoute route;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        // Replaces the default uncaught-exception handler for every thread in the process, not
        // just this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        initializeComponents();
        startLive();
        startLocationUpdates();
    }

    private void initializeComponents() {
        context = this;
        setTitle(R.string.text_navigation);
        lblDistance = (TextView) findViewById(R.id.lblDistance);
        btnEndTrip = (Button) findViewById(R.id.btnEndTrip);
        btnEndTrip.setOnClickListener(clickEndTrip);

        route = DirectionsRoute.fromJson(getIntent().getStringExtra(EXTRA_ROUTE));
        // The route's distance comes in metres.
        lblDistance.setText(getString(R.string.text_distance, route.distance() / 1000));
    }

    /**
     * The answer's IdLive becomes Globals.currentLive.Id (see HandleStartLive); points are sent
     * only after that.
     */
    private void startLive() {
        new WsStartLive(context, Globals.currentLive, this).execute();
    }

    @SuppressWarnings({"MissingPermission"})
    private void startLocationUpdates() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider needs the fine location permission; without it no point is sent.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Asks for a fix about once every 1000 ms with no minimum distance, so points keep coming
        // while the device stands still.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
    }

    View.OnClickListener clickEndTrip = v -> {
        ObjEndTime o = new ObjEndTime();
        o.IdTran = Globals.currentLive.IdTran;
        // The user id comes from the saved preferences, so it is 0 when no user has been saved.
        o.IdUser = Metodos.getUserData(context).Id;
        o.EndTime = Metodos.returnHoraString();
        Intent intent = new Intent(context, AlmostDoneActivity.class);
        intent.putExtra("objEnd", o);
        startActivity(intent);
        // finish closes this screen so that back does not return to it, and its onDestroy then
        // stops the location updates.
        finish();
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Locations that arrive before the live id is known are not sent.
        if (Globals.currentLive.Id != 0) {
            ObjLivePoint objLivePoint = new ObjLivePoint();
            objLivePoint.IdRel = Globals.currentLive.Id;
            objLivePoint.Point.Latitude = location.getLatitude();
            objLivePoint.Point.Longitude = location.getLongitude();
            objLivePoint.time = Metodos.returnHoraString();
            // Each fix starts its own web call; the answers come back through wsFinish, where they
            // are ignored.
            new WsSetLivePoint(context, objLivePoint, this).execute();
        }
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

    @Override
    public void wsFinish(Object result) {
        // Matches on the exact class name. The live point answers (ObjResSetLivePoint) need nothing.
        String className = result.getClass().getName();
        if (className.equalsIgnoreCase(ObjResStartLive.class.getName())) {
            HandleStartLive(result);
        }
    }

    private void HandleStartLive(Object result) {
        ObjResStartLive res = (ObjResStartLive) result;
        // On failure the Id keeps its old value, so if it was still 0 no point is sent from this
        // screen.
        if (res.Ok) {
            Globals.currentLive.Id = res.IdLive;
        } else {
            Metodos.messageToast(context, res.ErrorDescripcion + " " + res.ErrorMensaje);
        }
    }
}
