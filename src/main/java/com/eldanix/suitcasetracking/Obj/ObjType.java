/*
 * Holds a suitcase type's code and description plus a zipper flag.
 */
package com.eldanix.suitcasetracking.Obj;

public class ObjType {
    public int Id;
    public String Code;
    public String Description;
    public boolean HazZipper;
    public int IdSuitCase;
    public int IdTransaction;
}
