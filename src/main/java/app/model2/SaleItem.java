// One sale row of the sales report, passed whole to the sale details screen.
package app.model2;

import java.io.Serializable;

/**
 * Plain holder of a sale's display strings, in the order ReportParser reads them.
 */
public class SaleItem implements Serializable {
    public String sellerName, fineLeafCount, weight, rate, difference, time, transactionId, transactionTime, netDifference;

    public SaleItem(String sellerName, String fineLeafCount, String weight, String rate, String difference, String time,
                    String transactionId, String transactionTime, String netDifference) {
        this.sellerName = sellerName;
        this.fineLeafCount = fineLeafCount;
        this.weight = weight;
        this.rate = rate;
        this.difference = difference;
        this.time = time;
        this.transactionId = transactionId;
        this.transactionTime = transactionTime;
        this.netDifference = netDifference;
    }
}
