/*
 * Turns an EditText into a date field: tapping it opens a DatePickerDialog set to the last chosen
 * date, and a chosen date is stored in the calendar and written back into the field as text.
 */
package com.eldanix.suitcasetracking.Clases;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePickerClass {

    /**
     * Starts at the current time and keeps the last picked date, which is why the dialog reopens
     * on it.
     */
    final Calendar myCalendar = Calendar.getInstance();
    EditText txtDate;
    Context context;

    public DatePickerClass(Context context, EditText txtControl) {
        //Context
        this.context = context;
        // EditText Control
        this.txtDate = txtControl;
        //Click txt
        txtControl.setOnClickListener(clickDate);

    }

    View.OnClickListener clickDate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new DatePickerDialog(context, date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    };

    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            myCalendar.set(Calendar.YEAR, year);
            // The month is zero-based both in DatePicker and in Calendar, so it is passed on
            // unchanged.
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }
    };

    private void updateLabel() {

        String myFormat = "dd/MM/yyyy";
        // Two-digit day and month and a four-digit year; Locale.US keeps the digits ASCII whatever
        // the device language is.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        txtDate.setText(sdf.format(myCalendar.getTime()));
    }

}
