/*
 * Status and error fields that every shown result type extends, defaulting to not ok with empty
 * error texts.
 */
package com.eldanix.suitcasetracking.Ws.wsObjRes;

public class ObjWsRes {
    public Boolean Ok=false;
    public String ErrorCodigo="";
    public String ErrorDescripcion="";
    public String ErrorMensaje="";
    public Boolean Hit=false;
}
