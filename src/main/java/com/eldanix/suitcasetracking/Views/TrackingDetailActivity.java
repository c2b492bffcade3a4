/*
 * Shows a read-only view of the tracking in Globals.currentTracking: folio, client, comments,
 * airline, station and delivery address. Everything is read once during onCreate. The shared
 * object must already be set before this screen starts, with its client, airline, station and
 * delivery-address objects present. The toolbar Up button closes the screen.
 */
package com.eldanix.suitcasetracking.Views;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.eldanix.suitcasetracking.Clases.ExceptionHandler;
import com.eldanix.suitcasetracking.Clases.Globals;
import com.eldanix.suitcasetracking.Obj.ObjTracking;
import com.eldanix.suitcasetracking.R;

public class TrackingDetailActivity extends AppCompatActivity {

    private TabLayout tabLayout;

    private AppBarLayout appBarLayout;
    private ViewPager viewPager;
    private TextView lblName,lblPhone,lblComments,lblStreet,lblNumInt,lblNumExt,lblCrossings,lblState,lblNeightboorhood;
    private TextView lblMunicipality,lblPostcode,lblCommentsAdd,lblAirlineName,lblAirlineAddress,lblStationName,lblfolio;
    Button btnAdd;
    Context context;
    Toolbar toolbar;
    ObjTracking oTracking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracking_detail);
        // Installed as the process-wide default before the views are filled, so an exception
        // thrown later in setDetailData goes to ExceptionHandler rather than being caught here.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        initializeComponents();
    }

    private void initializeComponents()
    {
        context=this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        lblName = (TextView) findViewById(R.id.lblClient);
        lblPhone = (TextView) findViewById(R.id.lblPhone);
        lblComments = (TextView) findViewById(R.id.lblComments);
        lblStreet = (TextView) findViewById(R.id.lblStreet);
        lblNumInt = (TextView) findViewById(R.id.lblNumInt);
        lblNumExt = (TextView) findViewById(R.id.lblNoExt);
        lblCrossings = (TextView) findViewById(R.id.lblCrossings);
        lblState = (TextView) findViewById(R.id.lblState);
        lblNeightboorhood = (TextView) findViewById(R.id.lblNeightboorhood);
        lblMunicipality = (TextView) findViewById(R.id.lblMun);
        lblPostcode = (TextView) findViewById(R.id.lblPostCode);
        lblCommentsAdd = (TextView) findViewById(R.id.lblCommentsAddress);
        lblAirlineName = (TextView) findViewById(R.id.lblAirlineName);
        lblAirlineAddress= (TextView) findViewById(R.id.lblAirlineAddress);
        lblStationName = (TextView) findViewById(R.id.lblStationName);
        lblfolio=(TextView) findViewById(R.id.lblfolio);
        // This is the shared object itself. The labels are filled only once, so later changes to
        // its fields are not shown until the screen is recreated.
        oTracking= Globals.currentTracking;
        setTitle("Detalles de entrega");
        setDetailData();
    }


    /**
     * Nothing here is caught: a null oTracking, or a null client, airline, station or address
     * object, throws on first access. Null name parts are concatenated as "null".
     */
    private void setDetailData() {
        // A folio of 125 is shown as "Transacción: #125".
        lblfolio.setText("Transacción: #"+oTracking.Folio);
        lblName.setText(oTracking.oClientDetails.FirstName+" "+oTracking.oClientDetails.LastName);
        lblPhone.setText(oTracking.oClientDetails.Phone);
        lblComments.setText(oTracking.Comments);
        lblAirlineName.setText(oTracking.oAirline.Name);
        lblAirlineAddress.setText(oTracking.oAirline.Address);
        lblStationName.setText(oTracking.oStation.Name);
        lblStreet.setText(oTracking.oDeliveryAddress.Street);
        lblNumInt.setText(oTracking.oDeliveryAddress.NumInt);
        lblNumExt.setText(oTracking.oDeliveryAddress.NumExt);
        lblCrossings.setText(oTracking.oDeliveryAddress.Crossing);
        lblState.setText(oTracking.oDeliveryAddress.StateStr);
        lblMunicipality.setText(oTracking.oDeliveryAddress.MunicipalityStr);
        // String.valueOf turns the postcode into text. If the postcode is numeric, passing it
        // straight to setText would pick the overload that treats the number as a string resource
        // ID.
        lblPostcode.setText(String.valueOf(oTracking.oDeliveryAddress.Postcode));
        lblNeightboorhood.setText(oTracking.oDeliveryAddress.Neightborhood);
        lblCommentsAdd.setText(oTracking.oDeliveryAddress.Comments);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        // Up finishes the screen, and the item is still passed on to the superclass.
        if (id== android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
