package app.model;

/**
 * Holds value, name and code as text; constructor order is value, name, code.
 */
public class Term {

    public String value;
    public String name;
    public String code;

    public Term(String value, String name, String code) {
        this.value = value;
        this.name = name;
        this.code = code;
    }

}
