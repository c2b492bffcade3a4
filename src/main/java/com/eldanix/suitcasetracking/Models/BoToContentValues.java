/*
 * Turns the app's data objects into ContentValues rows for the local SQLite database that SQL
 * creates, with one static method per table. Each method puts one field under a key spelled
 * exactly like a column in SQL's CREATE TABLE statements, so renaming a column means changing both
 * files. None of the methods sets id_tran, so SQLite assigns that key itself. Booleans become 1 or
 * 0, and picture bytes become Base64 text. The methods keep no state and never touch the database,
 * so callers can use them in any order.
 */
package com.eldanix.suitcasetracking.Models;

import android.content.ContentValues;
import android.util.Base64;

import com.eldanix.suitcasetracking.Obj.ObjAddress;
import com.eldanix.suitcasetracking.Obj.ObjAirline;
import com.eldanix.suitcasetracking.Obj.ObjClient;
import com.eldanix.suitcasetracking.Obj.ObjColor;
import com.eldanix.suitcasetracking.Obj.ObjPicture;
import com.eldanix.suitcasetracking.Obj.ObjStation;
import com.eldanix.suitcasetracking.Obj.ObjSuitcase;
import com.eldanix.suitcasetracking.Obj.ObjTracking;
import com.eldanix.suitcasetracking.Obj.ObjType;
import com.eldanix.suitcasetracking.Obj.ObjZone;

/**
 * Holds only static mappers, so it is never instantiated; each result is a new ContentValues that
 * the caller owns and passes to an insert or update.
 */
public class BoToContentValues {

    /**
     * Builds a row for the transactions table, with one key for every column there except id_tran.
     * Because every key is present, a null field stores NULL and not the column's DEFAULT of 0.
     */
    public static ContentValues transaction(ObjTracking objTracking) {
        ContentValues values = new ContentValues();
        // The table marks Id as UNIQUE NOT NULL, so inserting a second row with the same Id breaks
        // the constraint.
        values.put("Id", objTracking.Id);
        values.put("Client", objTracking.Client);
        // Bdo is NOT NULL in the table, so an insert fails if this value is null.
        values.put("Bdo", objTracking.Bdo);
        // The key is spelled "Noexp" and "UserID" below it is spelled that way too, to match the
        // column names exactly.
        values.put("Noexp", objTracking.NoExp);
        values.put("idzone", objTracking.IdZone);
        values.put("ClientAddress", objTracking.ClientAddress);
        values.put("AirlineCode", objTracking.AirlineCode);
        values.put("StationCode", objTracking.StationCode);
        values.put("ClientAddressString", objTracking.ClientAddressString);
        values.put("Consecutive", objTracking.Consecutive);
        values.put("Base", objTracking.Base);
        values.put("Folio", objTracking.Folio);
        values.put("UserID", objTracking.UserId);
        values.put("User", objTracking.User);
        values.put("Status", objTracking.Status);
        values.put("Comments", objTracking.Comments);
        values.put("Date", objTracking.Date);
        values.put("ClientFullname", objTracking.ClientFullName);
        values.put("AccountFullname", objTracking.AccountFullName);
        values.put("StatusDescription", objTracking.StatusDescription);
        values.put("StatusColor", objTracking.StatusColor);
        return values;
    }

    /**
     * Builds a row for the addresses table; the same field-to-column mapping is repeated in
     * delivery_addresses.
     */
    public static ContentValues addresses(ObjAddress objAddress) {
        ContentValues values = new ContentValues();
        values.put("Id", objAddress.Id);
        values.put("Id_transaction", objAddress.IdTransaction);
        values.put("Client", objAddress.Client);
        values.put("Street", objAddress.Street);
        values.put("NoInt", objAddress.NumInt);
        values.put("NoExt", objAddress.NumExt);
        values.put("Crossing", objAddress.Crossing);
        values.put("Neighborhood", objAddress.Neightborhood);
        values.put("State", objAddress.State);
        values.put("StateStr", objAddress.StateStr);
        values.put("Municipality", objAddress.Municipality);
        values.put("MunicipalityStr", objAddress.MunicipalityStr);
        values.put("Latitude", objAddress.Latitude);
        values.put("Longitude", objAddress.Longitude);
        values.put("CountryStr", objAddress.CountryStr);
        values.put("Postcode", objAddress.Postcode);
        values.put("Comments", objAddress.Comments);
        return values;
    }

    /**
     * Keys are identical to addresses(), but the delivery_addresses table declares Id_transaction
     * and Id NOT NULL, so null values fail here and would pass there.
     */
    public static ContentValues delivery_addresses(ObjAddress objAddress) {
        ContentValues values = new ContentValues();
        values.put("Id", objAddress.Id);
        // Id_transaction comes from the object's IdTransaction, which is how rows in this and the
        // other child tables carry their transaction number.
        values.put("Id_transaction", objAddress.IdTransaction);
        values.put("Client", objAddress.Client);
        values.put("Street", objAddress.Street);
        values.put("NoInt", objAddress.NumInt);
        values.put("NoExt", objAddress.NumExt);
        values.put("Crossing", objAddress.Crossing);
        values.put("Neighborhood", objAddress.Neightborhood);
        values.put("State", objAddress.State);
        values.put("StateStr", objAddress.StateStr);
        values.put("Municipality", objAddress.Municipality);
        values.put("MunicipalityStr", objAddress.MunicipalityStr);
        values.put("Latitude", objAddress.Latitude);
        values.put("Longitude", objAddress.Longitude);
        values.put("CountryStr", objAddress.CountryStr);
        values.put("Postcode", objAddress.Postcode);
        values.put("Comments", objAddress.Comments);
        return values;
    }

    /**
     * Builds a row for the clients table, where Firstname and Lastname are NOT NULL, so both must
     * be set before insert.
     */
    public static ContentValues clients(ObjClient objClient) {
        ContentValues values = new ContentValues();
        values.put("Id", objClient.Id);
        values.put("Id_transaction", objClient.IdTransaction);
        values.put("Firstname", objClient.FirstName);
        values.put("Lastname", objClient.LastName);
        values.put("Phone", objClient.Phone);
        values.put("Email", objClient.Email);
        values.put("Password", objClient.Password);
        values.put("State", objClient.State);
        values.put("StateStr", objClient.StateStr);
        values.put("Municipality", objClient.Municipality);
        values.put("MunicipalityStr", objClient.MunicipalityStr);
        values.put("RegistrationDate", objClient.RegistrationDate);
        return values;
    }

    /**
     * Builds a row for the suitcases table; TypeCode and ColorCode are stored as plain code
     * strings, not as row ids.
     */
    public static ContentValues suitcases(ObjSuitcase objSuitCase) {
        ContentValues values = new ContentValues();
        values.put("Id", objSuitCase.Id);
        values.put("Id_transaction", objSuitCase.IdTransaction);
        values.put("Idrel", objSuitCase.IdRel);
        values.put("Folio", objSuitCase.Folio);
        values.put("Description", objSuitCase.Description);
        values.put("TypeCode", objSuitCase.TypeCode);
        values.put("ColorCode", objSuitCase.ColorCode);
        return values;
    }

    /**
     * Builds a row for the zones table; Rate goes into a varchar column, so it is stored as
     * whatever text or number the field holds.
     */
    public static ContentValues zones(ObjZone objZone) {
        ContentValues values = new ContentValues();
        values.put("Id", objZone.Id);
        values.put("Id_transaction", objZone.IdTransaction);
        values.put("Description", objZone.Description);
        values.put("Name", objZone.Name);
        values.put("AirlineCode", objZone.AirlineCode);
        values.put("StationCode", objZone.StationCode);
        values.put("Type", objZone.Type);
        values.put("TypeString", objZone.TypeString);
        values.put("Rate", objZone.Rate);
        return values;
    }

    /**
     * Builds a row for the airline table; Code is NOT NULL there.
     */
    public static ContentValues airline(ObjAirline objAirline) {
        ContentValues values = new ContentValues();
        values.put("Id", objAirline.Id);
        values.put("Id_transaction", objAirline.IdTransaction);
        values.put("Code", objAirline.Code);
        values.put("Name", objAirline.Name);
        values.put("Address", objAirline.Address);
        // The Status column is int(1), so the boolean is stored as 1 for true and 0 for false;
        // readers must compare against 1 to recover it.
        if (objAirline.Status) {
            values.put("Status", 1);
        } else {
            values.put("Status", 0);
        }
        return values;
    }

    /**
     * Builds a row for the station table, which has Code NOT NULL and an optional Name.
     */
    public static ContentValues station(ObjStation objStation) {
        ContentValues values = new ContentValues();
        values.put("Id", objStation.Id);
        values.put("Id_transaction", objStation.IdTransaction);
        values.put("Code", objStation.Code);
        values.put("Name", objStation.Name);
        return values;
    }

    /**
     * Builds a row for the color table, which links each color to both a transaction and a
     * suitcase.
     */
    public static ContentValues color(ObjColor objColor) {
        ContentValues values = new ContentValues();
        values.put("Id", objColor.Id);
        values.put("Id_transaction", objColor.IdTransaction);
        values.put("Id_suitcase", objColor.IdSuitCase);
        values.put("Code", objColor.Code);
        values.put("Description", objColor.Description);
        return values;
    }

    /**
     * Builds a row for the type table, which has the same suitcase link as color plus a zipper
     * flag.
     */
    public static ContentValues type(ObjType objType) {
        ContentValues values = new ContentValues();
        values.put("Id", objType.Id);
        values.put("Id_transaction", objType.IdTransaction);
        values.put("Id_suitcase", objType.IdSuitCase);
        values.put("Code", objType.Code);
        values.put("Description", objType.Description);
        // The field spelled HazZipper is written under the key "HasZipper", as 1 when true and 0
        // when false.
        if (objType.HazZipper) {
            values.put("HasZipper", 1);
        } else {
            values.put("HasZipper", 0);
        }
        return values;
    }

    /**
     * Builds a row for the pictures table ("fotos"), which has no Id column, so no Id key is put;
     * rows differ only by id_tran.
     */
    public static ContentValues pictures(ObjPicture objPicture) {
        ContentValues values = new ContentValues();
        values.put("Id_transaction", objPicture.IdTransaction);
        values.put("Id_suitcase", objPicture.IdSuitCase);
        values.put("Name", objPicture.Name);
        values.put("MimeType", objPicture.Mime);
        values.put("Extension", objPicture.Extension);
        values.put("Status", objPicture.Status);
        // Base64.DEFAULT wraps output lines every 76 characters and pads the end, so 3 bytes
        // become 4 characters. The column then holds this text, and readers must decode it back to
        // bytes.
        if (objPicture.Data != null) {
            values.put("Data", Base64.encodeToString(objPicture.Data, Base64.DEFAULT));
        } else {
            // Here Data is null, and putting it keeps the key present, so the stored value is NULL
            // rather than the column being left out.
            values.put("Data", objPicture.Data);
        }
        return values;
    }
}
