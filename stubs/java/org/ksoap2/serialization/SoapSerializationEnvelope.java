// Stand-in for ksoap2-android's SoapSerializationEnvelope (ksoap2-android is not served by any
// registry here): holds the request (written as SOAP 1.1 XML by toXml) and the parsed answer
// (the method's Result element as a SoapObject tree, or the soap:Fault). With dotNet the method
// element declares its namespace as the default, so its parameters are in it; without, each
// SoapObject takes its namespace through a prefix and plain values are in no namespace. A byte[]
// is written as base64 once MarshalBase64 is registered, and refused otherwise.
package org.ksoap2.serialization;

import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.Base64;

public class SoapSerializationEnvelope {
    public boolean dotNet;
    boolean base64;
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
        write(sb, bodyOut, "");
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

    // With dotNet a SoapObject naming a namespace other than the default in scope declares it as
    // the default; one naming none stays in its parent's. Without dotNet a SoapObject naming a
    // namespace takes it through a prefix, and the default stays empty.
    private void write(StringBuilder sb, SoapObject so, String inScope) {
        String ns = so.getNamespace() == null ? "" : so.getNamespace();
        String tag = so.getName();
        String childScope = inScope;
        if (!dotNet && !ns.isEmpty()) {
            tag = "n0:" + tag;
            sb.append('<').append(tag).append(" xmlns:n0=\"").append(escape(ns)).append('"');
        } else {
            sb.append('<').append(tag);
            if (!ns.isEmpty() && !ns.equals(inScope)) {
                sb.append(" xmlns=\"").append(escape(ns)).append('"');
                childScope = ns;
            }
        }
        sb.append('>');
        PropertyInfo info = new PropertyInfo();
        for (int i = 0; i < so.getPropertyCount(); i++) {
            so.getPropertyInfo(i, info);
            if (info.value instanceof SoapObject) {
                write(sb, (SoapObject) info.value, childScope);
            } else if (info.value == null) {
                sb.append('<').append(info.name).append(" xsi:nil=\"true\"/>");
            } else {
                String text;
                if (info.value instanceof byte[]) {
                    if (!base64)
                        throw new RuntimeException("Cannot serialize: byte[]");
                    text = Base64.getEncoder().encodeToString((byte[]) info.value);
                } else {
                    text = escape(String.valueOf(info.value));
                }
                sb.append('<').append(info.name).append('>').append(text)
                        .append("</").append(info.name).append('>');
            }
        }
        sb.append("</").append(tag).append('>');
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
