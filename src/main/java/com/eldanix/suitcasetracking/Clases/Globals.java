/*
 * Keeps app-wide state in static fields: server settings, session flags, a deliveries list,
 * location values and the object currently being worked on. Any class reads and writes them
 * directly, so a value stays until something reassigns it or the process ends.
 */
package com.eldanix.suitcasetracking.Clases;

import android.location.Location;
import android.location.LocationManager;

import com.eldanix.suitcasetracking.Obj.ObjLive;
import com.eldanix.suitcasetracking.Obj.ObjSuitcase;
import com.eldanix.suitcasetracking.Obj.ObjTracking;

import java.util.ArrayList;
import java.util.List;

public class Globals {
    // Login
    public static String serverHost = "tracking.example";
    public static String urlLogin = "tracking.example";
    public static boolean informeOpen = false;

    // Session
    public static boolean session_open = true;

    // Lista de entregas multiples
    public static List<ObjTracking> deliveriesList = new ArrayList<>();

    // Ubicacion
    public static Location loc = null;
    public static double latitud = 0;
    public static double longitud = 0;
    public static double precision = 0;
    public static Location currentLocation = null;

    public static LocationManager locManager;

    //Object tracking
    public static ObjTracking currentTracking;

    //Object suitcase
    public static ObjSuitcase suitcase;

    //Object current live
    public static ObjLive currentLive;
}
