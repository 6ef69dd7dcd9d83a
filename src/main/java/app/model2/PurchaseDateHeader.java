/*
 * Holds a single date string, set by the constructor and publicly writable.
 */
package app.model2;

public class PurchaseDateHeader { public String date; public PurchaseDateHeader(String date) { this.date = date; } }
