/*
 * Activity that only inflates the activity_detalle_reporte layout when created and adds no other
 * behaviour.
 */
package com.eldanix.suitcasetracking;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class DetalleReporte extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_reporte);
    }
}
