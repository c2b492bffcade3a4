/*
 * Adds the raw SOAP reply, which each onResult parses, to the inherited status fields.
 */
package com.eldanix.suitcasetracking.Ws;

import com.eldanix.suitcasetracking.Ws.wsObjRes.ObjWsRes;

import org.ksoap2.serialization.SoapObject;

public class WsRes extends ObjWsRes {

    public SoapObject WsResponse;

    public WsRes(){

    }
}
