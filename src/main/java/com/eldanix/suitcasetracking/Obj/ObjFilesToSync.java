/*
 * Wraps a list of ObjPicture entries that starts empty rather than null.
 */
package com.eldanix.suitcasetracking.Obj;

import java.util.ArrayList;
import java.util.List;

public class ObjFilesToSync {
    public List<ObjPicture> filesList = new ArrayList<>();
    public ObjFilesToSync(){

    }
}
