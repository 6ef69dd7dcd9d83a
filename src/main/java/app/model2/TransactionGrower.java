/*
 * Holds a grower's name, id, weight and date, each kept as a string.
 */
package app.model2;

public class TransactionGrower { public String name, id, weight, date; public TransactionGrower(String name, String id, String weight, String date) { this.name = name; this.id = id; this.weight = weight; this.date = date; } }
