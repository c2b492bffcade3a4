/*
 * Catches any uncaught throwable, builds a text report of its stack trace plus device and firmware
 * fields from Build, and starts ActivityException with that report in the "error" extra. It then
 * ends its own process, so the report screen is what the user sees after a crash.
 */
package com.eldanix.suitcasetracking.Clases;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.eldanix.suitcasetracking.Views.ActivityException;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * It only acts once it has been set with Thread.setDefaultUncaughtExceptionHandler, and context
 * must be able to start an activity at crash time.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	// Separador de líneas
	final String LINE_SEPARATOR = "\n";
	
	// Contexto del activity
	Context context;
	
	// Constructor
	public ExceptionHandler(Context contextP) {
		this.context = contextP;
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		// Obtenemos la traza del error
		StringWriter stackTrace = new StringWriter();
		// PrintWriter into a StringWriter captures the full trace, including causes, as one
		// string.
		exception.printStackTrace(new PrintWriter(stackTrace));
		String trace = stackTrace.toString();
		
		// Obtenemos la información del dispositivo
		String brand = Build.BRAND;
		String device = Build.DEVICE;
		String model = Build.MODEL;
		String id = Build.ID;
		String product = Build.PRODUCT;
		
		// Obtenemos la información del firmware
		String sdk = Build.VERSION.SDK;
		String release = Build.VERSION.RELEASE;
		String incremental = Build.VERSION.INCREMENTAL;
		
		// Generamos el texto a mostrar en la pantalla
		StringBuilder reportStr = new StringBuilder();
		reportStr.append("************ Excepción no controlada ************");
		reportStr.append(LINE_SEPARATOR);
		reportStr.append(trace);
		reportStr.append(LINE_SEPARATOR);
		reportStr.append("****** Información del dispositivo ******");
		reportStr.append(LINE_SEPARATOR);
		reportStr.append("Marca: ");
		reportStr.append(brand);
		reportStr.append(LINE_SEPARATOR);
		reportStr.append("Dispositivo: ");
		reportStr.append(device);
		reportStr.append(LINE_SEPARATOR);
		reportStr.append("Modelo: ");
		reportStr.append(model);
		reportStr.append(LINE_SEPARATOR);
		reportStr.append("Identificador: ");
		reportStr.append(id);
		reportStr.append(LINE_SEPARATOR);
		reportStr.append("Producto: ");
		reportStr.append(product);
		reportStr.append(LINE_SEPARATOR);
		reportStr.append(LINE_SEPARATOR);
		reportStr.append("****** Firmware ******");
		reportStr.append(LINE_SEPARATOR);
		reportStr.append("SDK: ");
		reportStr.append(sdk);
		reportStr.append(LINE_SEPARATOR);
		reportStr.append("Revisi\ufffdn: ");
		reportStr.append(release);
		reportStr.append(LINE_SEPARATOR);
		reportStr.append("Incremental: ");
		reportStr.append(incremental);
		reportStr.append(LINE_SEPARATOR);
		reportStr.append(LINE_SEPARATOR);
		
		// Iniciamos la nueva activity y le enviamos la información de la excepcion
		Intent intent = new Intent(this.context, ActivityException.class);
		// The receiving activity reads the report under the key "error", so both sides must use
		// the same name.
		intent.putExtra("error", reportStr.toString());
		
		// The activity must be started before the process is killed, because nothing runs after
		// the kill.
		context.startActivity(intent);

		// Matamos el proceso para salir de la aplicación
		android.os.Process.killProcess(android.os.Process.myPid());
		// This only runs if killProcess has not already ended the process.
		System.exit(10);
	}
}
