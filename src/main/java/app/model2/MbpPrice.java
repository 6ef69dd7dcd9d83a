/*
 * Holds a price, its update date and district, all as strings.
 */
package app.model2;

public class MbpPrice { public String price, updatedDate, district; public MbpPrice(String price, String updatedDate, String district) { this.price = price; this.updatedDate = updatedDate; this.district = district; } }
