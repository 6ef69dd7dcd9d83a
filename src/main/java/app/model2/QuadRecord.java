package app.model2;

/**
 * Plain mutable holder of four strings; fields are public and unchecked, so any may be null.
 */
public class QuadRecord { public String first, second, third, fourth; public QuadRecord(String first, String second, String third, String fourth) { this.first = first; this.second = second; this.third = third; this.fourth = fourth; } }
