/*
 * Sends a StartLive SOAP call for a trip and turns the reply into an ObjResStartLive. doWork reads
 * an ObjLive from the parameters and nests the origin, destination, date, times and transaction id
 * inside an obj element. It posts that element to the tracking service on Globals.serverHost.
 * onResult then maps either the reply's fields or the failed call's error fields, and hands the
 * result to the finish callback.
 */
package com.eldanix.suitcasetracking.Ws;

import android.content.Context;

import com.eldanix.suitcasetracking.Clases.Globals;
import com.eldanix.suitcasetracking.Clases.Interfaces;
import com.eldanix.suitcasetracking.Obj.ObjLive;
import com.eldanix.suitcasetracking.Ws.wsObjRes.ObjResStartLive;

import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class WsStartLive extends WsBase<Object> {
    int IdLive = 0;

    public WsStartLive(Context contextP, Object params, Interfaces.OnWsFinish onFinishParam) {
        super(contextP, params,onFinishParam);
        MethodName="StartLive";
        NAMESPACE="http://tracking-service.example/";
    }

    @Override
    public WsRes doWork() {
        WsRes result=new WsRes();

        try {
            // The cast fails for any parameter that is not an ObjLive, and the catch then reports
            // code AND01.
            ObjLive params=(ObjLive)_params;

            SoapObject request = new SoapObject(NAMESPACE, MethodName);

            SoapObject obj = new SoapObject("", "obj");
            // Id and group are always sent as 0, and onResult reads the live id back from the
            // reply's Res field.
            obj.addProperty("id",0);

            SoapObject origin = new SoapObject("", "origin");
            // Coordinates are sent as text, so a latitude of 40.5 becomes "40.5".
            origin.addProperty("Lat",String.valueOf(params.Origin.Latitude));
            origin.addProperty("Lng",String.valueOf(params.Origin.Longitude));
            obj.addSoapObject(origin);

            SoapObject destination = new SoapObject("", "destination");
            destination.addProperty("Lat",String.valueOf(params.Destination.Latitude));
            destination.addProperty("Lng",String.valueOf(params.Destination.Longitude));
            obj.addSoapObject(destination);

            obj.addProperty("date",params.Date);

            obj.addProperty("startTime",params.StartTime);

            obj.addProperty("endTime",params.EndTime);

            obj.addProperty("idtran",params.IdTran);

            obj.addProperty("idgroup",0);

           request.addSoapObject(obj);

            // The host is read from Globals on every call, so a change to it affects the next
            // request.
            String url="https://" + Globals.serverHost + "/SuiteCaseService/tracking.asmx";

            result = SendRequest(url, request);
        }
        catch (Exception e) {
            // Any exception while building or sending the request yields a failed result instead
            // of propagating.
            result.Ok=false;
            result.ErrorCodigo="AND01";
            result.ErrorDescripcion ="Error doWork: \n"+e.getMessage();
        }

        return result;
    }

    @Override
    public void onResult(WsRes result) {
        ObjResStartLive objRes =new ObjResStartLive();

        // On success the fields start from the ObjWsRes defaults, so Ok stays false unless the
        // reply has an Ok property, and unknown property names are ignored.
        if (result.Ok) {
            int paramsCount=result.WsResponse.getPropertyCount();
            if (paramsCount>0) {
                PropertyInfo info = new PropertyInfo();
                for (int c=0; c < paramsCount; c++) {
                    // The same PropertyInfo is refilled for each index, and only its name is used.
                    result.WsResponse.getPropertyInfo(c, info);
                    switch(info.name){
                        case "Ok": {
                            objRes.Ok=Boolean.parseBoolean(result.WsResponse.getPrimitiveProperty(info.name).toString());
                            break;
                        }
                        case "ErrorCode": {
                            objRes.ErrorCodigo=result.WsResponse.getPrimitiveProperty(info.name).toString();
                            break;
                        }
                        case "ErrorDescription": {
                            objRes.ErrorDescripcion=result.WsResponse.getPrimitiveProperty(info.name).toString();
                            break;
                        }
                        case "ErrorMessage": {
                            objRes.ErrorMensaje=result.WsResponse.getPrimitiveProperty(info.name).toString();
                            break;
                        }
                        case "Res":{
                            // Res must be decimal integer text, so "42" gives an IdLive of 42.
                            objRes.IdLive = Integer.parseInt(result.WsResponse.getPrimitiveProperty(info.name).toString());
                            break;
                        }
                    }
                }
            }
        }
        else {
            // A failed call passes its own error fields through unchanged.
            objRes.Ok=result.Ok;
            objRes.ErrorCodigo=result.ErrorCodigo;
            objRes.ErrorMensaje=result.ErrorMensaje;
            objRes.ErrorDescripcion=result.ErrorDescripcion;
        }

        // The callback fires in both branches with the filled result.
        onWsFinishCallBack.wsFinish(objRes);
    }

    /**
     * For ids [3, 7] this builds an ids element with two int children holding 3 and 7.
     */
    protected SoapObject buildXmlList(List<Integer> ids) {
        // Wraps each id in its own "int" element inside an "ids" element
        SoapObject soapint = new SoapObject("", "ids");
        for (int item : ids) {
            SoapObject soapObjint = new SoapObject("", "int");
            soapObjint.addProperty("", item);
            soapint.addSoapObject(soapObjint);
        }
        return soapint;
    }

}
