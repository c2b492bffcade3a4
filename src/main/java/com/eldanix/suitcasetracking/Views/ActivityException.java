/*
 * Shows an error message in a single label, taken from the "error" extra of the Intent that opened
 * the screen.
 */
package com.eldanix.suitcasetracking.Views;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.eldanix.suitcasetracking.R;

public class ActivityException extends AppCompatActivity {
    Context context;
    private TextView lblError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_exception);
        InitializeComponents();
    }
    private void InitializeComponents() {
        lblError = (TextView) findViewById(R.id.lblError);
        // If the extra is missing, getStringExtra returns null and the label shows empty text.
        lblError.setText(getIntent().getStringExtra("error"));
    }
}
