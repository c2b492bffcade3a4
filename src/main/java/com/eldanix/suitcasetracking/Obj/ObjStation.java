/*
 * Holds a station's name and code with its id and transaction id.
 */
package com.eldanix.suitcasetracking.Obj;

public class ObjStation {
    public int Id;
    public int IdTransaction;
    public String Name;
    public String Code;

    public ObjStation(){

    }
}
