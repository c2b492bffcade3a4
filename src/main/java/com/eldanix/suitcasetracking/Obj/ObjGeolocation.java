/*
 * A latitude and longitude pair stored as doubles.
 */
package com.eldanix.suitcasetracking.Obj;

public class ObjGeolocation {
    public double Latitude;
    public double Longitude;
}
