/*
 * Service result that carries a list of pictures along with the inherited status fields.
 */
package com.eldanix.suitcasetracking.Ws.wsObjRes;

import com.eldanix.suitcasetracking.Obj.ObjPicture;

import java.util.ArrayList;
import java.util.List;

public class ObjResFile extends ObjWsRes {
    public List<ObjPicture> list = new ArrayList<>();
}
