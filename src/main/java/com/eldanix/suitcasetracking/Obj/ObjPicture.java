/*
 * Holds one picture's raw bytes with its name, extension, MIME type and status, plus the ids of
 * its suitcase and transaction.
 */
package com.eldanix.suitcasetracking.Obj;

public class ObjPicture {
    public int Id;
    public int IdSuitCase;
    public int IdTransaction;
    public String Name;
    public String Extension;
    public String Mime;
    public byte[] Data;
    public int Status;

    public ObjPicture(){
    }
}
