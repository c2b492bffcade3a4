// Stand-in for ksoap2-android's SoapObject (ksoap2-android is not served by any registry here):
// one XML element with its children in order. A child is a SoapObject (an element with child
// elements) or a primitive value (a leaf's text; on the request side any value, written as text).
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.name = name;
        info.value = value;
        properties.add(info);
        return this;
    }

    public SoapObject addSoapObject(SoapObject soapObject) {
        return addProperty(soapObject.getName(), soapObject);
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public void getPropertyInfo(int index, PropertyInfo info) {
        info.name = properties.get(index).name;
        info.value = properties.get(index).value;
    }

    public Object getProperty(int index) {
        return properties.get(index).value;
    }

    /** The first child of that name, or null when there is none. */
    public Object getProperty(String name) {
        for (PropertyInfo info : properties) {
            if (info.name.equals(name))
                return info.value;
        }
        return null;
    }

    public Object getPrimitiveProperty(String name) {
        return getProperty(name);
    }
}
