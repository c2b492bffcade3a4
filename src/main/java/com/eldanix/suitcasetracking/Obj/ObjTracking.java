/*
 * Holds one tracking record: folio, status, client and delivery address, zone, airline, station
 * and the suitcase list. Every nested object and the list are created with the record, so screens
 * can read and fill their fields without null checks.
 */
package com.eldanix.suitcasetracking.Obj;

import java.util.ArrayList;
import java.util.List;

public class ObjTracking {

    public int Id;
    public String Folio;
    public String Date;
    public String NoExp;
    /**
     * Status code: the filter screen maps 1 to 5 from info received through delivered; identifying
     * baggage sets 2 and ending the trip sets 5.
     */
    public int Status;
    public int Client;
    public int ClientAddress;
    public String Comments;
    public String Consecutive;
    public int IdZone;
    public ObjZone oZone = new ObjZone();
    public ObjAirline oAirline = new ObjAirline();
    public ObjStation oStation = new ObjStation();


    public String ClientFullName;
    public  String ClientAddressString;
    public ObjClient oClientDetails = new ObjClient();
    public ObjAddress oDeliveryAddress= new ObjAddress();
    public List<ObjSuitcase> SuitCaseList = new ArrayList<>();
    public String AccountFullName;
    public String AirlineCode;
    public String StationCode;
    public String Bdo;
    public String Base;
    public String encryptedText;
    public String User;
    public int UserId;
    public String StatusColor;
    public String StatusDescription;


    public ObjTracking (){

    }
}
