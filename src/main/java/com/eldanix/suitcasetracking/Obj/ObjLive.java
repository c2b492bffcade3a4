/*
 * Groups a list of ids with origin and destination points and with start, end and date strings
 * kept as text; the list and both points are created up front, so none of them starts null.
 */
package com.eldanix.suitcasetracking.Obj;

import java.util.ArrayList;
import java.util.List;

public class ObjLive {
    public List<Integer> Ids = new ArrayList<>();
    public ObjGeolocation Origin = new ObjGeolocation();
    public ObjGeolocation Destination = new ObjGeolocation();
    public int IdGruop;
    public int Id;
    public int IdTran;
    public String StartTime;
    public String Date;
    public String EndTime;
    public ObjLive(){

    }
}
