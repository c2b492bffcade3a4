/*
 * Lets the user pick a date and a status, and hands them back to the calling screen as an activity
 * result. initializeComponents binds the views, then setOnClickListeners wires up the close label,
 * the filter and undo buttons, a date picker on the date field, and the text and spinner
 * listeners. Those listeners keep the Status field current and show or hide the undo button. On
 * filter, getData returns RESULT_OK with "date" and "status" extras, or RESULT_CANCELED when both
 * are empty.
 */
package com.eldanix.suitcasetracking.Views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.eldanix.suitcasetracking.Clases.DatePickerClass;
import com.eldanix.suitcasetracking.Clases.ExceptionHandler;
import com.eldanix.suitcasetracking.R;

public class ActivityFilters extends AppCompatActivity {

    private EditText txtDate;
    private Button btnFiltrar, btnUndoFilter;
    private TextView lblClose;
    private Spinner spnStatus;
    Toolbar mToolbar;
    private Context context;
    String date = "";
    /**
     * Status code chosen in the spinner, where 0 means none; getData and shouldshowUndoButton both
     * read it.
     */
    int Status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filters);
        // Sends uncaught exceptions on threads without their own handler to ExceptionHandler; it
        // is set before the views are bound, so errors during setup are caught too.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        initializeComponents();
    }

    private void initializeComponents() {
        context = this;
        setActionBar();
        //Buttons
        btnFiltrar = (Button) findViewById(R.id.btnFiltrar);
        btnUndoFilter = (Button) findViewById(R.id.btnUndoFilter);
        //editext
        txtDate = (EditText) findViewById(R.id.txtDate);
        //spinner
        spnStatus = (Spinner) findViewById(R.id.spnStatus);
        // Must run after all the lookups above, because it attaches listeners to those views.
        setOnClickListeners();
    }

    private void setActionBar() {
        mToolbar = (Toolbar) findViewById(R.id.activityToolbar);
        setSupportActionBar(mToolbar);
        // lblClose sits inside the toolbar, so it is looked up on mToolbar; setOnClickListeners
        // needs it to be non-null.
        lblClose = (TextView) mToolbar.findViewById(R.id.lblClose);
    }

    private void setOnClickListeners() {
        lblClose.setOnClickListener(clickClose);
        btnFiltrar.setOnClickListener(clickFilter);
        btnUndoFilter.setOnClickListener(clickUndo);
        new DatePickerClass(context, txtDate);
        txtDate.addTextChangedListener(textChangeListener);
        spnStatus.setOnItemSelectedListener(spnStatusSelected);
    }

    private View.OnClickListener clickClose = v -> finish();
    private View.OnClickListener clickFilter = v -> {getData(); };
    /**
     * Undo clears both fields and finishes without calling setResult, so the caller gets the
     * default RESULT_CANCELED.
     */
    private View.OnClickListener clickUndo = v -> {clear(); finish();};

    private void shouldshowUndoButton() {
        // The button is hidden only when the date field is empty and Status is 0; setting either
        // filter shows it.
        if(txtDate.getText().length() <= 0 && Status == 0){
            btnUndoFilter.setVisibility(View.GONE);
        }else{
            btnUndoFilter.setVisibility(View.VISIBLE);
        }
    }

    private void clear() {
        txtDate.setText("");
        spnStatus.setSelection(0);
    }

    private void getData() {
        Intent i = new Intent();

        // Trimmed, so a date made only of spaces counts as empty.
        date = txtDate.getText().toString().trim();
        // Example: an empty date with status 0 gives RESULT_CANCELED and no extras, while a date
        // with status 0 still returns RESULT_OK and carries status 0.
        if(date.equalsIgnoreCase("") && Status == 0)
            setResult(RESULT_CANCELED, i);
        else{
            i.putExtra("date", date);
            i.putExtra("status", Status);
            setResult(RESULT_OK, i);
        }
        finish();
    }

    /**
     * String ids in spinner order; onItemSelected reads values[position], so the spinner's entries
     * must follow this six-item order and never exceed it.
     */
    int[] values = new int[]{
            R.string.text_select_one,
            R.string.text_info_received,
            R.string.text_bag_identified,
            R.string.text_pending,
            R.string.text_bag_sending,
            R.string.text_delivered
    };

    private AdapterView.OnItemSelectedListener spnStatusSelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, android.view.View v, int position, long id) {
            // Example: position 3 reads text_pending and sets Status to 3; an id that matches no
            // case leaves Status unchanged.
            switch(values[position]){
                case R.string.text_select_one:
                    Status = 0;
                    break;
                case R.string.text_info_received:
                    Status = 1;
                    break;
                case R.string.text_bag_identified:
                    Status = 2;
                    break;
                case R.string.text_pending:
                    Status = 3;
                    break;
                case R.string.text_bag_sending:
                    Status = 4;
                    break;
                case R.string.text_delivered:
                    Status = 5;
                    break;
            }
            shouldshowUndoButton();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private TextWatcher textChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Rechecks after every edit, including clear() emptying the field, so the undo button
            // follows the date field.
            shouldshowUndoButton();
        }
    };
}
