/*
 * User query result, carrying user data with the inherited status fields.
 */
package com.eldanix.suitcasetracking.Ws.wsObjRes;

import com.eldanix.suitcasetracking.Obj.ObjUser;

public class ObjResUser extends ObjWsRes {
    public ObjUser UserData = new ObjUser();
}
