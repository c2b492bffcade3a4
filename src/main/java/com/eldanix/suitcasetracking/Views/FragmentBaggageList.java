/*
 * Shows the suitcases of the tracking held in Globals.currentTracking and lets the user mark that
 * tracking as identified. The identify button opens a confirmation dialog. On Yes, it sends a
 * status-2 update through Metodos.updateStatus with this fragment as the listener. When wsFinish
 * gets an Ok result, the shared oTracking is changed in memory, written locally through
 * Queries.UpdateTransactionStatus, and the host activity is finished. The one dialog field holds
 * first the confirmation and then the progress dialog, so dismissLoading closes whichever was
 * assigned last.
 */
package com.eldanix.suitcasetracking.Views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.eldanix.suitcasetracking.Adapters.RecyclerViewBaggageAdapter;
import com.eldanix.suitcasetracking.Clases.Globals;
import com.eldanix.suitcasetracking.Clases.Interfaces;
import com.eldanix.suitcasetracking.Clases.Metodos;
import com.eldanix.suitcasetracking.Models.Queries;
import com.eldanix.suitcasetracking.Obj.ObjSuitcase;
import com.eldanix.suitcasetracking.Obj.ObjTracking;
import com.eldanix.suitcasetracking.R;
import com.eldanix.suitcasetracking.Ws.wsObjRes.ObjWsRes;

import java.util.List;

public class FragmentBaggageList extends Fragment implements Interfaces.OnWsFinish {

    private RecyclerView recycler;
    private RecyclerViewBaggageAdapter adapter;
    /**
     * Same list object as the tracking's SuitCaseList, passed as is to the adapter.
     */
    private List<ObjSuitcase> list;
    Context context;
    Activity activity;
    private Button btnIdentify;

    /**
     * Holds the confirmation dialog and then the progress dialog; showLoading overwrites it, so
     * only the latest one can be dismissed.
     */
    AlertDialog dialog;
    ObjTracking oTracking;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_baggage_list, container, false);
        initializeComponents(v);
        return v;
    }

    private void initializeComponents(View v)
    {
        context = v.getContext();
        activity = getActivity();
        // The shared current tracking must be set before this view is built, because the next line
        // reads its SuitCaseList.
        oTracking = Globals.currentTracking;
        list = oTracking.SuitCaseList;

        recycler = v.findViewById(R.id.recycler);
        btnIdentify = v.findViewById(R.id.btnIdentify);
        btnIdentify.setOnClickListener(clickIdentify);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RecyclerViewBaggageAdapter(list, context);
        recycler.setAdapter(adapter);
    }

    private View.OnClickListener clickIdentify = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Identify();
        }
    };

    private void Identify()
    {
        AlertDialog.Builder builder = Metodos.getDialogMessage("Marcar como identificado", "¿Desea marcar el equipaje como identificado?", context);
        builder.setPositiveButton(R.string.text_Yes, (dialogo1, id) -> {
            dialogo1.cancel();
            // A fresh object carries only Id and Status 2 to the service, so the shared oTracking
            // is left untouched until wsFinish reports success.
            ObjTracking obj = new ObjTracking();
            obj.Status = 2;
            obj.Id = oTracking.Id;

            showLoading();
            // Passing this fragment as the listener routes the outcome to wsFinish, which closes
            // the progress dialog shown just before.
            Metodos.updateStatus(context, this, obj);
        });

        builder.setNegativeButton(R.string.text_No, (dialogo1, id) -> dialogo1.cancel());
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The button is shown only for statuses below 2. For example, status 1 shows it, while
        // status 2 or higher keeps the visibility set in the layout.
        if(oTracking.Status < 2) {
            btnIdentify.setVisibility(View.VISIBLE);
        }
    }

    private void showLoading(){
        dialog = Metodos.getProgressDialog(context, getResources().getString(R.string.text_syncing));
        dialog.show();
    }

    private void dismissLoading(){
        if(dialog!=null)
            dialog.dismiss();
    }


    @Override
    public void wsFinish(Object result) {
        dismissLoading();
        // The cast expects the update call to deliver an ObjWsRes.
        ObjWsRes res = (ObjWsRes)result;
        if(res.Ok){
            // Status 2 matches the value sent in Identify. The color and description come from
            // resources so the local record reads as identified.
            oTracking.Status = 2;
            oTracking.StatusColor = getResources().getString(R.color.color_identified);
            oTracking.StatusDescription = getResources().getString(R.string.text_bag_identified);

            // The toast and finish happen only when the local update returns true. Otherwise the
            // activity stays open with the progress dialog already dismissed.
            if(Queries.UpdateTransactionStatus(oTracking,context)){
                Metodos.messageToast(context, "Maleta identificada");
                activity.finish();
            }
        }
    }
}
