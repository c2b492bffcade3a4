/*
 * Lists the transactions stored on the device, lets the user scan a QR code to fetch a new
 * transaction from a web service, and filters the list by client name or by the date and status
 * sent back from the filter screen. A scan runs checkCameraPermission, then QrScanner; the scanned
 * text comes back in onActivityResult and goes to Verify, which shows a progress dialog and starts
 * WsGetTransaction with this activity as its listener. The service answers through wsFinish, which
 * closes the dialog and chooses a handler by the response's class name, either storing the new
 * tracking or recording a status change. onResume sends the user to login when no session is open,
 * opens the location screen when a transaction is being delivered, and otherwise reloads the list
 * unless a filter result has just been shown. The isQr and loadOnresume fields carry state from
 * the launch of the scanner or filter screen to the callbacks that follow it.
 */
package com.eldanix.suitcasetracking;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanix.suitcasetracking.Adapters.RecyclerViewTransactionsAdapter;
import com.eldanix.suitcasetracking.Clases.ExceptionHandler;
import com.eldanix.suitcasetracking.Clases.Globals;
import com.eldanix.suitcasetracking.Clases.Interfaces;
import com.eldanix.suitcasetracking.Clases.Metodos;
import com.eldanix.suitcasetracking.Models.Queries;
import com.eldanix.suitcasetracking.Obj.ObjFilterParams;
import com.eldanix.suitcasetracking.Obj.ObjSuitcase;
import com.eldanix.suitcasetracking.Obj.ObjTracking;
import com.eldanix.suitcasetracking.Obj.ObjUser;
import com.eldanix.suitcasetracking.Views.ActivityFilters;
import com.eldanix.suitcasetracking.Views.CaptureActivityPortrait;
import com.eldanix.suitcasetracking.Views.EnviosActivity;
import com.eldanix.suitcasetracking.Views.LoginActivity;
import com.eldanix.suitcasetracking.Views.MenuActivity;
import com.eldanix.suitcasetracking.Views.UbicacionActivity;
import com.eldanix.suitcasetracking.Ws.WsGetTransaction;
import com.eldanix.suitcasetracking.Ws.wsObjRes.ObjResGetTransaction;
import com.eldanix.suitcasetracking.Ws.wsObjRes.ObjResStatus;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.List;

/**
 * Implements both callback interfaces so one instance can be given to WsGetTransaction as its
 * listener and, twice, to the list adapter.
 */
public class TransactionsActivity extends AppCompatActivity implements Interfaces.OnWsFinish, Interfaces.OnUpdateStatusDeliver{

    private Toolbar toolbar;
    private Context context;
    private Activity activity;
    private FloatingActionButton btnScan;
    private RelativeLayout layout_transactionList, layout_no_transaction, layout_not_found;
    private ObjUser oUser;
    private AlertDialog dialog;
    private RecyclerView recyclerTransactions;
    private RecyclerViewTransactionsAdapter adapter;
    /**
     * Set just before the scanner starts so onActivityResult can tell a scan result from the
     * filter screen's result; it is cleared as soon as that result is read.
     */
    boolean isQr = false;
    /**
     * Becomes true once the camera permission is known to be granted; startScan reads it to choose
     * between scanning and asking again.
     */
    boolean cameraPermission = false;
    private TextView btnFilters;
    private EditText txtSearch;
    private ImageView iconMenu;
    /**
     * Set to false when a filter result is applied, so the onResume that follows the return from
     * the filter screen keeps the filtered list; onResume sets it back to true after skipping one
     * reload.
     */
    private boolean loadOnresume = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transactions);

        // Installs a process-wide default, so any uncaught exception on a thread that has no
        // handler of its own goes to ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        initializeComponents();

    }

    private void initializeComponents(){
        // Both fields point to this activity; the listeners below use them because inside an
        // anonymous class `this` is the listener object.
        context = this;
        activity = this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        iconMenu = toolbar.findViewById(R.id.toolbar_user_icon);
        iconMenu.setOnClickListener(clickMenu);

        btnScan = findViewById(R.id.fab);
        layout_transactionList = findViewById(R.id.layout_trans);
        layout_no_transaction = findViewById(R.id.layout_no_trans);
        layout_not_found = findViewById(R.id.layout_no_found);
        recyclerTransactions = findViewById(R.id.recycler_transactions);
        btnFilters = findViewById(R.id.btnFilter);
        txtSearch = findViewById(R.id.txtSearch);

        txtSearch.addTextChangedListener(textChangeListener);

        btnFilters.setOnClickListener(clickFilter);
        btnScan.setOnClickListener(clickScan);
    }

    private TextWatcher textChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A non-empty box filters on the trimmed text as the client name, and clearing the box
            // restores the full list. A box holding only spaces still filters, with an empty
            // ClientName.
            if(txtSearch.getText().length() > 0){
                ObjFilterParams obj = new ObjFilterParams();
                obj.ClientName = txtSearch.getText().toString().trim();
                filter(obj);
            }else {
                loadRecyclerView();
            }
        }
    };

    View.OnClickListener clickScan = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Scan();
        }
    };

    View.OnClickListener clickMenu = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            OpenMenu();
        }
    };

    View.OnClickListener clickFilter = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Request code 2 identifies the filter screen's answer in onActivityResult.
            startActivityForResult(new Intent(context, ActivityFilters.class), 2);
        }
    };

    private void Scan() {
       // Every scan goes through the permission check, which starts the scanner itself once access
       // is granted.
       checkCameraPermission();
    }

    private void startScan() {
        // If no grant has been recorded, the permission is requested again, and the scan resumes
        // from onRequestPermissionsResult when the user allows it.
        if(cameraPermission){
            QrScanner();
        }else{
            checkCameraPermission();
        }
    }

    private void setUserData(){
        try {
            oUser = Metodos.getUserData(context);
            String userName = oUser.FirstName + " " + oUser.LastName +" "+ oUser.SecondLastName;
        }catch (Exception ex){
            Metodos.messageToast(context, ex.getMessage());
        }
    }

    private void checkCameraPermission() {
        //Permisos de Camara
        if (Build.VERSION.SDK_INT >= 23) {
            if (activity.checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {

                // Request code 1 is matched in onRequestPermissionsResult.
                this.requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            } else {

                // The flag must be set before startScan, otherwise startScan would call straight
                // back into this method without end.
                cameraPermission = true;
                startScan();
            }
        }else{
            cameraPermission = true;
            startScan();
        }
    }

    private void OpenMenu() {
        startActivity(new Intent(context, MenuActivity.class));
    }

    WsGetTransaction wsGetTransaction;
    String text;
    private void Verify(String result) {

        // Keeps the raw scanned contents in a field because the service answers later, and
        // setTracking then copies them onto the tracking the service returns.
        text = result;
        ObjTracking oTracking = new ObjTracking();
        oTracking.encryptedText = text;

        showLoading(context.getResources().getString(R.string.text_get_report_data));
        wsGetTransaction = new WsGetTransaction(context, oTracking, this);
        // The service reports back through wsFinish, since this activity is its listener, and
        // wsFinish closes the dialog shown above.
        wsGetTransaction.execute();
    }

    private void showLoading(String message){
        // Each call replaces the stored dialog, so dismissLoading closes only the most recent one.
        dialog = Metodos.getProgressDialog(context, message);
        dialog.show();
    }

    private void dismissLoading(){
        // The dialog is still null if no loading has been shown yet.
        if(dialog != null)dialog.dismiss();
    }

    public void QrScanner(){

        isQr = true;
        IntentIntegrator integrator = new IntentIntegrator(activity);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
        integrator.setPrompt(getResources().getString(R.string.text_scan_qr));
        integrator.setCameraId(0);
        integrator.setBeepEnabled(true);
        // Uses the portrait capture screen in place of the library's default one.
        integrator.setCaptureActivity(CaptureActivityPortrait.class);
        integrator.setBarcodeImageEnabled(false);
        integrator.initiateScan();
    }

    /**
     * Copies the transaction id into every nested object and into each suitcase's colour and type
     * before inserting, so child rows point to their transaction. Every nested object and
     * SuitCaseList must be non-null. An insert error is shown, and the list reloads either way.
     */
    private void setTracking(ObjTracking oTracking) {

        int idTrans = oTracking.Id;
        // Stores the text scanned in Verify, replacing whatever encryptedText the service response
        // carried.
        oTracking.encryptedText = text;
        oTracking.oZone.IdTransaction = idTrans;
        oTracking.oStation.IdTransaction = idTrans;
        oTracking.oAirline.IdTransaction = idTrans;
        oTracking.oClientDetails.IdTransaction = idTrans;
        oTracking.oDeliveryAddress.IdTransaction = idTrans;
        oTracking.oClientDetails.oAddress.IdTransaction = idTrans;

        for (ObjSuitcase oSuitCase: oTracking.SuitCaseList) {

            oSuitCase.IdTransaction = idTrans;
            oSuitCase.oColor.IdTransaction = idTrans;
            // Colour and type rows also take the suitcase's own Id, so each suitcase Id must
            // already be filled in by the service response.
            oSuitCase.oColor.IdSuitCase = oSuitCase.Id;
            oSuitCase.oType.IdSuitCase = oSuitCase.Id;
            oSuitCase.oType.IdTransaction = idTrans;
        }

        try {
            if (!Queries.Insertar(oTracking, context))
                Metodos.messageToast(context, "No se pudo guardar la transacción");
        }catch (Exception ex){
            Metodos.messageToast(context, ex.getMessage());
        }
        loadRecyclerView();
    }

    /**
     * An empty result shows the no-transactions layout.
     */
    private void loadRecyclerView(){
    // The layout manager and adapter are rebuilt on every call instead of updating the existing
    // adapter.
    List<ObjTracking> list = Queries.SelectTransactions(context);
        if(list.size() > 0){
            layout_no_transaction.setVisibility(View.GONE);
            layout_not_found.setVisibility(View.GONE);
            layout_transactionList.setVisibility(View.VISIBLE);
            recyclerTransactions.setLayoutManager(new LinearLayoutManager(context));
            adapter = new RecyclerViewTransactionsAdapter(list, context, this, this);
            recyclerTransactions.setAdapter(adapter);
            recyclerTransactions.setHasFixedSize(true);

            // Status 3 marks a transaction as pending
            boolean hasPending = false;
            for (ObjTracking oTracking: list) {
                if(oTracking.Status == 3)
                {
                    hasPending = true;
                    break;
                }
            }

            // One snackbar is shown however many pending rows there are, because the loop stops at
            // the first match.
            if(hasPending)
                showSnackBar();
        }else{
            // Also hides the not-found layout, so a search that is cleared never leaves that
            // layout on screen.
            layout_transactionList.setVisibility(View.GONE);
            layout_not_found.setVisibility(View.GONE);
            layout_no_transaction.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the transactions with status 4, or null in place of an empty list; onResume uses the
     * null to choose between opening the location screen and reloading the list.
     */
    private List<ObjTracking> GetTransactionOnDeliver(){

        // Status 4 marks a transaction as being delivered
        ObjFilterParams obj = new ObjFilterParams();
        obj.Status = 4;

        List<ObjTracking> list = Queries.selectTransactionByFilter(context, obj);

        if(list.size() > 0)
            return list;
        else
            return  null;
    }

    private void filter(ObjFilterParams obj){

        List<ObjTracking> list = Queries.selectTransactionByFilter(context, obj);

        // Unlike loadRecyclerView, this leaves layout_no_transaction untouched and shows no
        // pending snackbar.
        if(list.size() > 0){
            layout_not_found.setVisibility(View.GONE);
            layout_transactionList.setVisibility(View.VISIBLE);
            recyclerTransactions.setLayoutManager(new LinearLayoutManager(context));
            adapter = new RecyclerViewTransactionsAdapter(list, context,this, this);
            recyclerTransactions.setAdapter(adapter);
        }else{
            // An empty filter result swaps the list for the not-found layout.
            layout_transactionList.setVisibility(View.GONE);
            layout_not_found.setVisibility(View.VISIBLE);
        }

    }

    private void showSnackBar() {
        View parentLayout = findViewById(R.id.coordinatorLayout);
        Snackbar snackbar = Snackbar.make(parentLayout, getString(R.string.text_show_delivers), Snackbar.LENGTH_LONG)
                .setAction(getString(R.string.text_go), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The snackbar action opens the deliveries screen.
                        startActivity(new Intent(context, EnviosActivity.class));
                    }
                });
        snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_blue_light));
        snackbar.show();
    }

    @Override
    protected void onResume() {

        // Checked on every resume, so a session closed elsewhere sends the user to login on
        // return.
        if(!Globals.session_open){

            finish();
            startActivity(new Intent(context, LoginActivity.class));
        }else{

            List<ObjTracking> deliveries = GetTransactionOnDeliver();

            if(deliveries != null){

                // Only the first status-4 transaction is handed to UbicacionActivity, through
                // Globals.currentTracking, and the list is not loaded in this branch.
                if(deliveries.size() > 0) {

                    Globals.currentTracking = deliveries.get(0);
                    startActivity(new Intent(context, UbicacionActivity.class));
                }
            }else{

                // False only right after onActivityResult has applied a filter, so the filtered
                // list stays on screen for this one resume; the flag is then reset for later
                // resumes.
                if(loadOnresume)
                    loadRecyclerView();

                loadOnresume = true;
            }
        }

        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // An empty grantResults array means the request was interrupted; both that case
                // and a denial clear the flag and show a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        cameraPermission = true;
                        startScan();
                    }
                }else{
                    cameraPermission = false;
                    Metodos.messageToast(context, context.getResources().getString(R.string.text_permission_camera_needed));
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are told apart by isQr, not by request code; the flag is cleared first so a
        // later filter result is not read as a scan.
        if(isQr) {
            isQr = false;
            try {
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                if (result != null) {

                    // Null contents mean the user left the scanner without reading a code.
                    if (result.getContents() == null) {
                        Metodos.messageToast(context, context.getResources().getString(R.string.text_canceled_capture));
                    } else {
                        String text = result.getContents();
                        Verify(text);
                    }

                }
            } catch (Exception ex) {
                Metodos.messageToast(context, ex.getMessage());
            }
        }else{

            if(requestCode == 2 && resultCode == RESULT_OK && data != null) {
                ObjFilterParams obj = new ObjFilterParams();
                obj.Date = data.getStringExtra("date");
                // Status defaults to 0 when the filter screen sends none.
                obj.Status = data.getIntExtra("status", 0);
                loadOnresume = false;
                filter(obj);
            }else if(requestCode == 2 && resultCode == RESULT_CANCELED && data != null){
                loadOnresume = true;
            }
        }
    }

    @Override
    public void wsFinish(Object obj) {

        dismissLoading();
        // Dispatches by comparing full class names without regard to case; any other response type
        // is ignored once the dialog has closed.
        String objName = obj.getClass().getName();

        if(objName.equalsIgnoreCase(ObjResGetTransaction.class.getName())){
            HandleGetTransaction(obj);
        }else if(objName.equalsIgnoreCase(ObjResStatus.class.getName())){
            HandleChangeStatus(obj);
        }
    }

    private void HandleGetTransaction(Object obj){

        ObjResGetTransaction oResGetTransaction = (ObjResGetTransaction)obj;

        if(oResGetTransaction.Ok){

            // An Id of 0 is treated as no transaction, so nothing is stored and the list is not
            // reloaded.
            if(oResGetTransaction.oTracking.Id != 0) {
                setTracking(oResGetTransaction.oTracking);
            }
        }else{

            Metodos.MensajeDialog(oResGetTransaction.ErrorCodigo + " " + oResGetTransaction.ErrorMensaje,
                    oResGetTransaction.ErrorDescripcion, context);
        }
    }

    private void HandleChangeStatus(Object obj){

        ObjResStatus oRes = (ObjResStatus)obj;

        if(oRes.Ok){

            // Marks the returned tracking as pending with its colour and label taken from
            // resources; the list reloads only if the local update succeeds.
            ObjTracking oTracking = oRes.objTracking;
            oTracking.Status = 3;
            oTracking.StatusColor = getResources().getString(R.color.color_pending);
            oTracking.StatusDescription = getResources().getString(R.string.text_pending);

            if( Queries.UpdateTransactionStatus(oTracking, context))
                loadRecyclerView();
        }else{
            // Add is offered only on status 2 (identified), which the row keeps.
            Globals.currentTracking.Status = 2;
        }
    }

    @Override
    public void onUpdateStatusDeliver() {
        // Only shows the syncing dialog; dismissLoading at the start of wsFinish closes it when a
        // response arrives.
        showLoading(context.getResources().getString(R.string.text_syncing));
    }
}
