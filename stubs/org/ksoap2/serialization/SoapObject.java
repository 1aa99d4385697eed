// Stand-in for the ksoap2 SOAP client (not served by a registry): a request, i.e. a web method
// name in its namespace and its parameters in order.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
        return this;
    }

    /** For logs: Method{A=1; B=x; } */
    @Override
    public String toString() {
        StringBuilder s = new StringBuilder(name).append('{');
        for (PropertyInfo p : properties) {
            s.append(p.name).append('=').append(p.value).append("; ");
        }
        return s.append('}').toString();
    }
}
