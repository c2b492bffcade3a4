/*
 * Reports the end time of a tracking transaction to the tracking SOAP service. doWork copies the
 * four fields of an ObjEndTime into the request and returns the WsRes from SendRequest, or an
 * AND01 error. onResult copies the reply's Ok and error fields into an ObjResSetEndtime and hands
 * it to the callback.
 */
package com.eldanix.suitcasetracking.Ws;

import android.content.Context;

import com.eldanix.suitcasetracking.Clases.Globals;
import com.eldanix.suitcasetracking.Clases.Interfaces;
import com.eldanix.suitcasetracking.Obj.ObjEndTime;
import com.eldanix.suitcasetracking.Ws.wsObjRes.ObjResSetEndtime;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class WsSetEndTime extends WsBase<Object> {

    public WsSetEndTime(Context contextP, Object params, Interfaces.OnWsFinish onFinishParam) {
        super(contextP, params, onFinishParam);

        MethodName = "SetEndTime";
        NAMESPACE = "http://vendor.example/";
    }

    @Override
    public WsRes doWork() {
        // The catch below fills this pre-built object, so a failed cast, property add or send
        // still returns a result with Ok false.
        WsRes result = new WsRes();
        try {
            ObjEndTime objEndTime = (ObjEndTime) _params;
            //Creamos el request del metodo
            SoapObject request = new SoapObject(NAMESPACE, MethodName);

            // The property names are lower- or camel-case exactly as written here and are sent in
            // this order: endTime, idtran, idUser, comment.
            request.addProperty("endTime", objEndTime.EndTime);
            request.addProperty("idtran", objEndTime.IdTran);
            request.addProperty("idUser", objEndTime.IdUser);
            request.addProperty("comment", objEndTime.Comment);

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
        ObjResSetEndtime objResSetEndtime = new ObjResSetEndtime();

        if(result.Ok){
            int propNumber = result.WsResponse.getPropertyCount();
            if (propNumber>0){
                PropertyInfo pInfo = new PropertyInfo();

                for(int c=0;c<propNumber;c++){
                    result.WsResponse.getPropertyInfo(c,pInfo);
                    String respKey = pInfo.name;

                    // This reply uses ErrorCode, ErrorDescription and ErrorMessage. Keys match
                    // exactly, and names not listed leave their fields at their initial values.
                    switch(respKey){
                        case "Ok":
                            objResSetEndtime.Ok = Boolean.parseBoolean(result.WsResponse.getPrimitiveProperty(respKey ).toString());
                            break;

                        case "ErrorCode":
                            objResSetEndtime.ErrorCodigo = result.WsResponse.getPrimitiveProperty(respKey).toString();
                            break;

                        case "ErrorDescription":
                            objResSetEndtime.ErrorDescripcion = result.WsResponse.getPrimitiveProperty(respKey).toString();
                            break;

                        case "ErrorMessage":
                            objResSetEndtime.ErrorMensaje = result.WsResponse.getPrimitiveProperty(respKey).toString();
                            break;

                        case "Res":
                            break;
                    }
                }
            }
        }
        else{
            // On a failed call the WsRes error fields are passed straight to the callback.
            objResSetEndtime.Ok = result.Ok;
            objResSetEndtime.ErrorCodigo = result.ErrorCodigo;
            objResSetEndtime.ErrorMensaje = result.ErrorMensaje;
            objResSetEndtime.ErrorDescripcion = result.ErrorDescripcion;
        }

        onWsFinishCallBack.wsFinish(objResSetEndtime);
    }
}
