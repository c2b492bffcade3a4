/*
 * Sends a SOAP request carrying an encrypted text and turns the reply into an ObjTracking with
 * nested client, address, airline, station, zone and suitcase objects. doWork builds the request
 * from the ObjTracking passed as params and hands it to SendRequest; onResult reads the WsRes of a
 * request, walks the top-level properties of the reply, and sends each nested SoapObject to a
 * private Get* helper. The helpers call each other where the reply nests: GetClientDetails reuses
 * GetDeliveryAddress, GetZone reuses GetAirline and GetStation, and GetSuitCaseList calls
 * GetSuitCase, which calls GetType and GetColor. The assembled ObjResGetTransaction, or a copy of
 * the error, is passed to onWsFinishCallBack.
 */
package com.eldanix.suitcasetracking.Ws;

import android.content.Context;

import com.eldanix.suitcasetracking.Clases.Globals;
import com.eldanix.suitcasetracking.Clases.Interfaces;
import com.eldanix.suitcasetracking.Obj.ObjAddress;
import com.eldanix.suitcasetracking.Obj.ObjAirline;
import com.eldanix.suitcasetracking.Obj.ObjClient;
import com.eldanix.suitcasetracking.Obj.ObjColor;
import com.eldanix.suitcasetracking.Obj.ObjStation;
import com.eldanix.suitcasetracking.Obj.ObjSuitcase;
import com.eldanix.suitcasetracking.Obj.ObjTracking;
import com.eldanix.suitcasetracking.Obj.ObjType;
import com.eldanix.suitcasetracking.Obj.ObjZone;
import com.eldanix.suitcasetracking.Ws.wsObjRes.ObjResGetTransaction;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * SOAP call for the GetTransaction operation. Its params object must be an ObjTracking, because
 * doWork casts it before reading encryptedText.
 */
public class WsGetTransaction extends WsBase<Object> {

    /**
     * Sets MethodName and NAMESPACE after the base constructor runs. doWork reads both when it
     * builds the SoapObject, so the two must name the same operation the server exposes.
     */
    public WsGetTransaction(Context contextP, Object params, Interfaces.OnWsFinish onFinishParam) {
        super(contextP, params, onFinishParam);
        MethodName = "GetTransaction";
        NAMESPACE = "http://tracking-service.example/";
    }

    @Override
    public WsRes doWork() {
        WsRes result = new WsRes();
        try {
            // A params object of another type throws ClassCastException here, and a null params
            // throws NullPointerException on the next line. Both are caught below and reported as
            // AND01 instead of escaping doWork.
            ObjTracking params = (ObjTracking) _params;
            SoapObject request = new SoapObject(NAMESPACE, MethodName);
            // The only argument sent is the encrypted text, under the element name encryptedText.
            // The other fields of the ObjTracking are not sent.
            request.addProperty("encryptedText", params.encryptedText);
            // The endpoint is rebuilt from Globals.serverHost on each call, so a change to that
            // host takes effect on the next request without a new instance.
            String url = "https://" + Globals.serverHost + "/SuiteCaseService/tracking.asmx";
            // The WsRes from SendRequest replaces the empty one created above. Ok, the error
            // fields and WsResponse therefore come from the base class.
            result = SendRequest(url, request);

        } catch (Exception ex) {
            // Any failure while building or sending becomes a result with Ok false and code AND01.
            // If the exception has no message, string concatenation appends the text "null" to the
            // description.
            result.Ok = false;
            result.ErrorCodigo = "AND01";
            result.ErrorDescripcion = "Error doWork: \n" + ex.getMessage();
        }
        return result;
    }

    @Override
    public void onResult(WsRes result) {
        // Built fresh on every call. On the success path only oTracking is filled and Ok may be
        // set. The error fields keep whatever ObjResGetTransaction starts with.
        ObjResGetTransaction oRes = new ObjResGetTransaction();
        if (result.Ok) {
            // The number of direct child elements of the reply. A reply with no children skips all
            // parsing, and Ok stays as the result object was initialised.
            int paramsCount = result.WsResponse.getPropertyCount();
            if (paramsCount > 0) {
                // One PropertyInfo is reused for every index. getPropertyInfo overwrites its name
                // on each pass, so only the current child's name is read inside the loop.
                PropertyInfo prop = new PropertyInfo();
                for (int i = 0; i < paramsCount; i++) {
                    result.WsResponse.getPropertyInfo(i, prop);
                    // Names are matched exactly and case-sensitively. "idzone" and "zone" are
                    // lowercase while the other keys are capitalised, and any element not listed
                    // is skipped silently.
                    switch (prop.name) {
                        case "Id":
                            // The value is fetched again by name rather than by index i. The text
                            // is then parsed, so "42" gives Id 42, and non-numeric text throws
                            // NumberFormatException, which onResult does not catch.
                            oRes.oTracking.Id = Integer.parseInt(result.WsResponse.getPrimitiveProperty(prop.name).toString());
                            break;
                        case "UserID":
                            // String.valueOf turns a null primitive into the text "null", and
                            // Integer.parseInt then throws. Here the numeric fields go through the
                            // same parse whether or not the value is null.
                            oRes.oTracking.UserId = Integer.parseInt(String.valueOf(result.WsResponse.getPrimitiveProperty(prop.name)));
                            break;
                        case "Status":
                            oRes.oTracking.Status = Integer.parseInt(String.valueOf(result.WsResponse.getPrimitiveProperty(prop.name)));
                            break;
                        case "Bdo":
                            // String fields are stored as the text form of the primitive. A
                            // missing value arrives as the literal "null" rather than a Java null.
                            oRes.oTracking.Bdo = String.valueOf(result.WsResponse.getPrimitiveProperty(prop.name));
                            break;
                        case "User":
                            oRes.oTracking.User = String.valueOf(result.WsResponse.getPrimitiveProperty(prop.name));
                            break;
                        case "Folio":
                            oRes.oTracking.Folio = String.valueOf(result.WsResponse.getPrimitiveProperty(prop.name));
                            break;
                        case "Base":
                            oRes.oTracking.Base = String.valueOf(result.WsResponse.getPrimitiveProperty(prop.name));
                            break;
                        case "Client":
                            oRes.oTracking.Client = Integer.parseInt(result.WsResponse.getPrimitiveProperty(prop.name).toString());
                            break;
                        case "ClientFullname":
                            oRes.oTracking.ClientFullName = String.valueOf(result.WsResponse.getPrimitiveProperty(prop.name));
                            break;
                        case "ClientAddress":
                            // ClientAddress holds a numeric identifier, while ClientAddressString
                            // below holds the readable form. Both come from separate reply
                            // elements.
                            oRes.oTracking.ClientAddress = Integer.parseInt(String.valueOf(result.WsResponse.getPrimitiveProperty(prop.name)));
                            break;
                        case "ClientAddressString":
                            oRes.oTracking.ClientAddressString = String.valueOf(result.WsResponse.getPrimitiveProperty(prop.name));
                            break;
                        case "AccountFullname":
                            oRes.oTracking.AccountFullName = String.valueOf(result.WsResponse.getPrimitiveProperty(prop.name));
                            break;
                        case "Noexp":
                            oRes.oTracking.NoExp = String.valueOf(result.WsResponse.getPrimitiveProperty(prop.name));
                            break;
                        case "StationCode":
                            oRes.oTracking.StationCode = String.valueOf(result.WsResponse.getPrimitiveProperty(prop.name));
                            break;
                        case "StatusDescription":
                            oRes.oTracking.StatusDescription = String.valueOf(result.WsResponse.getPrimitiveProperty(prop.name));
                            break;
                        case "StatusColor":
                            oRes.oTracking.StatusColor = String.valueOf(result.WsResponse.getPrimitiveProperty(prop.name));
                            break;
                        case "Consecutive":
                            oRes.oTracking.Consecutive = String.valueOf(result.WsResponse.getPrimitiveProperty(prop.name));
                            break;
                        case "Comments":
                            oRes.oTracking.Comments = String.valueOf(result.WsResponse.getPrimitiveProperty(prop.name));
                            break;
                        case "Date":
                            oRes.oTracking.Date = String.valueOf(result.WsResponse.getPrimitiveProperty(prop.name));
                            break;
                        case "AirlineCode":
                            oRes.oTracking.AirlineCode = String.valueOf(result.WsResponse.getPrimitiveProperty(prop.name));
                            break;
                        case "idzone":
                            // This is the numeric zone key. The full zone object arrives
                            // separately under "zone" and is parsed by GetZone.
                            oRes.oTracking.IdZone = Integer.parseInt(result.WsResponse.getPrimitiveProperty(prop.name).toString());
                            break;
                        case "ClientDetails": {
                            // Complex children are cast to SoapObject before parsing. An element
                            // that arrives as a primitive would throw ClassCastException here.
                            SoapObject ClientDetails = (SoapObject) result.WsResponse.getProperty(prop.name);
                            // GetClientDetails returns null when the element has no children, so
                            // oClientDetails can be null even when the element is present.
                            oRes.oTracking.oClientDetails = GetClientDetails(ClientDetails);
                            break;
                        }
                        case "DeliveryAddress": {
                            SoapObject DeliveryAddress = (SoapObject) result.WsResponse.getProperty(prop.name);
                            // GetDeliveryAddress also serves the nested Address inside client
                            // details. Both addresses therefore share the same key set.
                            oRes.oTracking.oDeliveryAddress = GetDeliveryAddress(DeliveryAddress);
                            break;
                        }
                        case "Airline": {
                            SoapObject Airline = (SoapObject) result.WsResponse.getProperty(prop.name);
                            oRes.oTracking.oAirline = GetAirline(Airline);
                            break;
                        }
                        case "Station": {
                            SoapObject Station = (SoapObject) result.WsResponse.getProperty(prop.name);
                            oRes.oTracking.oStation = GetStation(Station);
                            break;
                        }
                        case "Suitcases": {
                            SoapObject Suitcases = (SoapObject) result.WsResponse.getProperty(prop.name);
                            // GetSuitCaseList never returns null. An empty Suitcases element
                            // yields an empty list.
                            oRes.oTracking.SuitCaseList = GetSuitCaseList(Suitcases);
                            break;
                        }
                        case "zone": {
                            SoapObject zone = (SoapObject) result.WsResponse.getProperty(prop.name);
                            oRes.oTracking.oZone = GetZone(zone);
                            break;
                        }
                    }
                }
                // Success needs a nonzero Id. A well-formed reply that only omits Id or sends 0 is
                // still not marked Ok here.
                if (oRes.oTracking.Id != 0)
                    oRes.Ok = true;
            }
        } else {
            // Copies the base result's status and all three error fields, so a doWork failure
            // reaches the callback as AND01 with its description.
            oRes.Ok = result.Ok;
            oRes.ErrorCodigo = result.ErrorCodigo;
            oRes.ErrorMensaje = result.ErrorMensaje;
            oRes.ErrorDescripcion = result.ErrorDescripcion;
        }
        // Called once per onResult on both the success and failure paths. A parse exception thrown
        // earlier in the loop prevents the call.
        onWsFinishCallBack.wsFinish(oRes);
    }

    /**
     * Maps a zone element. The nested airline and station are parsed by the same helpers used for
     * the top-level Airline and Station. Returns null for an element with no children.
     */
    private ObjZone GetZone(SoapObject zone) {
        ObjZone oZone = new ObjZone();
        int paramsCount = zone.getPropertyCount();
        if (paramsCount > 0) {
            PropertyInfo prop = new PropertyInfo();
            for (int i = 0; i < paramsCount; i++) {
                zone.getPropertyInfo(i, prop);
                switch (prop.name) {
                    // Zone keys are lowercase ("id", "name"), unlike the top-level keys. A
                    // capitalised key would fall through the switch unmatched.
                    case "id":
                        oZone.Id = Integer.parseInt(zone.getPrimitiveProperty(prop.name).toString());
                        break;
                    case "description":
                        oZone.Description = zone.getPrimitiveProperty(prop.name).toString();
                        break;
                    case "name":
                        oZone.Name = zone.getPrimitiveProperty(prop.name).toString();
                        break;
                    case "airlineCode":
                        oZone.AirlineCode = zone.getPrimitiveProperty(prop.name).toString();
                        break;
                    case "stationCode":
                        oZone.StationCode = zone.getPrimitiveProperty(prop.name).toString();
                        break;
                    // A zone embeds its own airline and station objects alongside the plain
                    // airlineCode and stationCode strings. Both forms are filled when the reply
                    // carries both.
                    case "airline": {
                        SoapObject Airline = (SoapObject) zone.getProperty(prop.name);
                        oZone.oAirline = GetAirline(Airline);
                        break;
                    }
                    case "station": {
                        SoapObject Station = (SoapObject) zone.getProperty(prop.name);
                        oZone.oStation = GetStation(Station);
                        break;
                    }
                    case "type":
                        // type is stored as an int and typeString as its text form. rate stays a
                        // string and is not parsed as a number.
                        oZone.Type = Integer.parseInt(zone.getPrimitiveProperty(prop.name).toString());
                        break;
                    case "typeString":
                        oZone.TypeString = zone.getPrimitiveProperty(prop.name).toString();
                        break;
                    case "rate":
                        oZone.Rate = zone.getPrimitiveProperty(prop.name).toString();
                        break;
                }
            }
            return oZone;
        } else
            return null;
    }

    /**
     * Maps an airline element from either the top level or a zone. It returns null when the
     * element is empty, leaving oAirline null.
     */
    private ObjAirline GetAirline(SoapObject airline) {
        ObjAirline oAirline = new ObjAirline();
        int paramsCount = airline.getPropertyCount();
        if (paramsCount > 0) {
            PropertyInfo prop = new PropertyInfo();
            for (int i = 0; i < paramsCount; i++) {
                airline.getPropertyInfo(i, prop);
                switch (prop.name) {
                    case "id":
                        oAirline.Id = Integer.parseInt(airline.getPrimitiveProperty(prop.name).toString());
                        break;
                    case "code":
                        oAirline.Code = airline.getPrimitiveProperty(prop.name).toString();
                        break;
                    case "name":
                        oAirline.Name = airline.getPrimitiveProperty(prop.name).toString();
                        break;
                    case "address":
                        oAirline.Address = airline.getPrimitiveProperty(prop.name).toString();
                        break;
                    case "status":
                        // Boolean.parseBoolean gives true only for "true" in any letter case. A
                        // status of "1" or "yes" becomes false.
                        oAirline.Status = Boolean.parseBoolean(airline.getPrimitiveProperty(prop.name).toString());
                        break;
                }
            }
            return oAirline;
        } else
            return null;
    }

    /**
     * Maps a station element with id, code and name. It returns null for an element without
     * children, and other keys are ignored.
     */
    private ObjStation GetStation(SoapObject station) {
        ObjStation oStation = new ObjStation();
        int paramsCount = station.getPropertyCount();
        if (paramsCount > 0) {
            PropertyInfo prop = new PropertyInfo();
            for (int i = 0; i < paramsCount; i++) {
                station.getPropertyInfo(i, prop);
                switch (prop.name) {
                    case "id":
                        oStation.Id = Integer.parseInt(station.getPrimitiveProperty(prop.name).toString());
                        break;
                    case "code":
                        oStation.Code = station.getPrimitiveProperty(prop.name).toString();
                        break;
                    case "name":
                        oStation.Name = station.getPrimitiveProperty(prop.name).toString();
                        break;
                }
            }
            return oStation;
        } else
            return null;
    }

    /**
     * Maps the client element. Its nested Address goes through GetDeliveryAddress, so
     * oClient.oAddress follows the same null-on-empty rule.
     */
    private ObjClient GetClientDetails(SoapObject clientDetails) {
        ObjClient oClient = new ObjClient();
        int paramsCount = clientDetails.getPropertyCount();
        if (paramsCount > 0) {
            PropertyInfo prop = new PropertyInfo();
            for (int i = 0; i < paramsCount; i++) {
                clientDetails.getPropertyInfo(i, prop);
                switch (prop.name) {
                    case "Id":
                        oClient.Id = Integer.parseInt(clientDetails.getPrimitiveProperty(prop.name).toString());
                        break;
                    case "Firstname":
                        oClient.FirstName = clientDetails.getPrimitiveProperty(prop.name).toString();
                        break;
                    case "Lastname":
                        oClient.LastName = clientDetails.getPrimitiveProperty(prop.name).toString();
                        break;
                    case "Phone":
                        oClient.Phone = clientDetails.getPrimitiveProperty(prop.name).toString();
                        break;
                    case "Email":
                        oClient.Email = clientDetails.getPrimitiveProperty(prop.name).toString();
                        break;
                    case "Password":
                        // Password is copied as text exactly as the reply supplies it.
                        oClient.Password = clientDetails.getPrimitiveProperty(prop.name).toString();
                        break;
                    case "State":
                        // State and Municipality are numeric keys parsed with parseInt, while
                        // StateStr and MunicipalityStr carry the names.
                        oClient.State = Integer.parseInt(clientDetails.getPrimitiveProperty(prop.name).toString());
                        break;
                    case "StateStr":
                        oClient.StateStr = clientDetails.getPrimitiveProperty(prop.name).toString();
                        break;
                    case "Municipality":
                        oClient.Municipality = Integer.parseInt(clientDetails.getPrimitiveProperty(prop.name).toString());
                        break;
                    case "MunicipalityStr":
                        oClient.MunicipalityStr = clientDetails.getPrimitiveProperty(prop.name).toString();
                        break;
                    case "RegistrationDate":
                        oClient.RegistrationDate = clientDetails.getPrimitiveProperty(prop.name).toString();
                        break;
                    case "Address": {
                        SoapObject Address = (SoapObject) clientDetails.getProperty(prop.name);
                        oClient.oAddress = GetDeliveryAddress(Address);
                        break;
                    }
                }
            }
            return oClient;
        } else
            return null;
    }

    /**
     * Maps an address element for both the tracking's delivery address and the client's own
     * address. It returns null when the element has no children.
     */
    private ObjAddress GetDeliveryAddress(SoapObject deliveryAddress) {
        ObjAddress objAddress = new ObjAddress();
        int paramsCount = deliveryAddress.getPropertyCount();
        if (paramsCount > 0) {
            PropertyInfo prop = new PropertyInfo();
            for (int i = 0; i < paramsCount; i++) {
                deliveryAddress.getPropertyInfo(i, prop);
                switch (prop.name) {
                    case "Id":
                        objAddress.Id = Integer.parseInt(deliveryAddress.getPrimitiveProperty(prop.name).toString());
                        break;
                    case "Client":
                        objAddress.Client = Integer.parseInt(deliveryAddress.getPrimitiveProperty(prop.name).toString());
                        break;
                    case "Street":
                        objAddress.Street = deliveryAddress.getPrimitiveProperty(prop.name).toString();
                        break;
                    case "NoInt":
                        // The reply keys NoInt and NoExt fill NumInt and NumExt. They are kept as
                        // text, so values such as "12B" are preserved.
                        objAddress.NumInt = deliveryAddress.getPrimitiveProperty(prop.name).toString();
                        break;
                    case "NoExt":
                        objAddress.NumExt = deliveryAddress.getPrimitiveProperty(prop.name).toString();
                        break;
                    case "Crossing":
                        objAddress.Crossing = deliveryAddress.getPrimitiveProperty(prop.name).toString();
                        break;
                    case "Neighborhood":
                        objAddress.Neightborhood = deliveryAddress.getPrimitiveProperty(prop.name).toString();
                        break;
                    case "State":
                        objAddress.State = Integer.parseInt(deliveryAddress.getPrimitiveProperty(prop.name).toString());
                        break;
                    case "StateStr":
                        objAddress.StateStr = deliveryAddress.getPrimitiveProperty(prop.name).toString();
                        break;
                    case "Municipality":
                        objAddress.Municipality = Integer.parseInt(deliveryAddress.getPrimitiveProperty(prop.name).toString());
                        break;
                    case "MunicipalityStr":
                        objAddress.MunicipalityStr = deliveryAddress.getPrimitiveProperty(prop.name).toString();
                        break;
                    case "Lat":
                        // Latitude and longitude are stored as strings without numeric parsing.
                        // Their format is whatever text the reply holds.
                        objAddress.Latitude = deliveryAddress.getPrimitiveProperty(prop.name).toString();
                        break;
                    case "Lng":
                        objAddress.Longitude = deliveryAddress.getPrimitiveProperty(prop.name).toString();
                        break;
                    case "CountryStr":
                        objAddress.CountryStr = deliveryAddress.getPrimitiveProperty(prop.name).toString();
                        break;
                    case "Postcode":
                        // Postcode is parsed to an int, so "04500" is stored as 4500 and loses its
                        // leading zero. Non-numeric text throws NumberFormatException.
                        objAddress.Postcode = Integer.parseInt(deliveryAddress.getPrimitiveProperty(prop.name).toString());
                        break;
                    case "Comments":
                        objAddress.Comments = deliveryAddress.getPrimitiveProperty(prop.name).toString();
                        break;
                }
            }
            return objAddress;
        } else
            return null;
    }

    /**
     * Iterates the children by index and ignores their element names. Every child is treated as a
     * suitcase and the reply order is kept. Zero children give an empty list, never null.
     */
    private List<ObjSuitcase> GetSuitCaseList(SoapObject suitcases) {
        List<ObjSuitcase> ObjSuitCaseList = new ArrayList<>();
        int propCount = suitcases.getPropertyCount();
        for (int i = 0; i < propCount; i++) {
            // Each child must be a SoapObject, or the cast throws ClassCastException and stops the
            // whole list.
            SoapObject Tracking = (SoapObject) suitcases.getProperty(i);
            ObjSuitcase ObjSuitCase = GetSuitCase(Tracking);
            ObjSuitCaseList.add(ObjSuitCase);
        }
        return ObjSuitCaseList;
    }

    /**
     * Unlike the address and airline helpers, this returns an empty ObjSuitcase rather than null
     * for an element with no children. The list therefore never holds null entries.
     */
    private ObjSuitcase GetSuitCase(SoapObject suitcase) {
        ObjSuitcase ObjSuitcase = new ObjSuitcase();
        int paramsCount = suitcase.getPropertyCount();
        if (paramsCount > 0) {
            PropertyInfo prop = new PropertyInfo();
            for (int i = 0; i < paramsCount; i++) {
                suitcase.getPropertyInfo(i, prop);
                switch (prop.name) {
                    case "id":
                        ObjSuitcase.Id = Integer.parseInt(suitcase.getPrimitiveProperty(prop.name).toString());
                        break;
                    case "idrel":
                        ObjSuitcase.IdRel = Integer.parseInt(suitcase.getPrimitiveProperty(prop.name).toString());
                        break;
                    // The nested type and color objects sit alongside the plain typeCode and
                    // colorCode strings. Both are filled when present.
                    case "type": {
                        SoapObject Type = (SoapObject) suitcase.getProperty(prop.name);
                        ObjSuitcase.oType = GetType(Type);
                        break;
                    }
                    case "color": {
                        SoapObject Color = (SoapObject) suitcase.getProperty(prop.name);
                        ObjSuitcase.oColor = GetColor(Color);
                        break;
                    }
                    case "folio":
                        ObjSuitcase.Folio = suitcase.getPrimitiveProperty(prop.name).toString();
                        break;
                    case "description":
                        ObjSuitcase.Description = suitcase.getPrimitiveProperty(prop.name).toString();
                        break;
                    case "typeCode":
                        ObjSuitcase.TypeCode = suitcase.getPrimitiveProperty(prop.name).toString();
                        break;
                    case "colorCode":
                        ObjSuitcase.ColorCode = suitcase.getPrimitiveProperty(prop.name).toString();
                        break;
                }
            }
        }
        return ObjSuitcase;
    }

    /**
     * The identifier key is "idtype", not "id", so a type element using "id" leaves Id unset. An
     * empty element yields an empty ObjType rather than null.
     */
    private ObjType GetType(SoapObject type) {
        ObjType oType = new ObjType();
        int paramsCount = type.getPropertyCount();
        if (paramsCount > 0) {
            PropertyInfo prop = new PropertyInfo();
            for (int i = 0; i < paramsCount; i++) {
                type.getPropertyInfo(i, prop);
                switch (prop.name) {
                    case "idtype":
                        oType.Id = Integer.parseInt(type.getPrimitiveProperty(prop.name).toString());
                        break;
                    case "code":
                        oType.Code = type.getPrimitiveProperty(prop.name).toString();
                        break;
                    case "description":
                        oType.Description = type.getPrimitiveProperty(prop.name).toString();
                        break;
                    case "hasZipper":
                        // hasZipper becomes true only for the text "true" in any letter case. Any
                        // other value becomes false.
                        oType.HazZipper = Boolean.parseBoolean(type.getPrimitiveProperty(prop.name).toString());
                        break;
                }
            }
        }
        return oType;
    }

    /**
     * The identifier key is "idcolor". An empty element yields an empty ObjColor rather than null,
     * matching GetType and GetSuitCase.
     */
    private ObjColor GetColor(SoapObject color) {
        ObjColor oColor = new ObjColor();
        int paramsCount = color.getPropertyCount();
        if (paramsCount > 0) {
            PropertyInfo prop = new PropertyInfo();
            for (int i = 0; i < paramsCount; i++) {
                color.getPropertyInfo(i, prop);
                switch (prop.name) {
                    case "idcolor":
                        oColor.Id = Integer.parseInt(color.getPrimitiveProperty(prop.name).toString());
                        break;
                    case "code":
                        oColor.Code = color.getPrimitiveProperty(prop.name).toString();
                        break;
                    case "description":
                        oColor.Description = color.getPrimitiveProperty(prop.name).toString();
                        break;
                }
            }
        }
        return oColor;
    }

}
