// Stand-in for ksoap2-android's HttpTransportSE (ksoap2-android is not served by any registry
// here): POSTs the envelope's request to the URL and hands the answer's soap:Body to the envelope.
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Sends the envelope's XML as a UTF-8 POST with the SOAPAction header in quotes, and accepts only
 * status 200 or 500, reading the error stream for 500 so that a soap:Fault reaches parseBody. It
 * then hands the first Body element, whatever its namespace, to the envelope.
 */
public class HttpTransportSE {
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        byte[] request = envelope.toXml().getBytes("UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            connection.setFixedLengthStreamingMode(request.length);
            OutputStream out = connection.getOutputStream();
            out.write(request);
            out.close();

            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_INTERNAL_ERROR)
                throw new IOException("HTTP request failed, HTTP status: " + code);
            InputStream in = code == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
            Document doc;
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                doc = factory.newDocumentBuilder().parse(in);
            } catch (Exception ex) {
                throw new IOException("HTTP status " + code + ", answer not readable: " + ex.getMessage());
            } finally {
                in.close();
            }
            NodeList bodies = doc.getElementsByTagNameNS("*", "Body");
            if (bodies.getLength() == 0)
                throw new IOException("HTTP status " + code + ", answer without soap:Body");
            envelope.parseBody((org.w3c.dom.Element) bodies.item(0));
        } finally {
            connection.disconnect();
        }
    }
}
