/*
 * Holds a single date string; the field is public and can change later.
 */
package app.model2;

public class SaleDateHeader { public String date; public SaleDateHeader(String date) { this.date = date; } }
