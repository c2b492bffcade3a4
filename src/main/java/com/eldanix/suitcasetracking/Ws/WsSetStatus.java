/*
 * Sets the status of a tracking transaction through the tracking SOAP service and returns the
 * ObjTracking that was sent once it succeeds. doWork takes status and id from the ObjTracking
 * params, stores that object on the instance and sends the request. onResult maps the reply status
 * into an ObjResStatus and attaches the stored ObjTracking only when Ok is true. doWork must run
 * before onResult on the same instance.
 */
package com.eldanix.suitcasetracking.Ws;

import android.content.Context;

import com.eldanix.suitcasetracking.Clases.Globals;
import com.eldanix.suitcasetracking.Clases.Interfaces;
import com.eldanix.suitcasetracking.Obj.ObjTracking;
import com.eldanix.suitcasetracking.Ws.wsObjRes.ObjResStatus;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class WsSetStatus extends WsBase<Object> {

    ObjTracking objTracking;

    public WsSetStatus(Context contextP, Object params, Interfaces.OnWsFinish onFinishParam) {
        super(contextP, params, onFinishParam);

        MethodName = "SetStatus";
        NAMESPACE = "http://vendor.example/";
    }

    @Override
    public WsRes doWork() {
        WsRes result = new WsRes();
        try
        {
            // This local has the same name as the field, so the field is only set by the explicit
            // this-assignment below.
            ObjTracking objTracking = (ObjTracking) _params;
            //Creamos el request del metodo
            SoapObject request = new SoapObject(NAMESPACE, MethodName);

            request.addProperty("status", objTracking.Status);
            request.addProperty("idtransaction", objTracking.Id);

            // The field is set only after both properties were added, so it is never set when
            // building the request fails.
            this.objTracking = objTracking;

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
        ObjResStatus objResStatus = new ObjResStatus();

        if(result.Ok){
            int propNumber = result.WsResponse.getPropertyCount();
            if (propNumber>0){
                PropertyInfo pInfo = new PropertyInfo();

                for(int c=0;c<propNumber;c++){
                    result.WsResponse.getPropertyInfo(c,pInfo);
                    String respKey = pInfo.name;

                    switch(respKey){
                        case "Ok":
                            objResStatus.Ok = Boolean.parseBoolean(result.WsResponse.getPrimitiveProperty(respKey ).toString());
                            break;

                        case "ErrorCode":
                            objResStatus.ErrorCodigo = result.WsResponse.getPrimitiveProperty(respKey).toString();
                            break;

                        case "ErrorDescription":
                            objResStatus.ErrorDescripcion = result.WsResponse.getPrimitiveProperty(respKey).toString();
                            break;

                        case "ErrorMessage":
                            objResStatus.ErrorMensaje = result.WsResponse.getPrimitiveProperty(respKey).toString();
                            break;
                    }
                }
            }
        }
        else{
            objResStatus.Ok = result.Ok;
            objResStatus.ErrorCodigo = result.ErrorCodigo;
            objResStatus.ErrorMensaje = result.ErrorMensaje;
            objResStatus.ErrorDescripcion = result.ErrorDescripcion;
        }

        // Returning the ObjTracking only on success lets the callback know which transaction's
        // status change went through.
        if(objResStatus.Ok){
            objResStatus.objTracking = objTracking;
        }

        onWsFinishCallBack.wsFinish(objResStatus);
    }
}
