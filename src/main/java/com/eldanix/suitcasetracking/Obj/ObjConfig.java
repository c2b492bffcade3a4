/*
 * Holds two string settings, IdEquipo and IpServer, both null until set.
 */
package com.eldanix.suitcasetracking.Obj;

public class ObjConfig {
    public String IdEquipo;
    public String IpServer;

    public ObjConfig(){

    }
}
