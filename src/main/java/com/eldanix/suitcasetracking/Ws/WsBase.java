/*
 * Each subclass gets its parameters and callback here, sets MethodName and NAMESPACE, builds its
 * request in doWork and turns the WsRes into its own result in onResult. execute runs doWork off
 * the main thread and hands the value it returns to onResult on the main thread. SendRequest
 * reports failures as a WsRes with Ok false instead of throwing.
 */
package com.eldanix.suitcasetracking.Ws;

import android.content.Context;
import android.os.AsyncTask;

import com.eldanix.suitcasetracking.Clases.Interfaces;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Base de las llamadas al servicio: doWork corre en segundo plano y su WsRes llega a onResult en
 * el hilo principal.
 */
public abstract class WsBase<T> extends AsyncTask<Void, Void, WsRes> {

    protected Context context;
    protected T _params;
    protected Interfaces.OnWsFinish onWsFinishCallBack;
    protected String MethodName;
    protected String NAMESPACE;

    public WsBase(Context contextP, T params, Interfaces.OnWsFinish onFinishParam) {
        context = contextP;
        _params = params;
        onWsFinishCallBack = onFinishParam;
    }

    public abstract WsRes doWork();

    public abstract void onResult(WsRes result);

    @Override
    protected WsRes doInBackground(Void... voids) {
        return doWork();
    }

    @Override
    protected void onPostExecute(WsRes result) {
        onResult(result);
    }

    /**
     * Envia la peticion SOAP 1.1 a url y devuelve el objeto resultado, o Ok false con el error.
     */
    protected WsRes SendRequest(String url, SoapObject request) {
        WsRes result = new WsRes();
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet true shapes the envelope for .NET web services, and MarshalBase64 lets byte
            // arrays travel as base64 text.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            new MarshalBase64().register(envelope);

            HttpTransportSE transport = new HttpTransportSE(url);
            // The SOAP action is NAMESPACE followed by MethodName, so a subclass must set both
            // before execute runs.
            transport.call(NAMESPACE + MethodName, envelope);

            // A response that is not a SoapObject makes this cast throw, and the general catch
            // then reports it as a communication error.
            result.WsResponse = (SoapObject) envelope.getResponse();
            result.Ok = true;
        } catch (SoapFault fault) {
            // A SOAP fault from the service gets one error code and any other exception, network
            // failures included, gets another, so callers can tell the two apart.
            result.Ok = false;
            result.ErrorCodigo = "AND02";
            result.ErrorDescripcion = "Error del servicio: \n" + fault.getMessage();
        } catch (Exception ex) {
            result.Ok = false;
            result.ErrorCodigo = "AND03";
            result.ErrorDescripcion = "Error de comunicacion: \n" + ex.getMessage();
        }
        return result;
    }
}
