/*
 * Collects a closing comment for a trip and sends the end time to a web service. The ObjEndTime
 * arrives as the "objEnd" Intent extra. Pressing Done checks for a connection, requires a
 * non-empty comment, shows a progress dialog and runs WsSetEndTime with this activity as the
 * callback. wsFinish dispatches on the class of the result; on success it marks the shared
 * Globals.currentTracking as delivered (status 5) in local storage before the screen closes.
 */
package com.eldanix.suitcasetracking.Views;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.eldanix.suitcasetracking.Clases.Globals;
import com.eldanix.suitcasetracking.Clases.Interfaces;
import com.eldanix.suitcasetracking.Clases.Metodos;
import com.eldanix.suitcasetracking.Models.Queries;
import com.eldanix.suitcasetracking.Obj.ObjEndTime;
import com.eldanix.suitcasetracking.Obj.ObjTracking;
import com.eldanix.suitcasetracking.R;
import com.eldanix.suitcasetracking.Ws.WsSetEndTime;
import com.eldanix.suitcasetracking.Ws.wsObjRes.ObjResSetEndtime;

public class AlmostDoneActivity extends AppCompatActivity implements Interfaces.OnWsFinish {

    Context context;
    AlertDialog dialog;
    private EditText etcomment;
    private Button btnDone;
    private ObjEndTime o;

    WsSetEndTime wsSetEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        initializeComponents();
    }

    private void initializeComponents() {
        context = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Viaje casi listo...");

        etcomment = (EditText) findViewById(R.id.lblcomment);
        btnDone = (Button) findViewById(R.id.btndone);

        btnDone.setOnClickListener(clickDone);
        // Must be present, because SetEndTime writes the comment into this object before sending
        // it.
        o = (ObjEndTime) getIntent().getSerializableExtra("objEnd");

    }

    View.OnClickListener clickDone = v -> {
        setData();
    };

    private void setData() {
        try{
            // Checked first, so no dialog or request is started while offline.
            if(Metodos.HaveInternet(context)){
                SetEndTime();
            }else{
                Metodos.messageToast(context, "No tienes acceso a internet, revisa tus datos, conectate e intenta nuevamente");
            }
        }catch(Exception e){
           // Any exception raised while building or starting the request is turned into a toast
           // showing its message.
           Metodos.messageToast(context, e.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void wsFinish(Object result) {
        // wsFinish receives a plain Object, so it dispatches on the class name; results of any
        // other class are ignored.
        String className = result.getClass().getName();
        if(className.equalsIgnoreCase(ObjResSetEndtime.class.getName())){
            HandleSetEndTime(result);
        }
    }

    private void SetEndTime() {

        o.Comment = etcomment.getText().toString();
        // The comment is not trimmed, so a comment made only of spaces passes this check.
        if(o.Comment.equals("")){
            Metodos.messageToast(context,"Añade un comentario para poder terminar el viaje...");
        }else{
            showLoading();
            // The activity serves as both context and OnWsFinish listener, and the result comes
            // back through wsFinish.
            wsSetEndTime = new WsSetEndTime(this, o, this);
            wsSetEndTime.execute();
        }
    }

    private void showLoading() {
        dialog = Metodos.getProgressDialog(this, getResources().getString(R.string.text_initializing));
        dialog.show();
    }

    private void HandleSetEndTime(Object result) {
        // Dismissed first, so the dialog closes on success and on failure; showLoading must
        // already have created it.
        dialog.dismiss();
        ObjResSetEndtime res = (ObjResSetEndtime) result;
        if(res.Ok){
            // obj is the shared global itself, so the status changes below are visible to other
            // screens even if the local update fails.
            ObjTracking obj = Globals.currentTracking;
            obj.Status = 5;
            obj.StatusColor = getResources().getString(R.color.color_delivered);
            obj.StatusDescription = getResources().getString(R.string.text_delivered);

            // The screen closes only when the local update succeeds; otherwise it stays open and
            // shows no message.
            if(Queries.UpdateTransactionStatus(obj,this)){
                Globals.currentTracking = obj;
                finish();
            }


        }else{
            // Shows the server's error description and error message together.
            Toast.makeText(this, res.ErrorDescripcion + " " +res.ErrorMensaje, Toast.LENGTH_SHORT).show();
        }
    }
}
