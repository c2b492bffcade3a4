/*
 * Menu option built from an id and a name; Icon stays zero unless it is set later.
 */
package com.eldanix.suitcasetracking.Obj;

public class ObjMenu {
    public int Id;
    public String OptionName;
    public int Icon;

    public ObjMenu(int id, String OptionName) {
        Id = id;
        this.OptionName = OptionName;
    }

}
