/*
 * Creates and versions the app's local SQLite database through SQLiteOpenHelper. The database has
 * eleven tables, one per entity that BoToContentValues maps, and each table starts with an
 * autoincrement id_tran key. The other columns are named exactly as BoToContentValues writes them.
 * The helper calls onCreate the first time the database file is opened and onUpgrade when
 * DATABASE_VERSION is higher than the stored version. An upgrade drops every table and rebuilds
 * it, so all local rows are lost. The column lengths written as varchar(n) or int(n) only pick
 * SQLite type affinity; SQLite does not enforce them.
 */
package com.eldanix.suitcasetracking.Models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One instance manages one database file, whose name the caller passes in.
 */
public class SQL extends SQLiteOpenHelper {
    /**
     * Raising this number makes the helper run onUpgrade on an existing database, which here
     * discards all of its data.
     */
    private static final int DATABASE_VERSION = 1;
    static final String TABLE_transactions = "transactions";
    static final String TABLE_addresses = "addresses";
    static final String TABLE_delivery_addresses = "delivery_addresses";
    static final String TABLE_clients = "clients";
    static final String TABLE_suitcases = "suitcases";
    static final String TABLE_zones = "zones";
    static final String TABLE_airline = "airline";
    static final String TABLE_station = "station";
    static final String TABLE_color = "color";
    static final String TABLE_type = "type";
    /**
     * The pictures table is stored under the name "fotos", so queries must use this constant and
     * not "pictures".
     */
    static final String TABLE_pictures = "fotos";

    /**
     * The transactions table is the only one with a UNIQUE Id; the other tables allow repeated Id
     * values and carry an Id_transaction column instead.
     */
    String CREATE_TABLE_transactions = "CREATE TABLE " + TABLE_transactions + " (" +
            "id_tran INTEGER PRIMARY KEY AUTOINCREMENT," +
            "Id int(10) UNIQUE NOT NULL," +
            "Client int(10) DEFAULT 0," +
            "Bdo varchar(50) NOT NULL," +
            "Noexp varchar(999) DEFAULT NULL," +
            "idzone int(10) DEFAULT 0," +
            "ClientAddress int(10) DEFAULT 0," +
            "AirlineCode varchar(30) DEFAULT NULL," +
            "StationCode varchar(30) DEFAULT NULL," +
            "ClientAddressString varchar(100) DEFAULT NULL," +
            "Consecutive varchar(30) DEFAULT NULL," +
            "Base varchar(100) DEFAULT NULL," +
            "Folio varchar(200) DEFAULT null," +
            "UserID int(10) DEFAULT 0," +
            "User varchar(100) DEFAULT NULL," +
            "Status int(10) DEFAULT 0," +
            "Comments varchar(500) DEFAULT NULL," +
            "Date varchar(100) DEFAULT NULL," +
            "ClientFullname varchar(100) DEFAULT NULL," +
            "AccountFullname varchar(100) DEFAULT NULL," +
            "StatusDescription varchar(300) DEFAULT NULL," +
            "StatusColor varchar(100) DEFAULT NULL" +
            ");";

    /**
     * Id_transaction and Id default here instead of being NOT NULL, which is the only difference
     * from delivery_addresses.
     */
    String CREATE_TABLE_addresses = "CREATE TABLE  " + TABLE_addresses + " (" +
            "id_tran INTEGER PRIMARY KEY AUTOINCREMENT," +
            "Id_transaction int(10) DEFAULT NULL," +
            "Id int(10) DEFAULT 0," +
            "Client int(10) DEFAULT 0," +
            "Street varchar(50) DEFAULT NULL," +
            "NoInt varchar(30) DEFAULT NULL," +
            "NoExt varchar(30) DEFAULT NULL, " +
            "Crossing varchar(50) DEFAULT NULL," +
            "Neighborhood varchar(50) DEFAULT NULL," +
            "State int(10) DEFAULT 0," +
            "StateStr varchar(30) DEFAULT NULL," +
            "Municipality int(10) DEFAULT 0," +
            "MunicipalityStr varchar(30) DEFAULT NULL," +
            "Latitude varchar(50) DEFAULT NULL," +
            "Longitude varchar(50) DEFAULT NULL," +
            "CountryStr varchar(50) DEFAULT NULL," +
            "Postcode int(5) DEFAULT 0," +
            "Comments varchar(300) DEFAULT NULL" +
            ");";

    String CREATE_TABLE_delivery_addresses = "CREATE TABLE  " + TABLE_delivery_addresses + " (" +
            "id_tran INTEGER PRIMARY KEY AUTOINCREMENT," +
            "Id_transaction int(10) NOT NULL," +
            "Id int(10) NOT NULL," +
            "Client int(10) DEFAULT 0," +
            "Street varchar(50) DEFAULT NULL," +
            "NoInt varchar(30) DEFAULT NULL," +
            "NoExt varchar(30) DEFAULT NULL," +
            "Crossing varchar(50) DEFAULT NULL," +
            "Neighborhood varchar(50) DEFAULT NULL," +
            "State int(10) DEFAULT 0," +
            "StateStr varchar(30) DEFAULT NULL," +
            "Municipality int(10) DEFAULT 0," +
            "MunicipalityStr varchar(30) DEFAULT NULL," +
            "Latitude varchar(50) DEFAULT NULL," +
            "Longitude varchar(50) DEFAULT NULL," +
            "CountryStr varchar(50) DEFAULT NULL," +
            "Postcode int(5) DEFAULT 0," +
            "Comments varchar(300) DEFAULT NULL" +
            ");";

    /**
     * The RegistrationDate column is declared datetime, which gives it NUMERIC affinity in SQLite,
     * so a date string that cannot be read as a number stays text.
     */
    String CREATE_TABLE_clients = "CREATE TABLE  " + TABLE_clients + " (" +
            "id_tran INTEGER PRIMARY KEY AUTOINCREMENT," +
            "Id_transaction int(10) NOT NULL," +
            "Id int(10) NOT NULL," +
            "Firstname varchar(30) NOT NULL," +
            "Lastname varchar(30) NOT NULL," +
            "Phone varchar(15) DEFAULT NULL," +
            "Email varchar(50) DEFAULT NULL," +
            "Password varchar(50) DEFAULT NULL," +
            "State int(10) DEFAULT 0," +
            "StateStr varchar(50) DEFAULT NULL," +
            "Municipality int(10) DEFAULT 0," +
            "MunicipalityStr varchar(50) DEFAULT NULL," +
            "RegistrationDate datetime DEFAULT NULL" +
            ");";

    /**
     * Idrel defaults to 0 when the column is left out of an insert.
     */
    String CREATE_TABLE_suitcases = "CREATE TABLE  " + TABLE_suitcases + " (" +
            "id_tran INTEGER PRIMARY KEY AUTOINCREMENT," +
            "Id_transaction int(10) NOT NULL," +
            "Id int(10) NOT NULL," +
            "Idrel int(10) DEFAULT 0," +
            "Folio varchar(100) DEFAULT NULL," +
            "Description varchar(200) DEFAULT NULL," +
            "TypeCode varchar(50) DEFAULT NULL," +
            "ColorCode varchar(50) DEFAULT NULL" +
            ");";

    String CREATE_TABLE_zones = "CREATE TABLE  " + TABLE_zones + " (" +
            "id_tran INTEGER PRIMARY KEY AUTOINCREMENT," +
            "Id_transaction int(10) NOT NULL," +
            "Id int(10) NOT NULL," +
            "Description varchar(100) DEFAULT NULL," +
            "Name varchar(100) DEFAULT NULL," +
            "AirlineCode varchar(50) DEFAULT NULL," +
            "StationCode varchar(50) DEFAULT NULL," +
            "Type int(10) DEFAULT 0," +
            "TypeString varchar(50) DEFAULT NULL," +
            "Rate varchar(100) DEFAULT NULL" +
            ");";

    /**
     * Status int(1) holds the 1 or 0 written by BoToContentValues.airline.
     */
    String CREATE_TABLE_airline = "CREATE TABLE  " + TABLE_airline + " (" +
            "id_tran INTEGER PRIMARY KEY AUTOINCREMENT," +
            "Id_transaction int(10) NOT NULL," +
            "Id int(10) NOT NULL," +
            "Code varchar(50) NOT NULL," +
            "Name varchar(100) DEFAULT NULL," +
            "Address varchar(100) DEFAULT NULL," +
            "Status int(1) DEFAULT 0" +
            ");";

    String CREATE_TABLE_station = "CREATE TABLE  " + TABLE_station + " (" +
            "id_tran INTEGER PRIMARY KEY AUTOINCREMENT," +
            "Id_transaction int(10) NOT NULL," +
            "Id int(10) NOT NULL," +
            "Code varchar(50) NOT NULL," +
            "Name varchar(100) DEFAULT NULL" +
            ");";

    String CREATE_TABLE_color = "CREATE TABLE  " + TABLE_color + " (" +
            "id_tran INTEGER PRIMARY KEY AUTOINCREMENT," +
            "Id_transaction int(10) NOT NULL," +
            "Id_suitcase int(10) NOT NULL," +
            "Id int(10) NOT NULL," +
            "Code varchar(50) NOT NULL," +
            "Description varchar(100) DEFAULT NULL" +
            ");";

    /**
     * HasZipper holds the 1 or 0 written by BoToContentValues.type.
     */
    String CREATE_TABLE_type = "CREATE TABLE  " + TABLE_type + " (" +
            "id_tran INTEGER PRIMARY KEY AUTOINCREMENT," +
            "Id_transaction int(10) NOT NULL," +
            "Id_suitcase int(10) NOT NULL," +
            "Id int(10) NOT NULL," +
            "Code varchar(50) NOT NULL," +
            "Description varchar(100) DEFAULT NULL," +
            "HasZipper int(1) DEFAULT 0" +
            ");";

    /**
     * Data is declared longblob, which gives it BLOB affinity, so the Base64 text from
     * BoToContentValues.pictures is kept as text without conversion.
     */
    String CREATE_TABLE_pictures = "CREATE TABLE  " + TABLE_pictures + " (" +
            "id_tran INTEGER PRIMARY KEY AUTOINCREMENT," +
            "Id_transaction int(10) NOT NULL," +
            "Id_suitcase int(10) NOT NULL," +
            "Name varchar(150) NOT NULL," +
            "MimeType varchar(50) NOT NULL," +
            "Extension varchar(10) NOT NULL," +
            "Status int(1) DEFAULT 0," +
            "Data longblob DEFAULT NULL" +
            ");";

    /**
     * Passing null as the cursor factory uses SQLite's default cursors; each distinct
     * DATABASE_NAME opens a separate file.
     */
    public SQL(Context context, String DATABASE_NAME) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet. None of the statements has a FOREIGN
     * KEY clause, so the order of creation does not matter.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_transactions);
        db.execSQL(CREATE_TABLE_addresses);
        db.execSQL(CREATE_TABLE_delivery_addresses);
        db.execSQL(CREATE_TABLE_clients);
        db.execSQL(CREATE_TABLE_airline);
        db.execSQL(CREATE_TABLE_station);
        db.execSQL(CREATE_TABLE_suitcases);
        db.execSQL(CREATE_TABLE_zones);
        db.execSQL(CREATE_TABLE_color);
        db.execSQL(CREATE_TABLE_type);
        db.execSQL(CREATE_TABLE_pictures);
    }

    /**
     * Ignores oldVersion and newVersion and treats every upgrade the same way: it drops each table
     * if it exists and rebuilds it from scratch.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_transactions + ";");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_addresses + ";");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_delivery_addresses + ";");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_clients + ";");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_suitcases + ";");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_zones + ";");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_airline + ";");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_station + ";");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_color + ";");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_type + ";");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_pictures + ";");
        // Rebuilds all eleven tables empty; IF EXISTS above lets this work even if a table was
        // never created.
        onCreate(db);
    }
}
