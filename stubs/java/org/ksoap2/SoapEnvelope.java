// Stand-in for ksoap2-android's SoapEnvelope (ksoap2-android is not served by any registry here):
// only the SOAP version constant the app passes to SoapSerializationEnvelope.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
}
