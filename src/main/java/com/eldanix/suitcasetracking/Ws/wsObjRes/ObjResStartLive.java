/*
 * Result of starting a live session, adding a live id that stays 0 until set.
 */
package com.eldanix.suitcasetracking.Ws.wsObjRes;

public class ObjResStartLive extends ObjWsRes {
    public int IdLive=0;

    public ObjResStartLive(){
        super();
    }
}
