/*
 * Holds a zone with airline and station codes, a type and a rate; unlike in ObjTracking, its
 * airline and station objects start null.
 */
package com.eldanix.suitcasetracking.Obj;

public class ObjZone {
    public int Id;
    public int IdTransaction;
    public String AirlineCode;
    public String StationCode;
    public String Name;
    public int Type;
    public String TypeString;
    public String Description;
    public String Rate;
    public ObjAirline oAirline;
    public ObjStation oStation;

    public ObjZone(){

    }
}
