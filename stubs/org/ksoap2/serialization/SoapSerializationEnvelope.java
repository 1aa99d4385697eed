// Stand-in for the ksoap2 SOAP client (not served by a registry): writes a SoapObject as a
// .NET-style SOAP 1.1 body and takes the method's result from the reply.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;

public class SoapSerializationEnvelope extends SoapEnvelope {

    // Every caller sets it; the body is always written the .NET way (method element in its own
    // default namespace, unqualified parameters).
    public boolean dotNet;

    private Object bodyOut;
    private Object response;

    // Only SOAP 1.1 (VER11) is written.
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The reply's result element as a SoapPrimitive, or null when the reply had none. */
    public Object getResponse() {
        return response;
    }

    @Override
    protected void writeBody(StringBuilder xml) {
        SoapObject request = (SoapObject) bodyOut;
        xml.append('<').append(request.name)
                .append(" xmlns=\"").append(escape(request.namespace)).append("\">");
        for (PropertyInfo p : request.properties) {
            xml.append('<').append(p.name);
            if (p.value == null) {
                xml.append(" i:nil=\"true\" />");
            } else {
                String type = p.value instanceof Integer ? "d:int" : "d:string";
                xml.append(" i:type=\"").append(type).append("\">")
                        .append(escape(String.valueOf(p.value)))
                        .append("</").append(p.name).append('>');
            }
        }
        xml.append("</").append(request.name).append('>');
    }

    // <XResponse><XResult>text</XResult></XResponse>: the result is the first child element.
    @Override
    protected void readBody(Element first) {
        // Only the first result element is kept, and always as text, whereas ksoap2 gives a
        // SoapObject for a structured result and a list when the reply holds several results.
        Element result = first == null ? null : firstElement(first);
        response = result == null ? null : new SoapPrimitive(result.getTextContent());
    }

    private static String escape(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\r': out.append("&#13;"); break; // else a parser turns \r\n into \n
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
