/*
 * Holds a color code and description tied to a suitcase id.
 */
package com.eldanix.suitcasetracking.Obj;

public class ObjColor {
    public int Id;
    public String Code;
    public String Description;
    public int IdSuitCase;
    public int IdTransaction;
}
