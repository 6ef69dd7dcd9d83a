/*
 * Holds one name and one value string, both public and mutable.
 */
package app.model;

public class NamedValue {

    public String name;
    public String value;

    public NamedValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

}
