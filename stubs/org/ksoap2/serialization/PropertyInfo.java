// Stand-in for the ksoap2 SOAP client (not served by a registry): one named parameter of a
// request SoapObject.
package org.ksoap2.serialization;

public class PropertyInfo {

    String name;
    Object value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    // The callers declare double.class even for text, so the wire type follows the value instead
    // (SoapSerializationEnvelope).
    public void setType(Object type) {
    }
}
