/*
 * Transaction query result, carrying tracking data besides the inherited status fields.
 */
package com.eldanix.suitcasetracking.Ws.wsObjRes;

import com.eldanix.suitcasetracking.Obj.ObjTracking;

public class ObjResGetTransaction  extends ObjWsRes{
    public ObjTracking oTracking = new ObjTracking();

}
