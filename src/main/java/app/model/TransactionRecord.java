package app.model;

public class TransactionRecord {

    public String name;
    public String id;
    public String weight;
    public String date;

    // Only name, id, weight and date are kept; the other arguments are ignored.
    public TransactionRecord(String name, String ignoredAfterName, String id, String ignoredAfterId, String weight, String ignoredAfterWeight, String ignoredBeforeDate, String date) {

        this.name = name;
        this.id = id;
        this.weight = weight;
        this.date = date;

    }

}
