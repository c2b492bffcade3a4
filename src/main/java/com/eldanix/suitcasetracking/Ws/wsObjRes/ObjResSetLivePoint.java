/*
 * Result for setting a live point, adding nothing to the inherited status fields.
 */
package com.eldanix.suitcasetracking.Ws.wsObjRes;

public class ObjResSetLivePoint extends ObjWsRes{

    public ObjResSetLivePoint(){
        super();
    }
}
