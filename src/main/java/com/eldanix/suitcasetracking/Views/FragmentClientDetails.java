/*
 * Fills a read-only details screen from Globals.currentTracking: client name and phone, comments,
 * airline, station and the full delivery address. The add button asks for confirmation, then
 * appends the current tracking to Globals.deliveriesList and finishes the host activity. onResume
 * hides that button unless the tracking status is exactly 2.
 */
package com.eldanix.suitcasetracking.Views;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eldanix.suitcasetracking.Clases.Globals;
import com.eldanix.suitcasetracking.Obj.ObjTracking;
import com.eldanix.suitcasetracking.R;

public class FragmentClientDetails extends Fragment {

    Button btnAdd;
    Context context;
    private TextView lblName, lblPhone, lblComments, lblStreet, lblNumInt, lblNumExt, lblCrossings, lblState,
            lblMunicipality, lblNeightboorhood, lblPostcode, lblCommentsAdd;
    private TextView lblAirlineName, lblAirlineAddress, lblStationName;

    /**
     * A reference to the shared current tracking, not a copy, so the object added to
     * deliveriesList is this same instance.
     */
    ObjTracking oTracking;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_details, container, false);
        initializeComponents(v);
        return v;
    }

    private void initializeComponents(View v)
    {
        context = v.getContext();
        btnAdd = v.findViewById(R.id.btnAdd);
        lblName = (TextView) v.findViewById(R.id.lblClient);
        lblPhone = (TextView) v.findViewById(R.id.lblPhone);
        lblComments = (TextView) v.findViewById(R.id.lblComments);
        lblStreet = (TextView) v.findViewById(R.id.lblStreet);
        lblNumInt = (TextView) v.findViewById(R.id.lblNumInt);
        lblNumExt = (TextView) v.findViewById(R.id.lblNoExt);
        lblCrossings = (TextView) v.findViewById(R.id.lblCrossings);
        lblState = (TextView) v.findViewById(R.id.lblState);
        lblNeightboorhood = (TextView) v.findViewById(R.id.lblNeightboorhood);
        lblMunicipality = (TextView) v.findViewById(R.id.lblMun);
        lblPostcode = (TextView) v.findViewById(R.id.lblPostCode);
        lblCommentsAdd = (TextView) v.findViewById(R.id.lblCommentsAddress);
        lblAirlineName = (TextView) v.findViewById(R.id.lblAirlineName);
        lblAirlineAddress = (TextView) v.findViewById(R.id.lblAirlineAddress);
        lblStationName = (TextView) v.findViewById(R.id.lblStationName);

        // Must be set before the view is built, since setDetailData reads it and its nested
        // client, airline, station and address objects.
        oTracking = Globals.currentTracking;

        btnAdd = v.findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(clickAdd);
        setDetailData();
    }

    private View.OnClickListener clickAdd = v -> AddToCart();

    private void setDetailData(){
        // The name is first and last name joined by one space; a null part would print as the text
        // null.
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
        // String.valueOf turns the postcode into text, because setText given a bare int would
        // treat it as a string resource id.
        lblPostcode.setText(String.valueOf(oTracking.oDeliveryAddress.Postcode));
        lblNeightboorhood.setText(oTracking.oDeliveryAddress.Neightborhood);
        lblCommentsAdd.setText(oTracking.oDeliveryAddress.Comments);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the button only for status 2. For example, status 1 or 3 hides it, while status 2
        // leaves it as laid out.
        if(oTracking.Status >= 3 || oTracking.Status < 2){
            btnAdd.setVisibility(View.GONE);
        }
    }

    private void AddToCart(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(getString(R.string.text_add_report));
        dialog.setMessage(getString(R.string.text_like_to_add));
        // Not cancelable, so the dialog closes only through Accept or Cancel.
        dialog.setCancelable(false);
        dialog.setPositiveButton(getString(R.string.text_accept), (dialogo1, id) -> updateStatus());
        dialog.setNegativeButton(getString(R.string.text_cancel), (dialog1, which) -> dialog1.cancel());
        dialog.show();
    }

    private void updateStatus(){
        // Appends the shared tracking object to the global list and closes the host activity;
        // nothing is written to storage in this method.
        Globals.deliveriesList.add(oTracking);
        getActivity().finish();
    }
}
