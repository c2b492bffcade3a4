/*
 * One geolocation point tied to IdRel, with its time kept as a string.
 */
package com.eldanix.suitcasetracking.Obj;

public class ObjLivePoint {
    public int Id;
    public int IdRel;
    public ObjGeolocation Point = new ObjGeolocation();
    public String time;

    public ObjLivePoint(){
    }
}
