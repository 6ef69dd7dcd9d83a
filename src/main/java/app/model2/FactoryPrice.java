/*
 * Holds a factory's name, price and update date, all as strings.
 */
package app.model2;

public class FactoryPrice { public String name, price, updatedDate; public FactoryPrice(String name, String price, String updatedDate) { this.name = name; this.price = price; this.updatedDate = updatedDate; } }
