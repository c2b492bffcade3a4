/*
 * Result for setting an end time, holding only the inherited status fields.
 */
package com.eldanix.suitcasetracking.Ws.wsObjRes;

public class ObjResSetEndtime extends ObjWsRes{

    public ObjResSetEndtime(){
        super();
    }
}
