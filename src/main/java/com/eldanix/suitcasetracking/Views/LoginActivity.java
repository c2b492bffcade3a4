/*
 * Login screen that checks the two fields, sends the trimmed credentials to WsLogin and handles
 * the reply in wsFinish. On create it also starts location through Metodos and, when both the GPS
 * and network providers are off, opens the system location settings. A reply that is Ok with a
 * non-zero user id saves the user data, including the typed username and password, and switches to
 * TransactionsActivity. Every other reply shows an error dialog.
 */
package com.eldanix.suitcasetracking.Views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanix.suitcasetracking.BuildConfig;
import com.eldanix.suitcasetracking.Clases.Globals;
import com.eldanix.suitcasetracking.Clases.Interfaces;
import com.eldanix.suitcasetracking.Clases.Metodos;
import com.eldanix.suitcasetracking.Obj.ObjUser;
import com.eldanix.suitcasetracking.R;
import com.eldanix.suitcasetracking.TransactionsActivity;
import com.eldanix.suitcasetracking.Ws.WsLogin;
import com.eldanix.suitcasetracking.Ws.wsObjRes.ObjResUser;

public class LoginActivity extends Activity implements Interfaces.OnWsFinish {

    WsLogin wsLogin;
    Context context;
    Button btnInit;
    TextView lblVersion;
    EditText txtUsername, txtPassword;
    /**
     * Trimmed values from the last login attempt, kept so wsFinish can copy them into the returned
     * user data.
     */
    String username, password;

    AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initializeComponents();
        EnableGps();
    }

    private void initializeComponents()
    {
        context = this;
        lblVersion = (TextView) findViewById(R.id.lblVersion);
        txtUsername = (EditText) findViewById(R.id.txtUsername);
        txtPassword = (EditText) findViewById(R.id.txtPassword);
        btnInit = (Button) findViewById(R.id.btnInit);

        lblVersion.setText(BuildConfig.VERSION_NAME);

        btnInit.setOnClickListener(clickLogin);
    }

    View.OnClickListener clickLogin = v -> validarLogin();


    private void validarLogin(){
        // The branches check both fields failing checkEmptyField first, then each field alone;
        // login runs only when both pass.
        if (!Metodos.checkEmptyField(txtUsername) && !Metodos.checkEmptyField(txtPassword)){
            Metodos.messageToast(context, getResources().getString(R.string.text_user_pass_empty));
        }
        else if(!Metodos.checkEmptyField(txtUsername)){
            Metodos.messageToast(context, getResources().getString(R.string.text_username_empty));
        }
        else if(!Metodos.checkEmptyField(txtPassword)) {
            Metodos.messageToast(context, getResources().getString(R.string.text_pass_empty));
        } else {
            login();
        }
    }

    private void login()
    {
        // Trimmed, so leading and trailing spaces never reach the service or the saved user data.
        username = txtUsername.getText().toString().trim();
        password = txtPassword.getText().toString().trim();

        ObjUser obj = new ObjUser();
        obj.Username = username;
        obj.Password = password;

        showLoading();
        wsLogin = new WsLogin(context, obj, this);
        // The reply comes back through wsFinish on this activity, which closes the progress dialog
        // shown above.
        wsLogin.execute();
    }

    private void showLoading(){
        dialog = Metodos.getProgressDialog(context, getResources().getString(R.string.text_initializing));
        dialog.show();
    }

    private void dismissLoading(){
        if(dialog!=null)
            dialog.dismiss();
    }

    private void EnableGps(){
            try{
                // Any exception in this block is caught and ignored, so a location failure never
                // stops the login screen from working.
                Metodos.comenzarLocalizacion(context);

                boolean gpsEn = Globals.locManager.isProviderEnabled( LocationManager.GPS_PROVIDER );
                boolean netEN = Globals.locManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER );
                // Settings open only when neither provider is enabled; with either one on, nothing
                // is shown.
                if (!gpsEn && !netEN){
                    Metodos.messageToast(context, getResources().getString(R.string.textEnableGps));
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
                }
            }catch (Exception ex){}
    }

    @Override
    public void wsFinish(Object result) {
        dismissLoading();
        ObjResUser res = (ObjResUser)result;
        if(res.Ok){
            Globals.session_open = true;
            // An Ok reply with id 0 is treated as a credential mismatch and gets the same message
            // as a failed reply.
            if(res.UserData.Id !=0) {
                // The typed username and password are stored with the returned profile, replacing
                // the reply's values before saving.
                res.UserData.Username = username;
                res.UserData.Password = password;
                Metodos.saveUserData(context,res.UserData);

                startActivity(new Intent(context, TransactionsActivity.class));
                // Finishing the login screen means Back from TransactionsActivity does not return
                // here.
                finish();
            } else {
                showErrorMessage("ATENCIÓN", "El usuario y/o contraseña no coinciden con alguno registrado en el sistema, intenta de nuevo con otro usuario o contraseña");
            }
        }
        else{
            // An empty ErrorMensaje is replaced with the mismatch title and text, while a null one
            // fails this equals check and is shown as is.
            if("".equals(res.ErrorMensaje)) {
                res.ErrorDescripcion = "El usuario y/o contraseña no coinciden con alguno registrado en el sistema, intenta de nuevo con otro usuario o contraseña";
                res.ErrorMensaje = "ATENCIÓN";
            }
            showErrorMessage(res.ErrorMensaje, res.ErrorDescripcion);
        }
    }

    private void showErrorMessage(String title, String message)
    {
        AlertDialog.Builder builder = Metodos.getDialogMessage(title, message, context);
        builder.setPositiveButton(R.string.text_Ok, (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
