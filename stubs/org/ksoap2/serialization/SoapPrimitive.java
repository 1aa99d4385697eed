// Stand-in for the ksoap2 SOAP client (not served by a registry): the text of a simple reply
// value, e.g. a .NET method's string result.
package org.ksoap2.serialization;

public class SoapPrimitive {

    private final String text;

    SoapPrimitive(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
