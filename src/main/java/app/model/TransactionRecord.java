package app.model;

public class TransactionRecord {

    public String rowId;
    public String growerName;
    public String weight;
    public String date;

    // Only rowId, growerName, weight and date are kept; the other arguments are ignored.
    public TransactionRecord(String rowId, String ignoredAfterRowId, String growerName, String ignoredAfterGrowerName, String weight, String ignoredAfterWeight, String ignoredBeforeDate, String date) {

        this.rowId = rowId;
        this.growerName = growerName;
        this.weight = weight;
        this.date = date;

    }

}
