/*
 * Plain holder for an airline's id, name, code, address and status flag.
 */
package com.eldanix.suitcasetracking.Obj;

public class ObjAirline {
    public int Id;
    public int IdTransaction;
    public String Name;
    public String Code;
    public String Address;
    public boolean Status;
}
