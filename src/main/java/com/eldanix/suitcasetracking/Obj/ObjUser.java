/*
 * Holds a user's identity, contact, role and permission fields; most strings default to empty and
 * Active to false, while Password, Permission and Level start null.
 */
package com.eldanix.suitcasetracking.Obj;

public class ObjUser {
    public int Id = 0;
    public String FirstName = "";
    public String Username = "";
    public String LastName = "";
    public String SecondLastName = "";
    public String Email = "";
    public String Profile = "";
    public String Password;
    public boolean Active = false;
    public String Role = "";
    public String Permission;
    public String Level;
    public int GenericRole = 0;
    public String From = "";
    public String Phone = "";
    public String AdditionalData = "";


    public ObjUser() {

    }
}
