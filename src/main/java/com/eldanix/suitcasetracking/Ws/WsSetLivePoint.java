/*
 * Sends one GPS point for a transaction to the tracking service. doWork nests a livePoint element,
 * holding an id, a point with Lat and Lng, a time and an idrel, inside the SetLivePoint request,
 * then sends it. onResult turns the reply status into an ObjResSetLivePoint for the callback. It
 * wraps its parsing in a try, so a malformed reply still reaches the callback as an AND01 error
 * instead of throwing.
 */
package com.eldanix.suitcasetracking.Ws;

import android.content.Context;

import com.eldanix.suitcasetracking.Clases.Globals;
import com.eldanix.suitcasetracking.Clases.Interfaces;
import com.eldanix.suitcasetracking.Obj.ObjLivePoint;
import com.eldanix.suitcasetracking.Ws.wsObjRes.ObjResSetLivePoint;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class WsSetLivePoint extends WsBase<Object>{

    public WsSetLivePoint(Context contextP, Object params, Interfaces.OnWsFinish onFinishParam) {
        super(contextP, params, onFinishParam);

        MethodName = "SetLivePoint";
        NAMESPACE = "http://vendor.example/";
    }

    @Override
    public WsRes doWork() {
        WsRes result = new WsRes();
        try
        {
            ObjLivePoint objLivePoint = (ObjLivePoint) _params;
            //Create the request
            SoapObject request = new SoapObject(NAMESPACE, MethodName);

            // The livePoint and point elements use an empty namespace, unlike the outer request,
            // which uses NAMESPACE.
            SoapObject soapLivePoint = new SoapObject("", "livePoint");
            // The id is always sent as 0 whatever the ObjLivePoint holds.
            soapLivePoint.addProperty("id",0);

            SoapObject soapPoint = new SoapObject("", "point");
            // Coordinates are sent as text. For example, a Latitude of 19.5 is sent as "19.5" and
            // not as a typed number.
            soapPoint.addProperty("Lat",String.valueOf(objLivePoint.Point.Latitude));
            soapPoint.addProperty("Lng",String.valueOf(objLivePoint.Point.Longitude));

            // Children are added in this order, so livePoint contains id, then point, then time,
            // then idrel.
            soapLivePoint.addSoapObject(soapPoint);
            soapLivePoint.addProperty("time",objLivePoint.time);
            soapLivePoint.addProperty("idrel",objLivePoint.IdRel);


            request.addSoapObject(soapLivePoint);

            String url = "https://"+ Globals.serverHost +"/SuiteCaseService/tracking.asmx";
            result = SendRequest(url,request);
        }
        catch (Exception ex){
            result.Ok = false;
            result.ErrorCodigo = "AND01";
            result.ErrorDescripcion = "Error doWork: \n" + ex.getMessage();
        }
        return result;
    }

    @Override
    public void onResult(WsRes result) {
        ObjResSetLivePoint objResSetLivePoint = new ObjResSetLivePoint();
        // Any exception while reading the reply, such as a null WsResponse or a non-primitive
        // status field, is caught below and reported with the text "Error onResult".
        try {
            if(result.Ok){
                int propNumber = result.WsResponse.getPropertyCount();
                if (propNumber>0){
                    PropertyInfo pInfo = new PropertyInfo();

                    for(int c=0;c<propNumber;c++){
                        result.WsResponse.getPropertyInfo(c,pInfo);
                        String respKey = pInfo.name;

                        switch(respKey){
                            case "Ok":
                                objResSetLivePoint.Ok = Boolean.parseBoolean(result.WsResponse.getPrimitiveProperty(respKey ).toString());
                                break;

                            case "ErrorCode":
                                objResSetLivePoint.ErrorCodigo = result.WsResponse.getPrimitiveProperty(respKey).toString();
                                break;

                            case "ErrorDescription":
                                objResSetLivePoint.ErrorDescripcion = result.WsResponse.getPrimitiveProperty(respKey).toString();
                                break;

                            case "ErrorMessage":
                                objResSetLivePoint.ErrorMensaje = result.WsResponse.getPrimitiveProperty(respKey).toString();
                                break;
                        }
                    }
                }
            }
            else{
                // On a failed call the WsRes error fields are copied as they are.
                objResSetLivePoint.Ok = result.Ok;
                objResSetLivePoint.ErrorCodigo = result.ErrorCodigo;
                objResSetLivePoint.ErrorMensaje = result.ErrorMensaje;
                objResSetLivePoint.ErrorDescripcion = result.ErrorDescripcion;
            }
        }
        catch (Exception ex){
            objResSetLivePoint.Ok = false;
            objResSetLivePoint.ErrorCodigo = "AND01";
            objResSetLivePoint.ErrorDescripcion = "Error onResult: \n" + ex.getMessage();
        }

        onWsFinishCallBack.wsFinish(objResSetLivePoint);
    }
}
