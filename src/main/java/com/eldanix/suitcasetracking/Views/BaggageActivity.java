/*
 * Lists the current tracking's suitcases and lets the user mark the baggage as identified. The
 * data comes from Globals.currentTracking. On resume, the Identify button appears while the status
 * is below 2. Confirming the dialog sets status 2 and calls Metodos.updateStatus with this
 * activity as the callback. wsFinish then either saves the returned tracking locally and closes,
 * or restores the earlier status.
 */
package com.eldanix.suitcasetracking.Views;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.eldanix.suitcasetracking.Adapters.RecyclerViewBaggageAdapter;
import com.eldanix.suitcasetracking.Clases.ExceptionHandler;
import com.eldanix.suitcasetracking.Clases.Globals;
import com.eldanix.suitcasetracking.Clases.Interfaces;
import com.eldanix.suitcasetracking.Clases.Metodos;
import com.eldanix.suitcasetracking.Models.Queries;
import com.eldanix.suitcasetracking.Obj.ObjSuitcase;
import com.eldanix.suitcasetracking.Obj.ObjTracking;
import com.eldanix.suitcasetracking.R;
import com.eldanix.suitcasetracking.Ws.wsObjRes.ObjResStatus;

import java.util.List;

public class BaggageActivity extends AppCompatActivity implements Interfaces.OnWsFinish {

    private RecyclerView recycler;
    private RecyclerViewBaggageAdapter adapter;
    private List<ObjSuitcase> list;
    private Context context;
    /**
     * Same object as Globals.currentTracking, so status edits made here change the shared record.
     */
    ObjTracking oTracking;
    // Status before Identify, given back when the request fails.
    int previousStatus;
    private Button btnIdentify;
    AlertDialog dialog;

    Toolbar toolbar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_baggage_list);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        initializeComponents();

    }

    private void initializeComponents() {
        context = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Equipaje");

        recycler = (RecyclerView) findViewById(R.id.recycler);
        btnIdentify = (Button) findViewById(R.id.btnIdentify);
        btnIdentify.setOnClickListener(clickIdentify);

        // The tracking's own SuitCaseList field, not a copy made here.
        list = Globals.currentTracking.SuitCaseList;
        oTracking = Globals.currentTracking;

        recycler.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RecyclerViewBaggageAdapter(list, context);
        recycler.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Only made visible here, for a status below 2 such as 1 (info received); nothing in this
        // class hides it again.
        if(oTracking.Status < 2){
            btnIdentify.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    private void showLoading() {
        dialog = Metodos.getProgressDialog(context, getResources().getString(R.string.text_syncing));
        dialog.show();
    }

    private void dismissLoading() {
        // Guards against wsFinish arriving when no dialog has been created.
        if(dialog != null)
            dialog.dismiss();
    }

    private View.OnClickListener clickIdentify = v -> Identify();

    private void Identify() {
        AlertDialog.Builder builder = Metodos.getDialogMessage("Marcar como identificado", "¿Desea marcar el equipaje como identificado?", context);
        builder.setPositiveButton(R.string.text_Yes, (dialogo1, id) -> {
            //iniciamos la llamada al webservice
            dialogo1.cancel();
            ObjTracking obj = oTracking;
            // Saved so wsFinish can restore it if the request fails; status 2 is written before
            // the call, which receives obj with that status.
            previousStatus = obj.Status;
            obj.Status = 2;
            showLoading();
            Metodos.updateStatus(context, this, obj);
        });
        builder.setNegativeButton(R.string.text_No, (dialogo1, id) -> {
            dialogo1.cancel();
        });
        // The confirmation dialog is stored in the same field that showLoading later overwrites,
        // so dismissLoading closes only the progress dialog.
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void wsFinish(Object result) {
        dismissLoading();
        // Cast without a class check, so every result passed to this callback must be an
        // ObjResStatus.
        ObjResStatus res = (ObjResStatus) result;
        if(res.Ok){
            // The tracking returned by the service, not oTracking, is saved locally; its status is
            // forced to 2, with the identified color and label.
            ObjTracking obj = res.objTracking;
            obj.Status = 2;
            obj.StatusColor = getResources().getString(R.color.color_identified);
            obj.StatusDescription = getResources().getString(R.string.text_bag_identified);
            // The toast and finish happen only when the local update succeeds.
            if(Queries.UpdateTransactionStatus(obj, context)){
                Metodos.messageToast(context, "Maleta identificada");
                finish();
            }
        } else {
            // Undoes the early status change, so the next onResume check sees the old status
            // again.
            oTracking.Status = previousStatus;
        }
    }


}
