/*
 * Status query result, adding tracking data to the inherited status fields.
 */
package com.eldanix.suitcasetracking.Ws.wsObjRes;

import com.eldanix.suitcasetracking.Obj.ObjTracking;

public class ObjResStatus extends ObjWsRes {
    public ObjTracking objTracking = new ObjTracking();
}
