/*
 * Uploads a batch of pictures to the tracking service in one SetFile call and returns the same
 * batch to the caller once the server accepts it. doWork stores the list from ObjFilesToSync,
 * wraps it with buildXmlFiles in a files element holding one File child per picture, and sends it.
 * onResult reads the reply status and attaches the stored list only when the result is Ok. doWork
 * must therefore run before onResult on the same instance.
 */
package com.eldanix.suitcasetracking.Ws;

import android.content.Context;

import com.eldanix.suitcasetracking.Clases.Globals;
import com.eldanix.suitcasetracking.Clases.Interfaces;
import com.eldanix.suitcasetracking.Obj.ObjFilesToSync;
import com.eldanix.suitcasetracking.Obj.ObjPicture;
import com.eldanix.suitcasetracking.Ws.wsObjRes.ObjResFile;

import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class WsSetFiles extends WsBase<Object>{

    List<ObjPicture> filesToSync;

    public WsSetFiles(Context contextP, Object params, Interfaces.OnWsFinish onFinishParam) {
        super(contextP, params, onFinishParam);

        MethodName = "SetFile";
        NAMESPACE = "http://vendor.example/";
    }

    @Override
    public WsRes doWork() {
        WsRes result = new WsRes();
        try{
            ObjFilesToSync objFilesToSync = (ObjFilesToSync) _params;
            //Creamos el request del metodo
            SoapObject request = new SoapObject(NAMESPACE, MethodName);

            // The list is kept as given, so changes the caller makes to it before onResult are
            // visible in objResFile.list.
            filesToSync = objFilesToSync.filesList;

            //Create child object for files
            SoapObject filesChild = buildXmlFiles(filesToSync);
            request.addSoapObject(filesChild);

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

    /**
     * Build soapObject for all the files to sync
     * @param picturesList
     * @return SoapObject with all the files in sublevel
     */
    protected SoapObject buildXmlFiles(List<ObjPicture> picturesList) {
        //Construct xml Document with all the files to send
        SoapObject filesSoap = new SoapObject(NAMESPACE, "files");

        // An empty list gives an empty files element. A null list throws NullPointerException
        // here, which the catch in doWork turns into AND01.
        for (ObjPicture pItem : picturesList) {
            //Create child object
            SoapObject pictureItem = new SoapObject(NAMESPACE, "File");

            // Each File child carries seven values in a fixed order: id, idrel, idbag, name, data,
            // mime, extension.
            pictureItem.addProperty("id",pItem.Id);
            pictureItem.addProperty("idrel",pItem.IdTransaction);
            pictureItem.addProperty("idbag",pItem.IdSuitCase);
            pictureItem.addProperty("name",pItem.Name);
            pictureItem.addProperty("data",pItem.Data);
            pictureItem.addProperty("mime",pItem.Mime);
            pictureItem.addProperty("extension",pItem.Extension);

            //Add created child to parent object
            filesSoap.addSoapObject(pictureItem);
        }

        return filesSoap;
    }

    @Override
    public void onResult(WsRes result) {
        ObjResFile objResFile = new ObjResFile();

        if(result.Ok){
            int propNumber = result.WsResponse.getPropertyCount();
            if (propNumber>0){
                PropertyInfo pInfo = new PropertyInfo();

                for(int c=0;c<propNumber;c++){
                    result.WsResponse.getPropertyInfo(c,pInfo);
                    String respKey = pInfo.name;

                    switch(respKey){
                        case "Ok":
                            objResFile.Ok = Boolean.parseBoolean(result.WsResponse.getPrimitiveProperty(respKey ).toString());
                            break;

                        case "ErrorCode":
                            objResFile.ErrorCodigo = result.WsResponse.getPrimitiveProperty(respKey).toString();
                            break;

                        case "ErrorDescription":
                            objResFile.ErrorDescripcion = result.WsResponse.getPrimitiveProperty(respKey).toString();
                            break;

                        case "ErrorMessage":
                            objResFile.ErrorMensaje = result.WsResponse.getPrimitiveProperty(respKey).toString();
                            break;
                    }
                }
            }
        }
        else{
            objResFile.Ok = result.Ok;
            objResFile.ErrorCodigo = result.ErrorCodigo;
            objResFile.ErrorMensaje = result.ErrorMensaje;
            objResFile.ErrorDescripcion = result.ErrorDescripcion;
        }

        // The list is attached only on success. A server Ok of false, or any failure in the call,
        // leaves list unset, so callers can tell which pictures were accepted.
        if(objResFile.Ok){
            objResFile.list = filesToSync;
        }

        onWsFinishCallBack.wsFinish(objResFile);
    }
}
