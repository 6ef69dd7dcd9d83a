// A grower as the grower list shows it.
package app.entity;

public class Grower {
    public String growerName, growerID;

    public Grower(String growerName, String growerID) {
        this.growerName = growerName;
        this.growerID = growerID;
    }
}
