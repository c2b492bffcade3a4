// Stand-in for ksoap2-android's PropertyInfo (ksoap2-android is not served by any registry here):
// name and value of one child of a SoapObject.
package org.ksoap2.serialization;

public class PropertyInfo {
    public String name;
    public Object value;
}
