/*
 * Sends a username and password to the users SOAP service and turns the reply into an ObjResUser
 * for the caller's callback. doWork builds the request from an ObjUser and returns the WsRes from
 * SendRequest, or a local AND01 error if anything throws. onResult then reads the reply's
 * top-level fields by name and uses GetData to turn the nested UserData element into an ObjUser. A
 * login counts as successful whenever user data with a non-zero Id comes back, whatever the
 * server's own Ok flag says.
 */
package com.eldanix.suitcasetracking.Ws;

import android.content.Context;

import com.eldanix.suitcasetracking.Clases.Globals;
import com.eldanix.suitcasetracking.Clases.Interfaces;
import com.eldanix.suitcasetracking.Obj.ObjUser;
import com.eldanix.suitcasetracking.Ws.wsObjRes.ObjResUser;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class WsLogin extends WsBase<Object> {

    public WsLogin(Context contextP, Object params, Interfaces.OnWsFinish onFinishParam) {
        super(contextP, params, onFinishParam);

        // doWork reads MethodName and NAMESPACE to name the request element, so they must hold the
        // login operation before doWork runs.
        MethodName = "Login";
        NAMESPACE = "http://vendor.example/";
    }

    @Override
    public WsRes doWork() {
        // The result is created before the try so the catch has an object to fill. If SendRequest
        // throws, this object is returned with code AND01 and the exception text, for example
        // "Error doWork: \nnull" when the exception has no message.
        WsRes result = new WsRes();
        try {
            // The params must be an ObjUser. Any other type throws ClassCastException, which is
            // reported as AND01.
            ObjUser userParams = (ObjUser) _params;
            //Creamos el request del metodo
            SoapObject request = new SoapObject(NAMESPACE, MethodName);
            request.addProperty("Username", userParams.Username);
            request.addProperty("Password", userParams.Password);

            // The endpoint is rebuilt on every call from Globals.serverHost, so a changed host
            // takes effect on the next request.
            String url = "https://" + Globals.serverHost +"/SuiteCaseService/users.asmx";

            result = SendRequest(url, request);
        } catch (Exception ex) {
            result.Ok = false;
            result.ErrorCodigo = "AND01";
            result.ErrorDescripcion = "Error doWork: \n" + ex.getMessage();
        }
        return result;
    }

    @Override
    public void onResult(WsRes result) {
        ObjResUser objUser = new ObjResUser();
        if (result.Ok) {
            int propNumber = result.WsResponse.getPropertyCount();
            if (propNumber > 0) {
                PropertyInfo pInfo = new PropertyInfo();

                // A single PropertyInfo is reused and refilled with the name of child c on each
                // pass. Its value is then looked up again by that name.
                for (int c = 0; c < propNumber; c++) {
                    result.WsResponse.getPropertyInfo(c, pInfo);
                    String respKey = pInfo.name;

                    // Keys match exactly and are case-sensitive. This service uses ErrorCodigo,
                    // ErrorDescripcion and ErrorMensaje, while the tracking calls use English
                    // names. Any other key is skipped.
                    switch (respKey){
                        case "Ok":
                            // parseBoolean gives true only for the text "true" in any letter case,
                            // so a reply of "1" sets Ok to false.
                            objUser.Ok = Boolean.parseBoolean(result.WsResponse.getPrimitiveProperty(respKey ).toString());
                            break;
                        case "ErrorCodigo":
                            objUser.ErrorCodigo = result.WsResponse.getPrimitiveProperty(respKey).toString();
                            break;
                        case "ErrorDescripcion":
                            objUser.ErrorDescripcion = result.WsResponse.getPrimitiveProperty(respKey).toString();
                            break;
                        case "ErrorMensaje":
                            objUser.ErrorMensaje = result.WsResponse.getPrimitiveProperty(respKey).toString();
                            break;
                        case "UserData":
                            // UserData must be a complex element. A primitive value here throws
                            // ClassCastException, and onResult does not catch it.
                            SoapObject soapData = (SoapObject) result.WsResponse.getProperty(respKey);
                            objUser.UserData = GetData(soapData);
                            break;
                    }
                }
            }
        }
        else{
            // When the call itself failed, the transport or local error is passed through
            // unchanged and UserData stays null.
            objUser.Ok = result.Ok;
            objUser.ErrorCodigo = result.ErrorCodigo;
            objUser.ErrorMensaje = result.ErrorMensaje;
            objUser.ErrorDescripcion = result.ErrorDescripcion;
        }

        // For example, a reply with Ok "false" and UserData Id 7 is still reported as Ok true.
        // With Id 0, or no UserData, the Ok value read from the reply stands.
        if(objUser.UserData != null && objUser.UserData.Id != 0){
            objUser.Ok = true;
        }

        onWsFinishCallBack.wsFinish(objUser);
    }

    /**
     * Maps each known child of the UserData element onto an ObjUser, matching by exact name and
     * ignoring unknown names. It returns null when the element has no children.
     */
    private ObjUser GetData(SoapObject soapData) {
        ObjUser response = new ObjUser();
        int propNumber = soapData.getPropertyCount();

        if (propNumber > 0) {
            PropertyInfo pInfo = new PropertyInfo();

            for (int c = 0; c < propNumber; c++) {
                soapData.getPropertyInfo(c, pInfo);
                String respKey = pInfo.name;

                switch (respKey) {
                    case "Id":
                        // Id and GenericRole go through Integer.parseInt, so a non-numeric value
                        // throws NumberFormatException out of GetData.
                        response.Id = Integer.parseInt(soapData.getPrimitiveProperty(respKey).toString());
                        break;
                    case "Firstname":
                        // String.valueOf turns a null value into the text "null" instead of
                        // throwing.
                        response.FirstName = String.valueOf(soapData.getPrimitiveProperty(respKey));
                        break;
                    case "Lastname":
                        response.LastName = String.valueOf(soapData.getPrimitiveProperty(respKey));
                        break;
                    case "SecondLastname":
                        response.SecondLastName = String.valueOf(soapData.getPrimitiveProperty(respKey));
                        break;
                    case "Email":
                        response.Email = String.valueOf(soapData.getPrimitiveProperty(respKey));
                        break;
                    case "Profile":
                        response.Profile = String.valueOf(soapData.getPrimitiveProperty(respKey));
                        break;
                    case "Active":
                        // Active is true only when the text is "true" in any letter case.
                        response.Active = Boolean.parseBoolean(String.valueOf(soapData.getPrimitiveProperty(respKey)));
                        break;
                    case "Role":
                        response.Role = String.valueOf(soapData.getPrimitiveProperty(respKey));
                        break;
                    case "GenericRole":
                        response.GenericRole = Integer.parseInt(String.valueOf(soapData.getPrimitiveProperty(respKey)));
                        break;
                    case "From":
                        response.From = String.valueOf(soapData.getPrimitiveProperty(respKey));
                        break;
                    case "Phone":
                        response.Phone = String.valueOf(soapData.getPrimitiveProperty(respKey));
                        break;
                    case "AdditionalData":
                        response.AdditionalData = String.valueOf(soapData.getPrimitiveProperty(respKey));
                        break;
                }
            }
        } else {
            // A null here makes the Id check in onResult skip the success override.
            response = null;
        }

        return response;
    }
}
