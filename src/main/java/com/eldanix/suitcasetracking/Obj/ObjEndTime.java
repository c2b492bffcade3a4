/*
 * Carries a trip's end time and comment; Serializable so AlmostDoneActivity can receive it as an
 * Intent extra.
 */
package com.eldanix.suitcasetracking.Obj;

import java.io.Serializable;

public class ObjEndTime implements Serializable {
    public int IdTran;
    public int IdUser;
    public String EndTime;
    public String Comment;

    public ObjEndTime(){

    }
}
