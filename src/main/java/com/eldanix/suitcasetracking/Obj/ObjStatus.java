/*
 * Holds a status id with its description and color string.
 */
package com.eldanix.suitcasetracking.Obj;

public class ObjStatus {
    public int Id;
    public String Description;
    public String Color;
    public ObjStatus(){

    }
}
