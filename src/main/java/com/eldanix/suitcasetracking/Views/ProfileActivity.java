/*
 * Shows the profile held in the ObjUser returned by Metodos.getUserData, read once when the screen
 * is created; the toolbar Up button closes the screen.
 */
package com.eldanix.suitcasetracking.Views;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.eldanix.suitcasetracking.Clases.Metodos;
import com.eldanix.suitcasetracking.Obj.ObjUser;
import com.eldanix.suitcasetracking.R;

public class ProfileActivity extends AppCompatActivity
{
    private TextView lblEmail,lblProfile,lblFrom,lblRole,lblGenericRole,lblPhone,lblName;
    private Toolbar toolbar;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        initializeComponents();
    }

    private void initializeComponents() {
        context=this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Perfil de usuario");
        lblEmail = (TextView) findViewById(R.id.lblEmail);
        lblProfile = (TextView) findViewById(R.id.lblProfile);
        lblFrom = (TextView) findViewById(R.id.lblFrom);
        lblRole = (TextView) findViewById(R.id.lblRole);
        lblPhone = (TextView) findViewById(R.id.lblPhone);
        lblName = (TextView) findViewById(R.id.txtName);
        // The data is read only here, so the labels do not change if the stored user changes while
        // the screen is open.
        ObjUser obj= Metodos.getUserData(context);
        setData(obj);
    }

    /**
     * Any exception, including one from a null obj, is swallowed, and labels not yet set keep
     * their layout text. A null name part is concatenated as "null", e.g. FirstName "Ana" with no
     * LastName shows "Ana null".
     */
    private void setData(ObjUser obj) {
        try {
            lblEmail.setText(obj.Email);
            lblProfile.setText(obj.Profile);
            lblFrom.setText(obj.From);
            lblRole.setText(obj.Role);
            lblPhone.setText(obj.Phone);
            lblName.setText(obj.FirstName+" "+obj.LastName);
        }
        catch (Exception e){
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        // Up finishes the screen, and the item is still passed on to the superclass.
        if (id== android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
