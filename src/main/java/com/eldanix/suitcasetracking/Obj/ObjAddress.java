/*
 * Holds a postal address as public fields: street details, numeric postcode, municipality, state
 * and client ids, the text forms of municipality, state and country, and coordinates kept as
 * strings.
 */
package com.eldanix.suitcasetracking.Obj;

public class ObjAddress {
    public int Id;
    public int IdTransaction;
    public String Crossing;
    public String Street;
    public String NumInt;
    public String NumExt;
    public String Neightborhood;
    public int Postcode;
    public int Municipality;
    public int State;
    public int Client;
    public String MunicipalityStr;
    public String StateStr;
    public String CountryStr;
    public String Longitude;
    public String Latitude;
    public String Comments;
}
