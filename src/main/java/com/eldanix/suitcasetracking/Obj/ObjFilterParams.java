/*
 * Holds client name, date and status filter values, defaulting to empty strings and zero.
 */
package com.eldanix.suitcasetracking.Obj;

public class ObjFilterParams {
    public String ClientName = "";
    public String Date = "";
    public int Status = 0;
}
