// Stand-in for ksoap2-android's SoapSerializationEnvelope (ksoap2-android is not served by any
// registry here): holds the request (written as SOAP 1.1 XML by toXml) and the parsed answer
// (the method's Result element as a SoapObject tree, or the soap:Fault).
package org.ksoap2.serialization;

import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope {
    private SoapObject bodyOut;
    private Object bodyIn;
    private SoapFault fault;

    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /** The first child of the method's response element; a fault answer is thrown. */
    public Object getResponse() throws SoapFault {
        if (fault != null)
            throw fault;
        return bodyIn;
    }

    public String toXml() {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"")
                .append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soap:Body>");
        write(sb, bodyOut, null);
        sb.append("</soap:Body></soap:Envelope>");
        return sb.toString();
    }

    /** Reads the soap:Body element of an answer. */
    public void parseBody(Element body) {
        Element first = firstElement(body);
        if (first == null)
            return;
        if ("Fault".equals(first.getLocalName())) {
            Element code = firstElement(first);
            String faultcode = "", faultstring = "";
            for (Element e = code; e != null; e = nextElement(e)) {
                if ("faultcode".equals(e.getLocalName()))
                    faultcode = e.getTextContent();
                else if ("faultstring".equals(e.getLocalName()))
                    faultstring = e.getTextContent();
            }
            fault = new SoapFault(faultcode, faultstring);
            return;
        }
        Element result = firstElement(first);
        if (result != null) {
            Object parsed = parse(result);
            bodyIn = parsed instanceof SoapObject ? parsed
                    : new SoapObject(result.getNamespaceURI(), result.getLocalName());
        }
    }

    // An element with child elements becomes a SoapObject, any other its text.
    private static Object parse(Element element) {
        Element child = firstElement(element);
        if (child == null)
            return element.getTextContent();
        SoapObject so = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (; child != null; child = nextElement(child))
            so.addProperty(child.getLocalName(), parse(child));
        return so;
    }

    private static Element firstElement(Node parent) {
        Node n = parent.getFirstChild();
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE)
            n = n.getNextSibling();
        return (Element) n;
    }

    private static Element nextElement(Node node) {
        Node n = node.getNextSibling();
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE)
            n = n.getNextSibling();
        return (Element) n;
    }

    // A SoapObject declares its namespace when it differs from the one in scope; plain values
    // stay in their parent's namespace.
    private static void write(StringBuilder sb, SoapObject so, String inScope) {
        String ns = so.getNamespace() == null ? "" : so.getNamespace();
        sb.append('<').append(so.getName());
        if (!ns.equals(inScope == null ? "" : inScope))
            sb.append(" xmlns=\"").append(escape(ns)).append('"');
        sb.append('>');
        PropertyInfo info = new PropertyInfo();
        for (int i = 0; i < so.getPropertyCount(); i++) {
            so.getPropertyInfo(i, info);
            if (info.value instanceof SoapObject) {
                write(sb, (SoapObject) info.value, ns);
            } else if (info.value == null) {
                sb.append('<').append(info.name).append(" xsi:nil=\"true\"/>");
            } else {
                String text = info.value instanceof byte[] ? base64((byte[]) info.value)
                        : escape(String.valueOf(info.value));
                sb.append('<').append(info.name).append('>').append(text)
                        .append("</").append(info.name).append('>');
            }
        }
        sb.append("</").append(so.getName()).append('>');
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static final char[] B64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    private static String base64(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i += 3) {
            int n = (data[i] & 0xff) << 16;
            if (i + 1 < data.length) n |= (data[i + 1] & 0xff) << 8;
            if (i + 2 < data.length) n |= data[i + 2] & 0xff;
            sb.append(B64[n >> 18 & 63]).append(B64[n >> 12 & 63]);
            sb.append(i + 1 < data.length ? B64[n >> 6 & 63] : '=');
            sb.append(i + 2 < data.length ? B64[n & 63] : '=');
        }
        return sb.toString();
    }
}
