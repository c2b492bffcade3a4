/*
 * Stores and reads suitcase-tracking records in a local SQLite database named by dbName, where
 * each tracking transaction row has child rows for its zone, station, airline, client with
 * address, delivery address, suitcases with color and type, and pictures. Apart from getDB, each
 * public method opens the shared static connection through inicializarBD, directly or through
 * SelectTransactions, and closes it through closeDB in a finally block. The private lookup helpers
 * use that same static field, so they work only while called from inside one of those methods.
 * Reads run SELECT * and take columns by position, then attach child records matched by the
 * transaction Id, or by the suitcase Id for colors and types. Inserts and updates run inside a
 * SQLite transaction and report the outcome as a boolean. Exceptions raised inside the try blocks
 * are caught, so callers get an empty or partial list, zero or false instead.
 */
package com.eldanix.suitcasetracking.Models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.eldanix.suitcasetracking.Obj.ObjAddress;
import com.eldanix.suitcasetracking.Obj.ObjAirline;
import com.eldanix.suitcasetracking.Obj.ObjClient;
import com.eldanix.suitcasetracking.Obj.ObjColor;
import com.eldanix.suitcasetracking.Obj.ObjFilterParams;
import com.eldanix.suitcasetracking.Obj.ObjPicture;
import com.eldanix.suitcasetracking.Obj.ObjStation;
import com.eldanix.suitcasetracking.Obj.ObjSuitcase;
import com.eldanix.suitcasetracking.Obj.ObjTracking;
import com.eldanix.suitcasetracking.Obj.ObjType;
import com.eldanix.suitcasetracking.Obj.ObjZone;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class Queries {

    /**
     * Shared by every method; inicializarBD replaces it on each call and closeDB closes it, so it
     * holds a usable helper only between those two calls.
     */
    private static SQL dbHelper;    // DataBase
    /**
     * The one connection all queries and helpers run on; it is reassigned on each open, so one
     * call's closeDB closes the connection any other in-progress call is also using.
     */
    private static SQLiteDatabase database;

    // tables
    private static String tableName_transactions = "transactions";
    private static String tableName_addresses = "addresses";
    private static String tableName_delivery_addresses = "delivery_addresses";
    private static String tableName_clients = "clients";
    private static String tableName_suitcases = "suitcases";
    private static String tableName_zones = "zones";
    private static String tableName_airline = "airline";
    private static String tableName_station = "station";
    private static String tableName_color = "color";
    private static String tableName_type = "type";
    /**
     * Pictures are kept in their own table and are not loaded by the transaction selects; they are
     * fetched per suitcase by SelectAllPictures.
     */
    private static String tableName_pictures = "fotos";

    /**
     * Used both to open the connection and, in getDB, to locate the database file on disk through
     * getDatabasePath.
     */
    private static String dbName = "Tracking.db";


    /**
     * Creates a DB instance.
     *
     * @param c context.
     */
    private static void inicializarBD(Context c, String DATABASE_NAME) {
        // Overwrites the static fields without closing what they held before, so each open must be
        // paired with a closeDB in the same call.
        dbHelper = new SQL(c, DATABASE_NAME);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * After this the static database field still refers to the closed connection, so the private
     * helpers fail until the next inicializarBD.
     */
    private static void closeDB() {
        dbHelper.close();
        database.close();
    }


    /**
     * Applies no status filter; it returns every row of the transactions table, exactly as
     * SelectTransactions does.
     */
    public static List<ObjTracking> SelectAllPendingTransactions(Context context) {
        return SelectTransactions(context);
    }

    /**
     * Copies the database file to external storage as "backupname.db".
     */
    public static void getDB(Context context)
    {

        try {
            // getExternalFilesDir returns null when shared storage is unavailable, which skips the
            // copy rather than failing.
            File sd = context.getExternalFilesDir(null);

            if (sd != null && sd.canWrite()) {
                String currentDBPath = context.getDatabasePath(dbName).getPath();
                // The backup name is fixed, so each call overwrites the previous copy;
                // FileOutputStream truncates an existing file before writing.
                String backupDBPath = "backupname.db";
                File currentDB = new File(currentDBPath);
                File backupDB = new File(sd, backupDBPath);

                // On a device where the database has never been created there is nothing to copy,
                // and the method returns without writing a backup.
                if (currentDB.exists()) {

                    try (FileChannel src = new FileInputStream(currentDB).getChannel();
                         FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                        // Copies src.size() bytes from the database file into the backup starting
                        // at offset 0; the try-with-resources block closes both channels even if
                        // the copy throws.
                        dst.transferFrom(src, 0, src.size());
                    }

                }
            }

        } catch (Exception e) {

        }

    }


    /**
     * Selects all transactions with their related data.
     */
    public static List<ObjTracking> SelectTransactions(Context context) {

        // Must run before the loop because the child helpers called for each row reuse this same
        // static connection.
        inicializarBD(context, dbName);
        List<ObjTracking> lista = new ArrayList<ObjTracking>();
        Cursor cursor = null;
        try {


            String selectQuery = "SELECT * FROM " + tableName_transactions;

            // No bind arguments are needed since the table name comes from a constant field, not
            // from caller input.
            cursor = database.rawQuery(selectQuery, null);

            // An empty table makes moveToFirst return false, so the method returns an empty list
            // rather than null.
            if (cursor.moveToFirst()) {

                do {

                    ObjTracking bo = new ObjTracking();

                    // Column 0 is not read; every index here is positional, so adding or
                    // reordering a column in the transactions table shifts all of these reads.
                    bo.Id = cursor.getInt(1);
                    bo.Client = cursor.getInt(2);
                    bo.Bdo = cursor.getString(3);
                    bo.NoExp = cursor.getString(4);
                    bo.IdZone = cursor.getInt(5);
                    bo.ClientAddress = cursor.getInt(6);
                    bo.AirlineCode = cursor.getString(7);
                    bo.StationCode = cursor.getString(8);
                    bo.ClientAddressString = cursor.getString(9);
                    bo.Consecutive = cursor.getString(10);
                    bo.Base = cursor.getString(11);
                    bo.Folio = cursor.getString(12);
                    bo.UserId = cursor.getInt(13);
                    bo.User = cursor.getString(14);
                    bo.Status = cursor.getInt(15);
                    bo.Comments = cursor.getString(16);
                    bo.Date = cursor.getString(17);
                    bo.ClientFullName = cursor.getString(18);
                    bo.AccountFullName = cursor.getString(19);
                    bo.StatusDescription = cursor.getString(20);
                    bo.StatusColor = cursor.getString(21);

                    // Each child lookup is keyed on the Id read from column 1; for example a row
                    // with Id 7 gets the zone, station, airline, client, delivery address and
                    // suitcases whose Id_transaction is 7, and each lookup returns null or an
                    // empty list when no child row exists.
                    bo.oZone = getZone(bo.Id);
                    bo.oStation = getStation(bo.Id);
                    bo.oAirline = getAirline(bo.Id);
                    bo.oClientDetails = getClient(bo.Id);
                    bo.oDeliveryAddress = getDeliveryAddress(bo.Id);
                    bo.SuitCaseList = getSuitcaseList(bo.Id);

                    // A row is added only after all of its child lookups finish; an exception
                    // while building a row leaves out that row and every later one, returning the
                    // rows collected so far.
                    lista.add(bo);


                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();

            // Closed only after the cursor, since the cursor reads from this connection.
            closeDB();
        }
        return lista;
    }

    /**
     * Selects the transactions with the given status.
     */
    public static List<ObjTracking> SelectTransactionsByStatus(Context context, int status) {

        // Same row mapping and child loading as SelectTransactions, restricted to one status
        // value.
        inicializarBD(context, dbName);
        List<ObjTracking> lista = new ArrayList<ObjTracking>();
        Cursor cursor = null;
        try {


            String selectQuery = "SELECT * FROM " + tableName_transactions + " where Status = ?;";

            // The status is passed as a bind argument, so only rows whose Status column equals it
            // are returned; no match yields an empty list.
            cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(status)});

            if (cursor.moveToFirst()) {

                do {

                    ObjTracking bo = new ObjTracking();

                    bo.Id = cursor.getInt(1);
                    bo.Client = cursor.getInt(2);
                    bo.Bdo = cursor.getString(3);
                    bo.NoExp = cursor.getString(4);
                    bo.IdZone = cursor.getInt(5);
                    bo.ClientAddress = cursor.getInt(6);
                    bo.AirlineCode = cursor.getString(7);
                    bo.StationCode = cursor.getString(8);
                    bo.ClientAddressString = cursor.getString(9);
                    bo.Consecutive = cursor.getString(10);
                    bo.Base = cursor.getString(11);
                    bo.Folio = cursor.getString(12);
                    bo.UserId = cursor.getInt(13);
                    bo.User = cursor.getString(14);
                    bo.Status = cursor.getInt(15);
                    bo.Comments = cursor.getString(16);
                    bo.Date = cursor.getString(17);
                    bo.ClientFullName = cursor.getString(18);
                    bo.AccountFullName = cursor.getString(19);
                    bo.StatusDescription = cursor.getString(20);
                    bo.StatusColor = cursor.getString(21);

                    bo.oZone = getZone(bo.Id);
                    bo.oStation = getStation(bo.Id);
                    bo.oAirline = getAirline(bo.Id);
                    bo.oClientDetails = getClient(bo.Id);
                    bo.oDeliveryAddress = getDeliveryAddress(bo.Id);
                    bo.SuitCaseList = getSuitcaseList(bo.Id);

                    lista.add(bo);


                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
            closeDB();
        }
        return lista;
    }

    /**
     * Returns the zone whose Id_transaction equals the given transaction Id, or null when there is
     * none; requires the connection opened by the calling select method.
     */
    private static ObjZone getZone(int id) {

        Cursor c = null;
        ObjZone oZone = null;
        try {

            String query = "SELECT * FROM " + tableName_zones + " where Id_transaction = ?;";

            c = database.rawQuery(query, new String[]{String.valueOf(id)});

            // If several rows match, each iteration replaces oZone, so the last row the cursor
            // returns is the one kept.
            if (c.moveToFirst())
                do {
                    oZone = new ObjZone();

                    // In this table the transaction Id comes before the zone Id, the reverse of
                    // the station and airline tables, so the two indices must not be copied
                    // between mappers.
                    oZone.IdTransaction = c.getInt(1);
                    oZone.Id = c.getInt(2);
                    oZone.Description = c.getString(3);
                    oZone.Name = c.getString(4);
                    oZone.AirlineCode = c.getString(5);
                    oZone.StationCode = c.getString(6);
                    oZone.Type = c.getInt(7);
                    oZone.TypeString = c.getString(8);
                    oZone.Rate = c.getString(9);


                } while (c.moveToNext());

        } catch (Exception e) {
            // The exception is discarded; the caller receives null, the last complete zone, or a
            // zone filled only up to the failing column.
            e.getMessage();
        } finally {
            if (c != null)
                c.close();
        }
        return oZone;
    }

    /**
     * Returns the station for the given transaction Id, or null when none matches; with several
     * matches the last row read is kept.
     */
    private static ObjStation getStation(int id) {

        Cursor c = null;
        ObjStation oStation = null;
        try {


            String query = "SELECT * FROM " + tableName_station + " where Id_transaction = ?;";

            c = database.rawQuery(query, new String[]{String.valueOf(id)});

            if (c.moveToFirst())
                do {
                    oStation = new ObjStation();

                    oStation.Id = c.getInt(1);
                    oStation.IdTransaction = c.getInt(2);
                    oStation.Code = c.getString(3);
                    oStation.Name = c.getString(4);

                } while (c.moveToNext());
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (c != null)
                c.close();
        }
        return oStation;
    }

    /**
     * Returns the airline for the given transaction Id, or null when none matches; with several
     * matches the last row read is kept.
     */
    private static ObjAirline getAirline(int id) {

        Cursor c = null;
        ObjAirline oAirline = null;
        try {

            String query = "SELECT * FROM " + tableName_airline + " where Id_transaction = ?;";

            c = database.rawQuery(query, new String[]{String.valueOf(id)});

            if (c.moveToFirst())
                do {
                    oAirline = new ObjAirline();

                    oAirline.Id = c.getInt(1);
                    oAirline.IdTransaction = c.getInt(2);
                    oAirline.Code = c.getString(3);
                    oAirline.Name = c.getString(4);
                    oAirline.Address = c.getString(5);

                    // The stored status is an integer flag: any positive value maps to true, while
                    // zero or a negative value maps to false.
                    int status = c.getInt(6);
                    if (status > 0)
                        oAirline.Status = true;
                    else
                        oAirline.Status = false;

                } while (c.moveToNext());
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (c != null)
                c.close();
        }
        return oAirline;
    }

    /**
     * Returns the client for the given transaction Id together with that client's address, or null
     * when no client row matches.
     */
    private static ObjClient getClient(int id) {

        Cursor c = null;
        ObjClient oClient = null;
        try {


            String query = "SELECT * FROM " + tableName_clients + " where Id_transaction = ?;";

            c = database.rawQuery(query, new String[]{String.valueOf(id)});

            if (c.moveToFirst())
                do {
                    oClient = new ObjClient();

                    oClient.Id = c.getInt(1);
                    oClient.IdTransaction = c.getInt(2);
                    oClient.FirstName = c.getString(3);
                    oClient.LastName = c.getString(4);
                    oClient.Phone = c.getString(5);
                    oClient.Email = c.getString(6);
                    oClient.Password = c.getString(7);
                    oClient.State = c.getInt(8);
                    oClient.StateStr = c.getString(9);
                    oClient.Municipality = c.getInt(10);
                    oClient.MunicipalityStr = c.getString(11);
                    oClient.RegistrationDate = c.getString(12);
                    // The address is looked up by the client Id read from column 1, not by the
                    // transaction Id, while this method's own cursor is still open on the same
                    // connection.
                    oClient.oAddress = getClientAddress(oClient.Id);

                } while (c.moveToNext());
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (c != null)
                c.close();
        }
        return oClient;
    }

    /**
     * Returns the delivery address stored for the given transaction Id, or null when none matches;
     * the column layout is identical to the client addresses table.
     */
    private static ObjAddress getDeliveryAddress(int id) {

        Cursor c = null;
        ObjAddress oAddress = null;
        try {

            String query = "SELECT * FROM " + tableName_delivery_addresses + " where Id_transaction = ?;";

            c = database.rawQuery(query, new String[]{String.valueOf(id)});

            if (c.moveToFirst())
                do {
                    oAddress = new ObjAddress();

                    oAddress.Id = c.getInt(1);
                    oAddress.IdTransaction = c.getInt(2);
                    oAddress.Client = c.getInt(3);
                    oAddress.Street = c.getString(4);
                    oAddress.NumInt = c.getString(5);
                    oAddress.NumExt = c.getString(6);
                    oAddress.Crossing = c.getString(7);
                    oAddress.Neightborhood = c.getString(8);
                    oAddress.State = c.getInt(9);
                    oAddress.StateStr = c.getString(10);
                    oAddress.Municipality = c.getInt(11);
                    oAddress.MunicipalityStr = c.getString(12);
                    oAddress.Latitude = c.getString(13);
                    oAddress.Longitude = c.getString(14);
                    oAddress.CountryStr = c.getString(15);
                    oAddress.Postcode = c.getInt(16);
                    oAddress.Comments = c.getString(17);

                } while (c.moveToNext());
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (c != null)
                c.close();
        }
        return oAddress;
    }

    /**
     * Matches on the Client column, so if the same client Id has addresses stored under several
     * transactions, the last row the cursor returns is the one kept.
     */
    private static ObjAddress getClientAddress(int idClient) {

        Cursor c = null;
        ObjAddress oAddress = null;
        try {


            String query = "SELECT * FROM " + tableName_addresses + " where Client = ?;";

            c = database.rawQuery(query, new String[]{String.valueOf(idClient)});

            if (c.moveToFirst())
                do {
                    oAddress = new ObjAddress();

                    oAddress.Id = c.getInt(1);
                    oAddress.IdTransaction = c.getInt(2);
                    oAddress.Client = c.getInt(3);
                    oAddress.Street = c.getString(4);
                    oAddress.NumInt = c.getString(5);
                    oAddress.NumExt = c.getString(6);
                    oAddress.Crossing = c.getString(7);
                    oAddress.Neightborhood = c.getString(8);
                    oAddress.State = c.getInt(9);
                    oAddress.StateStr = c.getString(10);
                    oAddress.Municipality = c.getInt(11);
                    oAddress.MunicipalityStr = c.getString(12);
                    oAddress.Latitude = c.getString(13);
                    oAddress.Longitude = c.getString(14);
                    oAddress.CountryStr = c.getString(15);
                    oAddress.Postcode = c.getInt(16);
                    oAddress.Comments = c.getString(17);

                } while (c.moveToNext());
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (c != null)
                c.close();
        }
        return oAddress;
    }

    /**
     * Returns an empty list, never null, when the transaction has no suitcases, so callers can
     * iterate the result directly.
     */
    private static List<ObjSuitcase> getSuitcaseList(int id) {

        Cursor c = null;
        List<ObjSuitcase> list = new ArrayList<>();
        try {

            String query = "SELECT * FROM " + tableName_suitcases + " where Id_transaction = ?;";

            c = database.rawQuery(query, new String[]{String.valueOf(id)});

            if (c.moveToFirst())
                do {
                    ObjSuitcase obj = new ObjSuitcase();

                    obj.IdTransaction = c.getInt(1);
                    // The suitcase Id is read as text and parsed; a non-numeric value throws, is
                    // caught below, and ends the list with the suitcases already added.
                    obj.Id = Integer.parseInt(c.getString(2));
                    obj.IdRel = c.getInt(3);
                    obj.Folio = c.getString(4);
                    obj.Description = c.getString(5);
                    obj.TypeCode = c.getString(6);
                    obj.ColorCode = c.getString(7);

                    // Color and type are linked through the suitcase Id parsed above, not through
                    // the transaction Id.
                    obj.oColor = getSuitcaseColor(obj.Id);
                    obj.oType = getSuitcaseType(obj.Id);

                    list.add(obj);

                } while (c.moveToNext());

        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (c != null)
                c.close();
        }
        return list;
    }

    /**
     * Returns the color for the given suitcase Id, or null when none matches; with several matches
     * the last row read is kept.
     */
    private static ObjColor getSuitcaseColor(int id) {

        Cursor c = null;
        ObjColor oColor = null;
        try {


            String query = "SELECT * FROM " + tableName_color + " where Id_suitcase = ?;";

            c = database.rawQuery(query, new String[]{String.valueOf(id)});

            if (c.moveToFirst())
                do {
                    oColor = new ObjColor();

                    // Unlike the other mappers this one reads column 0 as the Id and skips column
                    // 3.
                    oColor.Id = c.getInt(0);
                    oColor.IdTransaction = c.getInt(1);
                    oColor.IdSuitCase = c.getInt(2);
                    oColor.Code = c.getString(4);
                    oColor.Description = c.getString(5);

                } while (c.moveToNext());
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (c != null)
                c.close();
        }
        return oColor;
    }

    /**
     * Returns the type for the given suitcase Id, or null when none matches; with several matches
     * the last row read is kept.
     */
    private static ObjType getSuitcaseType(int id) {

        Cursor c = null;
        ObjType oType = null;
        try {


            String query = "SELECT * FROM " + tableName_type + " where Id_suitcase = ?;";

            c = database.rawQuery(query, new String[]{String.valueOf(id)});

            if (c.moveToFirst())
                do {
                    oType = new ObjType();

                    // Columns 0 and 3 are not read; the code is taken from column 4.
                    oType.Id = c.getInt(1);
                    oType.IdSuitCase = c.getInt(2);
                    oType.Code = c.getString(4);
                    oType.Description = c.getString(5);

                    // Any positive value marks the type as having a zipper; zero or a negative
                    // value does not.
                    int hasZipper = c.getInt(6);
                    if (hasZipper > 0)
                        oType.HazZipper = true;
                    else
                        oType.HazZipper = false;

                } while (c.moveToNext());
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (c != null)
                c.close();
        }
        return oType;
    }


    /**
     * Returns the number of stored pictures.
     */
    public static long getTotalCount(Context context) {

        long numres = 0;

        inicializarBD(context, dbName);

        try {
            // queryNumEntries runs a SELECT COUNT(*) on the table with no selection, so no cursor
            // has to be managed here.
            numres = DatabaseUtils.queryNumEntries(database, tableName_pictures);

        } catch (Exception ex) {

            ex.getMessage();

        } finally {

            closeDB();
        }
        return numres;
    }


    /**
     * Selects the pictures of the given suitcase.
     */
    public static List<ObjPicture> SelectAllPictures(Context context, int id) {


        inicializarBD(context, dbName);
        List<ObjPicture> lista = new ArrayList<ObjPicture>();
        Cursor c = null;
        try {


            String selectQuery = "SELECT * FROM " + tableName_pictures
                    +" WHERE Id_suitcase = ?;";

            c = database.rawQuery(selectQuery, new String[]{String.valueOf(id)});

            boolean is = c.moveToFirst();
            if (is) {
                do {
                    ObjPicture o = new ObjPicture();


                    o.Id = c.getInt(0);
                    // The transaction Id is stored as text and parsed; a non-numeric value throws
                    // into the outer catch, which ends the list with the pictures already added.
                    o.IdTransaction = Integer.parseInt(c.getString(1));
                    o.IdSuitCase = c.getInt(2);
                    o.Name = c.getString(3);
                    o.Mime = c.getString(4);
                    o.Extension = c.getString(5);
                    o.Status = c.getInt(6);

                    try {
                        // Content is stored as a Base64 string and decoded to bytes here; a value
                        // that cannot be decoded leaves Data null but the picture is still added
                        // to the list.
                        o.Data = Base64.decode(c.getString(7), Base64.DEFAULT);
                    } catch (Exception ex) {
                        o.Data = null;
                    }

                    lista.add(o);

                } while (c.moveToNext()); // muevo al siguiente registro a ver si esta

            }

        } catch (Exception ex) {
            ex.getMessage();
        } finally {

            if (c != null)
                c.close();

            closeDB();
        }
        return lista;
    }


    /**
     * Selects the transactions matching the filter.
     */
    public static List<ObjTracking> selectTransactionByFilter(Context context, ObjFilterParams obj) {

        inicializarBD(context, dbName);
        List<ObjTracking> lista = new ArrayList<ObjTracking>();
        Cursor c = null;

        try {

            String selectQuery;
            String where = "";
            // An empty array, not null, is passed to rawQuery when there is no WHERE clause, which
            // matches the zero placeholders.
            String params[] = new String[0];


            // The branches are exclusive and checked in order, so the client name is used only
            // when the date is empty and the status is 0; a null Date throws here, which is caught
            // and yields an empty list.
            if (!obj.Date.equalsIgnoreCase("") && obj.Status != 0) {
                where = " WHERE Date LIKE ? AND Status =?";
                // For example Date "12" and Status 2 produce WHERE Date LIKE ? AND Status =? with
                // arguments "%12%" and "2", matching any date text that contains 12 anywhere.
                params = new String[]{"%" + obj.Date + "%", String.valueOf(obj.Status)};
            } else if (!obj.Date.equalsIgnoreCase("")) {
                where = " WHERE Date LIKE ?";
                params = new String[]{"%" + obj.Date + "%"};
            } else if (obj.Status != 0) {
                where = " WHERE Status = ?";
                params = new String[]{String.valueOf(obj.Status)};
            } else if (!obj.ClientName.equalsIgnoreCase("")) {
                where = " WHERE ClientFullname LIKE ?";
                // The name is wrapped in % wildcards, so a partial name such as "Ana" matches any
                // full name containing it.
                params = new String[]{"%" + obj.ClientName + "%"};
            }

            selectQuery = "SELECT * FROM " + tableName_transactions + where;

            // The filter values travel only as bind arguments; the WHERE text itself comes from
            // fixed literals chosen above.
            c = database.rawQuery(selectQuery, params);

            if (c.moveToFirst()) {

                do {

                    ObjTracking bo = new ObjTracking();

                    // Same positional mapping and child loading as SelectTransactions.
                    bo.Id = c.getInt(1);
                    bo.Client = c.getInt(2);
                    bo.Bdo = c.getString(3);
                    bo.NoExp = c.getString(4);
                    bo.IdZone = c.getInt(5);
                    bo.ClientAddress = c.getInt(6);
                    bo.AirlineCode = c.getString(7);
                    bo.StationCode = c.getString(8);
                    bo.ClientAddressString = c.getString(9);
                    bo.Consecutive = c.getString(10);
                    bo.Base = c.getString(11);
                    bo.Folio = c.getString(12);
                    bo.UserId = c.getInt(13);
                    bo.User = c.getString(14);
                    bo.Status = c.getInt(15);
                    bo.Comments = c.getString(16);
                    bo.Date = c.getString(17);
                    bo.ClientFullName = c.getString(18);
                    bo.AccountFullName = c.getString(19);
                    bo.StatusDescription = c.getString(20);
                    bo.StatusColor = c.getString(21);

                    bo.oZone = getZone(bo.Id);
                    bo.oStation = getStation(bo.Id);
                    bo.oAirline = getAirline(bo.Id);
                    bo.oClientDetails = getClient(bo.Id);
                    bo.oDeliveryAddress = getDeliveryAddress(bo.Id);
                    bo.SuitCaseList = getSuitcaseList(bo.Id);

                    lista.add(bo);

                } while (c.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (c != null)
                c.close();
            closeDB();
        }
        return lista;
    }


    /**
     * Inserts a transaction and all of its child rows in one database transaction, returning true
     * only when every insert gave a positive row id.
     */
    public static Boolean Insertar(ObjTracking bo, Context context) {

        boolean result;
        // Starts positive so that only a real insert result or an exception can set it to zero or
        // below.
        long r = 1;

        inicializarBD(context, dbName);

        try {

            // transaction --------------------------------------------------------------------------------------------------------------------------------------------------------
            ContentValues transValues = BoToContentValues.transaction(bo);
            // Opened after the transaction values are built and before the first insert, so every
            // insert below is committed or discarded together.
            database.beginTransaction();
            // insert returns the new row id, or -1 on failure, which stops the chain below.
            r = database.insert(tableName_transactions, null, transValues);

            // zones --------------------------------------------------------------------------------------------------------------------------------------------------------
            if (r > 0) {
                // Each nested step runs only when the previous insert succeeded, so the first
                // failure skips all later tables and leaves r at -1.
                ContentValues zoneValues = BoToContentValues.zones(bo.oZone);
                r = database.insert(tableName_zones, null, zoneValues);

                // airline --------------------------------------------------------------------------------------------------------------------------------------------------------
                if (r > 0) {
                    ContentValues airlineValues = BoToContentValues.airline(bo.oAirline);
                    r = database.insert(tableName_airline, null, airlineValues);

                    // station --------------------------------------------------------------------------------------------------------------------------------------------------------
                    if (r > 0) {
                        ContentValues stationValues = BoToContentValues.station(bo.oStation);
                        r = database.insert(tableName_station, null, stationValues);

                        // client --------------------------------------------------------------------------------------------------------------------------------------------------------
                        if (r > 0) {
                            ContentValues clientValues = BoToContentValues.clients(bo.oClientDetails);
                            r = database.insert(tableName_clients, null, clientValues);

                            // client addresses --------------------------------------------------------------------------------------------------------------------------------------------------------
                            if (r > 0) {
                                // Reads oAddress through bo.oClientDetails, so a null client
                                // throws here, which the catch turns into a false result.
                                ContentValues clientAddress = BoToContentValues.addresses(bo.oClientDetails.oAddress);
                                r = database.insert(tableName_addresses, null, clientAddress);

                                // client delivery address --------------------------------------------------------------------------------------------------------------------------------------------------------
                                if (r > 0) {
                                    ContentValues deliverAddress = BoToContentValues.delivery_addresses(bo.oDeliveryAddress);
                                    r = database.insert(tableName_delivery_addresses, null, deliverAddress);

                                    // suitcases --------------------------------------------------------------------------------------------------------------------------------------------------------
                                    if (r > 0) {

                                        // A null suitcase list throws into the catch; an empty
                                        // list inserts nothing and leaves r positive from the
                                        // delivery address insert, so the rest is still committed.
                                        for (ObjSuitcase o : bo.SuitCaseList) {

                                            ContentValues suitcaseValues = BoToContentValues.suitcases(o);
                                            r = database.insert(tableName_suitcases, null, suitcaseValues);

                                            // color --------------------------------------------------------------------------------------------------------------------------------------------------------
                                            if (r > 0) {

                                                ContentValues colorValues = BoToContentValues.color(o.oColor);
                                                r = database.insert(tableName_color, null, colorValues);

                                                // type --------------------------------------------------------------------------------------------------------------------------------------------------------
                                                if (r > 0) {
                                                    ContentValues typeValues = BoToContentValues.type(o.oType);
                                                    r = database.insert(tableName_type, null, typeValues);
                                                }
                                            }

                                            // Stops at the first suitcase whose row, color or type
                                            // insert failed, so r stays at or below zero and the
                                            // transaction is not marked successful.
                                            if (r <= 0)
                                                break;
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Marks the transaction for commit only when the last insert succeeded; without this
            // mark endTransaction rolls every insert back.
            if (r > 0)
                database.setTransactionSuccessful();

        } catch (Exception ex) {

            Log.e("Insertar", ex.toString());
            // The rows inserted so far are rolled back, so a positive r must not report success.
            r = -1;

        } finally {
            // Commits if setTransactionSuccessful was called and rolls back otherwise; closeDB
            // must come after it because the transaction belongs to this connection.
            database.endTransaction();
            closeDB();
        }

        if (r > 0)
            result = true;
        else
            result = false;

        return result;
    }


    /**
     * Inserts one picture row inside its own transaction, returning true only when insert returned
     * a positive row id.
     */
    public static Boolean InsertarImagen(ObjPicture bo, Context context) {

        boolean result;
        long r = 1;

        inicializarBD(context, dbName);

        try {

            // insert picture --------------------------------------------------------------------------------------------------------------------------------------------------------
            ContentValues pictureValues = BoToContentValues.pictures(bo);
            database.beginTransaction();
            // A failed insert returns -1, so the transaction is not marked successful and
            // endTransaction rolls it back.
            r = database.insert(tableName_pictures, null, pictureValues);

            if (r > 0)
                database.setTransactionSuccessful();

        } catch (Exception ex) {

            Log.e("InsertarPicture", ex.toString());
            r = -1;

        } finally {
            database.endTransaction();
            closeDB();
        }

        if (r > 0)
            result = true;
        else
            result = false;

        return result;
    }


    /**
     * Rewrites the picture rows whose id_tran column equals bo.Id with the values built from bo,
     * returning true when at least one row changed.
     */
    public static Boolean UpdateFileStatus(ObjPicture bo, Context context) {

        boolean result;
        long r = 1;

        inicializarBD(context, dbName);

        try {

            // update picture --------------------------------------------------------------------------------------------------------------------------------------------------------
            ContentValues transValues = BoToContentValues.pictures(bo);
            String where = "id_tran=?";
            String[] whereArgs = {String.valueOf(bo.Id)};
            database.beginTransaction();
            // update returns the number of rows changed; zero matches leaves r at 0, so nothing is
            // committed and the method returns false.
            r = database.update(tableName_pictures, transValues, where, whereArgs);

            if (r > 0)
                database.setTransactionSuccessful();


        } catch (Exception ex) {
            Log.e("InsertarTransaccion", ex.toString());
            r = -1;
        } finally {
            database.endTransaction();
            closeDB();
        }

        if (r > 0)
            result = true;
        else
            result = false;

        return result;
    }

    /**
     * Overwrites the transaction row whose Id equals bo.Id with all values built from bo,
     * returning true when at least one row changed.
     */
    public static Boolean UpdateTransactionStatus(ObjTracking bo, Context context) {

        boolean result = false;
        long r = 1;

        inicializarBD(context, dbName);

        try {

            // update transaction --------------------------------------------------------------------------------------------------------------------------------------------------------
            ContentValues transValues = BoToContentValues.transaction(bo);
            String where = "Id=?";
            String[] whereArgs = {String.valueOf(bo.Id)};
            database.beginTransaction();
            // A missing Id updates zero rows, which skips the commit and returns false.
            r = database.update(tableName_transactions, transValues, where, whereArgs);

            if (r > 0)
                database.setTransactionSuccessful();


        } catch (Exception ex) {
            Log.e("InsertarTransaccion", ex.toString());
            r = -1;
        } finally {
            database.endTransaction();
            closeDB();
        }

        if (r > 0)
            result = true;
        else
            result = false;

        return result;
    }

    /**
     * Deletes the picture rows whose id_tran equals the given id without opening a database
     * transaction; returns true when at least one row was removed.
     */
    public static boolean deleteFileById(Context context, int id) {

        boolean result = false;
        inicializarBD(context, dbName);

        int res = 0;

        try {

            res = database.delete(tableName_pictures, "id_tran=?", new String[]{String.valueOf(id)});

        } catch (Exception e) {
            e.getMessage();
        } finally {
            closeDB();
        }

        if (res > 0)
            result = true;
        else
            result = false;

        return result;
    }


    /**
     * Deletes a transaction and then its child rows in every related table, returning true when
     * the transaction row itself was removed.
     */
    public static boolean deleteTransaction(Context context, int id) {

        boolean result = false;
        inicializarBD(context, dbName);

        int res = 0;

        try {

            // The parent row is deleted first; if no row has this Id, res is 0, no child table is
            // touched and the method returns false.
            res = database.delete(tableName_transactions, "Id=?", new String[]{String.valueOf(id)});

            //delete main data related to transaction
            if (res > 0) {

                //zone
                res = database.delete(tableName_zones, "Id_transaction=?", new String[]{String.valueOf(id)});

                // delete returns a count of zero or more, so each of these checks passes and every
                // child table is visited, even those with no matching rows.
                if (res >= 0) {

                    //airline
                    res = database.delete(tableName_airline, "Id_transaction =?", new String[]{String.valueOf(id)});

                    if (res >= 0) {

                        //station
                        res = database.delete(tableName_station, "Id_transaction =?", new String[]{String.valueOf(id)});

                        if (res >= 0) {

                            //clients
                            res = database.delete(tableName_clients, "Id_transaction =?", new String[]{String.valueOf(id)});

                            if (res >= 0) {

                                //addresses
                                res = database.delete(tableName_addresses, "Id_transaction =?", new String[]{String.valueOf(id)});

                                if (res >= 0) {

                                    //delivery_addresses
                                    res = database.delete(tableName_delivery_addresses, "Id_transaction =?", new String[]{String.valueOf(id)});

                                    if (res >= 0) {

                                        //suitcases
                                        res = database.delete(tableName_suitcases, "Id_transaction =?", new String[]{String.valueOf(id)});

                                        if (res >= 0) {

                                            //color
                                            res = database.delete(tableName_color, "Id_transaction =?", new String[]{String.valueOf(id)});

                                            if (res >= 0) {

                                                //type
                                                res = database.delete(tableName_type, "Id_transaction =?", new String[]{String.valueOf(id)});

                                                // Pictures are matched here by Id_transaction,
                                                // unlike deleteFileById, which matches by id_tran.
                                                if (res >= 0) {

                                                    //pictures
                                                    res = database.delete(tableName_pictures, "Id_transaction =?", new String[]{String.valueOf(id)});

                                                    // A transaction without pictures deletes 0 rows here and is still deleted.
                                                    if (res >= 0)
                                                        res = 1;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.getMessage();
        } finally {
            closeDB();
        }

        if (res > 0)
            result = true;
        else
            result = false;

        return result;

    }
}
