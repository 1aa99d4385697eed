// Stand-in for the ksoap2 SOAP client (not served by a registry): the SOAP 1.1 envelope around a
// request body, and the reading of a reply envelope.
package org.ksoap2;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public abstract class SoapEnvelope {

    public static final int VER11 = 110;

    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The request document: the subclass's body inside a SOAP 1.1 envelope. */
    public String toXml() {
        StringBuilder xml = new StringBuilder();
        xml.append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"")
                .append(" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"")
                .append(" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\"")
                .append(" xmlns:v=\"").append(ENV).append("\">")
                .append("<v:Header/><v:Body>");
        writeBody(xml);
        xml.append("</v:Body></v:Envelope>");
        return xml.toString();
    }

    /** Reads a reply document; a SOAP Fault, or a reply with no SOAP Body, throws. */
    public void parseResponse(byte[] reply) throws IOException {
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(reply));
        } catch (SAXException | ParserConfigurationException e) {
            throw new IOException("SOAP reply is not XML: " + e.getMessage(), e);
        }
        // Only the Body is read and the reply's Header is skipped, whereas ksoap2 keeps the
        // Header's elements in headerIn.
        Element body = null;
        for (Element e = firstElement(doc.getDocumentElement()); e != null; e = nextElement(e)) {
            if (ENV.equals(e.getNamespaceURI()) && "Body".equals(e.getLocalName())) {
                body = e;
            }
        }
        if (body == null) {
            throw new IOException("SOAP reply has no Body");
        }
        Element first = firstElement(body);
        // A Fault throws here as an IOException carrying its faultstring, whereas ksoap2 keeps it
        // in bodyIn as a SoapFault, itself an IOException, which getResponse then throws.
        if (first != null && ENV.equals(first.getNamespaceURI()) && "Fault".equals(first.getLocalName())) {
            String text = first.getTextContent().trim();
            for (Element e = firstElement(first); e != null; e = nextElement(e)) {
                if ("faultstring".equals(e.getLocalName())) {
                    text = e.getTextContent().trim();
                }
            }
            throw new IOException("SOAP Fault: " + text);
        }
        readBody(first);
    }

    /** Appends the content of v:Body. */
    protected abstract void writeBody(StringBuilder xml);

    /** Takes the first element inside the reply's Body (null when the Body is empty). */
    protected abstract void readBody(Element first);

    protected static Element firstElement(Node parent) {
        Node n = parent.getFirstChild();
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    protected static Element nextElement(Node node) {
        Node n = node.getNextSibling();
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }
}
