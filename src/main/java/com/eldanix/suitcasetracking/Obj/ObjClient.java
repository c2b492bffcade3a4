/*
 * Holds a client's contact and login fields, with state and municipality kept both as numbers and
 * as text.
 */
package com.eldanix.suitcasetracking.Obj;

public class ObjClient {
    public int Id;
    public int IdTransaction;
    public String FirstName;
    public String LastName;
    public String Email;
    public String Password;
    public String RegistrationDate;
    public int Municipality;
    public String Phone;
    public int State;
    public String StateStr;
    public String MunicipalityStr;

    /**
     * Created along with the client, so callers can set address fields without a null check.
     */
    public ObjAddress oAddress = new ObjAddress();
}
