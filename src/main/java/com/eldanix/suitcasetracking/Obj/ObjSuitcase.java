/*
 * Describes one suitcase by folio, type code and color code, and also holds full type and color
 * objects that are created up front.
 */
package com.eldanix.suitcasetracking.Obj;

public class ObjSuitcase {
    public int Id;
    public String Folio;
    public int IdRel;
    public int IdTransaction;
    public String TypeCode;
    public String ColorCode;
    public String Description;

    public ObjType oType = new ObjType();
    public ObjColor oColor = new ObjColor();
}
