/*
 * Holds a grower's name, tag, weight, time and quality as strings, in constructor argument order.
 */
package app.model2;

public class PurchaseItem { public String growerName, growerTag, weight, time, quality; public PurchaseItem(String growerName, String growerTag, String weight, String time, String quality) { this.growerName = growerName; this.growerTag = growerTag; this.weight = weight; this.time = time; this.quality = quality; } }
