/*
 * Shows a map with the device position and a driving route to the delivery address of
 * Globals.currentTracking, and moves that transaction between statuses. Setup runs from onMapReady
 * once the style has loaded: location is enabled (with a permission request if needed), the
 * destination layer is added, then initializeRoute places the marker and requests a route whose
 * first result lands in currentRoute. Start requests status 4 and, when the server confirms,
 * publishes Globals.currentLive and launches navigation; leaving before delivery returns an
 * in-transit transaction to status 3. Status requests go through UpdateTransactionStatus,
 * UpdateStatus and Metodos.updateStatus, and the reply is handled by wsFinish and HandleGetStatus.
 * The activity forwards each of its lifecycle calls to the MapView.
 */
package com.eldanix.suitcasetracking.Views;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.eldanix.suitcasetracking.Clases.Enums;
import com.eldanix.suitcasetracking.Clases.ExceptionHandler;
import com.eldanix.suitcasetracking.Clases.Globals;
import com.eldanix.suitcasetracking.Clases.Interfaces;
import com.eldanix.suitcasetracking.Clases.Metodos;
import com.eldanix.suitcasetracking.MapBox.mNavigationLauncher;
import com.eldanix.suitcasetracking.Models.Queries;
import com.eldanix.suitcasetracking.Obj.ObjGeolocation;
import com.eldanix.suitcasetracking.Obj.ObjLive;
import com.eldanix.suitcasetracking.Obj.ObjTracking;
import com.eldanix.suitcasetracking.R;
import com.eldanix.suitcasetracking.Ws.wsObjRes.ObjResStatus;
import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.locationlayer.LocationLayerPlugin;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.services.android.navigation.ui.v5.NavigationLauncherOptions;
import com.mapbox.services.android.navigation.ui.v5.route.NavigationMapRoute;
import com.mapbox.services.android.navigation.v5.navigation.NavigationRoute;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UbicacionActivity extends AppCompatActivity
        implements OnMapReadyCallback, PermissionsListener, Interfaces.OnWsFinish,MapboxMap.OnMapClickListener {
    private static final String TAG = "Ubicacion";
    private PermissionsManager permissionsManager;
    private MapboxMap map;
    private MapView mapView;
    /**
     * Set together with destinationPosition by initializeRoute, and read by getDataForlive when
     * navigation starts.
     */
    private Point originPosition;
    private Point destinationPosition;
    private Marker destinationMarker;
    private LocationEngine locationEngine;
    private LocationLayerPlugin locationLayerPlugin;
    private NavigationMapRoute navigationMapRoute;
    private Location originLocation;
    private Button btnStart;
    /**
     * Passed to the navigation launcher; false means navigation follows the device's real position
     * rather than a simulated drive.
     */
    boolean simulateRoute = false;
    /**
     * Set in onResume when the shared tracking reaches status 5. It lets back close the screen
     * directly and stops onDestroy from requesting the pending status.
     */
    boolean transactionDelivered=false;
    private boolean navigationStarted = false;
    private boolean canceled = false;
    /**
     * Set when the user confirms leaving, so onDestroy does not request the pending status a
     * second time.
     */
    boolean onBackPressed=false;
    ObjTracking oTracking;
    Context context;
    LocationComponent locationComponent;
    /**
     * Status asked for by the latest UpdateTransactionStatus call; the retry in showMessageDialog
     * sends it again.
     */
    Enums.TransactionStatus tranStatus;
    FrameLayout frameProgress;
    /**
     * Kept equal to whether the progress overlay is visible, by showFrameWait and
     * dismissFrameWaiting.
     */
    boolean isObtainingPosition=false;
    /**
     * First route of the latest successful directions answer. It stays null until one arrives, and
     * clickStart and startNavigation both refuse to go on while it is null.
     */
    DirectionsRoute currentRoute=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        // Mapbox has to be initialised with the access token before setContentView inflates the
        // MapView.
        Mapbox.getInstance(this, getString(R.string.access_token));
        setContentView(R.layout.activity_ubicacion);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        oTracking= Globals.currentTracking;
        mapView = findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        // Route setup starts in onMapReady once the map is ready, not here.
        mapView.getMapAsync(this);
        initializeComponents();
    }

    private void initializeComponents() {
        frameProgress= findViewById(R.id.frameprogress);
        btnStart = (Button) findViewById(R.id.startButton);
        btnStart.setOnClickListener(clickStart);
        // Start stays disabled until initializeRoute has both points and has sent the route
        // request.
        btnStart.setEnabled(false);
    }

    private void showFrameWait(){
        isObtainingPosition=true;
        frameProgress.setVisibility(View.VISIBLE);
    }
    private void dismissFrameWaiting(){
        isObtainingPosition=false;
        frameProgress.setVisibility(View.GONE);
    }

    /**
     * Only requests the status change, and only once the route has arrived. Navigation starts in
     * HandleGetStatus once the server confirms status 4.
     */
    private View.OnClickListener clickStart=(v -> {
        if (currentRoute == null) {
            Metodos.messageToast(context, "Aún no hay ruta al destino, intenta nuevamente en un momento");
            return;
        }
        tranStatus= Enums.TransactionStatus.Transito;
        UpdateTransactionStatus();
    });

    @Override
    public void onBackPressed() {
        // Before delivery, leaving needs confirmation. Yes requests the pending status, and any
        // closing is left to that status flow rather than to super.onBackPressed.
        if (!transactionDelivered) {
            AlertDialog.Builder dialogBuilder = Metodos.getDialogMessage(getResources().getString(R.string.text_exit),
                    getResources().getString(R.string.text_like_to_cancel_deliver), context);
            dialogBuilder.setPositiveButton(R.string.text_Yes, (dialog, which) -> {
                onBackPressed=true;
                tranStatus=Enums.TransactionStatus.Pendiente;
                UpdateTransactionStatus();});
            dialogBuilder.setNegativeButton(R.string.text_No, (dialog, which) -> {
                dialog.dismiss();});
            AlertDialog dialog = dialogBuilder.create();
            dialog.show();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @SuppressWarnings( {"MissingPermission"})
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Status 5 in the shared tracking counts as delivered. The flag makes later back presses
        // close directly and makes onDestroy skip the pending request, and the screen closes.
        if (Globals.currentTracking.Status==5) {
            transactionDelivered=true;
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // On any other way of being destroyed, the pending status is requested. This is skipped
        // after a confirmed back, which has already requested it, and after delivery.
        if (!onBackPressed && !transactionDelivered) {
            tranStatus=Enums.TransactionStatus.Pendiente;
            UpdateTransactionStatus();
        }
    }

    @Override
    public void onExplanationNeeded(List<String> permissionsToExplain) {

    }

    @Override
    public void onPermissionResult(boolean granted) {
        // The request came from enableLocation inside the style callback, so the style is loaded
        // and location and route setup can simply run again. A refusal closes the screen.
        if (granted) {
            enableLocation(map.getStyle());
            initializeRoute();
        }
        else
            finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Results are handed to the PermissionsManager created in enableLocation, which then calls
        // onPermissionResult.
        permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        map = mapboxMap;
        // The order matters: enableLocation sets the location component that initializeRoute
        // reads, and addDestinationIconLayer adds the source that initializeRoute fills with the
        // destination.
        mapboxMap.setStyle(getString(R.string.navigation_guidance_day), style -> {
            enableLocation(style);
            addDestinationIconLayer(style);
            initializeRoute();
        });
    }

    /**
     * Registers an icon, an empty GeoJSON source and a symbol layer, linked by their string ids.
     * initializeRoute looks the source up by the same id to place the marker, so the ids must stay
     * in step.
     */
    private void addDestinationIconLayer(@NonNull Style loadedMapStyle) {
        loadedMapStyle.addImage("destination-icon-id",
                BitmapFactory.decodeResource(this.getResources(), R.drawable.mapbox_marker_icon_default));
        GeoJsonSource geoJsonSource = new GeoJsonSource("destination-source-id");
        loadedMapStyle.addSource(geoJsonSource);
        SymbolLayer destinationSymbolLayer = new SymbolLayer("destination-symbol-layer-id", "destination-source-id");
        // Allowing overlap and ignoring placement keep the destination icon drawn even when it
        // collides with other map symbols.
        destinationSymbolLayer.withProperties(PropertyFactory.iconImage("destination-icon-id"),
                PropertyFactory.iconAllowOverlap(true),
                PropertyFactory.iconIgnorePlacement(true)
        );
        loadedMapStyle.addLayer(destinationSymbolLayer);
    }

    /**
     * With permission, activates the location component and enables it with the camera following
     * the user. Without permission, a PermissionsManager asks for it, and the answer arrives in
     * onPermissionResult.
     */
    @SuppressWarnings( {"MissingPermission"})
    private void enableLocation(@NonNull Style loadedMapStyle) {
        if (PermissionsManager.areLocationPermissionsGranted(context)) {
            locationComponent = map.getLocationComponent();
            locationComponent.activateLocationComponent(context, loadedMapStyle);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            locationComponent.setLocationComponentEnabled(true);
            locationComponent.setCameraMode(CameraMode.TRACKING);
        } else {
            permissionsManager = new PermissionsManager(this);
            permissionsManager.requestLocationPermissions(this);
        }
    }

    private void initializeRoute() {
        try {
            Point destinationPosi;
            Point originPosi;
            // Point takes longitude first. The coordinates are stored as strings, so a null or
            // non-numeric value throws, and the catch offers to try again with Start disabled.
            destinationPosi = Point.fromLngLat(Double.parseDouble(oTracking.oDeliveryAddress.Longitude), Double.parseDouble(oTracking.oDeliveryAddress.Latitude));
            // getLastKnownLocation is null before the first fix, which also ends in the catch.
            originPosi = Point.fromLngLat(locationComponent.getLastKnownLocation().getLongitude(),
                    locationComponent.getLastKnownLocation().getLatitude());
            // This is the empty source added in addDestinationIconLayer. If it is missing, the
            // route is still requested, just without the marker.
            GeoJsonSource source = map.getStyle().getSourceAs("destination-source-id");
            if (source != null) {
                source.setGeoJson(Feature.fromGeometry(destinationPosi));
            }
            originPosition = originPosi;
            destinationPosition = destinationPosi;
            // The route request is asynchronous, so Start is enabled before currentRoute is set,
            // which is why clickStart checks it.
            getRoute(originPosi, destinationPosi);
            btnStart.setEnabled(true);
            btnStart.setBackgroundResource(R.color.mapboxBlue);
        }
        catch (Exception e){
            // Without the permission yet, onPermissionResult tries again once it is granted.
            if (PermissionsManager.areLocationPermissionsGranted(context)) {
                AlertDialog.Builder dialogBuilder = Metodos.getDialogMessage("Sin ruta",
                        "No se pudo trazar la ruta: falta la ubicación actual o la dirección de entrega.\n " + getResources().getString(R.string.text_retry), context);
                dialogBuilder.setPositiveButton(R.string.text_Yes, (dialog, which) -> initializeRoute());
                dialogBuilder.setNegativeButton(R.string.text_No, (dialog, which) -> dialog.dismiss());
                dialogBuilder.create().show();
            }
        }

    }

    private void setCameraPosition(Location location) {
        // Centres the camera on the location at zoom 14 with an animation.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(location.getLatitude(), location.getLongitude()), 14.0));
    }

    /**
     * Asks the Mapbox directions service for a route between the two points. On success, the first
     * route replaces currentRoute and the line drawn on the map. An empty body, an empty route
     * list or a failure is only logged, and currentRoute keeps its previous value.
     */
    private void getRoute(Point oringin, Point destination) {
        NavigationRoute.builder(this)
                .accessToken(Mapbox.getAccessToken())
                .origin(oringin)
                .destination(destination)
                .build()
                .getRoute(new Callback<DirectionsResponse>() {
                    @Override
                    public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                        if (response.body() == null) {
                            Log.e(TAG, "No routes found, check user and access token");
                            return;
                        } else if (response.body().routes().size() == 0) {
                            Log.e(TAG, "No routes found");
                            return;
                        }
                        currentRoute = response.body().routes().get(0);
                        // One NavigationMapRoute is created on the first answer and then reused;
                        // removing the old line before adding the new one keeps only the latest
                        // route on the map.
                        if (navigationMapRoute != null) {
                            navigationMapRoute.removeRoute();
                        } else {
                            navigationMapRoute = new NavigationMapRoute(null, mapView, map);
                        }
                        navigationMapRoute.addRoute(currentRoute);
                    }

                    @Override
                    public void onFailure(Call<DirectionsResponse> call, Throwable t) {
                        Log.e(TAG, "Error: " + t.getMessage());
                    }
                });
    }

    private void UpdateTransactionStatus()
    {
        // With no connectivity nothing is sent and the status stays as it was; leaving still
        // closes the screen.
        if (Metodos.HaveInternet(context))
        {
            // Only Transito and Pendiente lead anywhere; any other status does nothing.
            if (tranStatus.equals(Enums.TransactionStatus.Transito))
            {
                UpdateToTransit();
            }
            else if (tranStatus.equals(Enums.TransactionStatus.Pendiente))
            {
                UpdateToPending();
            }
        }
        else if (tranStatus.equals(Enums.TransactionStatus.Pendiente)) {
            finish();
        }
    }

    private void UpdateToTransit() {
        // Status 4 (in transit), with its label and colour taken from resources.
        UpdateStatus(4,getResources().getString(R.string.text_bag_sending),getResources().getString(R.color.color_bag_sending));
    }
    private void UpdateToPending() {
        // Only a transaction in transit (4) is sent back to pending (3). With any other status
        // there is nothing to undo, so the screen just closes.
        if (oTracking.Status==4)
            UpdateStatus(3,getResources().getString(R.string.text_pending),getResources().getString(R.color.color_pending));
        else {
            finish();
        }
    }

    private void startNavigation() {
        // Without a route nothing is launched, and the screen stays on the map.
        if (currentRoute!=null) {
            NavigationLauncherOptions options = NavigationLauncherOptions.builder()
                    .directionsRoute(currentRoute)
                    .shouldSimulateRoute(simulateRoute)
                    .build();
            mNavigationLauncher.startNavigation(this, options);
        }
    }

    /**
     * Writes the new status, label and colour into oTracking before sending. It passes this
     * activity, which implements Interfaces.OnWsFinish, so the reply can come back through
     * wsFinish. Without a tracking the screen closes.
     */
    private void UpdateStatus(int Status,String StatusStr,String colorStr) {
        if (oTracking!=null) {
            oTracking.Status = Status;
            oTracking.StatusDescription = StatusStr;
            oTracking.StatusColor = colorStr;
            Metodos.updateStatus(context, this, oTracking);
        }
        else {
            finish();
        }
    }

    /**
     * When the server reports success, the returned tracking is saved through
     * Queries.UpdateTransactionStatus, and the screen acts only if that returns true. Status 4
     * publishes the live data and starts navigation, and any other status closes the screen. A
     * refusal shows the server's message with a retry.
     */
    private void HandleGetStatus(Object result) {
        ObjResStatus res = (ObjResStatus) result;
        if (res.Ok) {
            ObjTracking tr = res.objTracking;
            if (Queries.UpdateTransactionStatus(tr, context)) {
                if (tr.Status == 4) {
                    // Runs before navigation starts. getDataForlive reads originPosition and
                    // destinationPosition, which initializeRoute sets before the route that Start
                    // checks for can exist.
                    Globals.currentLive = getDataForlive();
                    try{
                        startNavigation();
                    }
                    catch (Exception e){
                    }
                }
                else {
                    finish();
                }
            }
        } else {
                showMessageDialog(res.ErrorMensaje,res.ErrorDescripcion);
        }
    }

    private void showMessageDialog(String error, String errorDescription) {
        AlertDialog.Builder dialogBuilder = Metodos.getDialogMessage(error, errorDescription +"\n "+getResources().getString(R.string.text_retry), context);
        // Retry sends tranStatus again, the status of the request that failed.
        dialogBuilder.setPositiveButton(R.string.text_Yes, (dialog, which) -> {
            UpdateTransactionStatus();
        });
        dialogBuilder.setNegativeButton(R.string.text_No, (dialog, which) -> {
            dialog.dismiss();});
        AlertDialog alert = dialogBuilder.create();
        alert.show();
    }

    /**
     * Builds the live record from the route's start and end points, the server-format date, the
     * start time and the transaction id. The id is also the only entry in Ids.
     */
    private ObjLive getDataForlive()
    {
        ObjLive o= new ObjLive();
        ObjGeolocation ori= new ObjGeolocation();
        ori.Latitude=originPosition.latitude();
        ori.Longitude=originPosition.longitude();
        o.Origin=ori;
        ObjGeolocation dest= new ObjGeolocation();
        dest.Latitude=destinationPosition.latitude();
        dest.Longitude=destinationPosition.longitude();
        o.Destination=dest;
        o.Date= Metodos.returnDateFormatServer();
        o.StartTime= Metodos.returnHoraString();
        o.IdTran=oTracking.Id;
        List<Integer> Ids=new ArrayList<>();
        Ids.add(o.IdTran);
        o.Ids=Ids;
        return o;
    }

    @Override
    public void wsFinish(Object result) {
        // Replies are told apart by exact class name; anything other than ObjResStatus is ignored.
        String className= result.getClass().getName();
        if (className.equalsIgnoreCase(ObjResStatus.class.getName())) {
            HandleGetStatus(result);
        }
    }

    @Override
    public boolean onMapClick(@NonNull LatLng point) {
        return false;
    }
}
