package app.model2;

/**
 * Plain mutable holder of five strings; fields are public and unchecked, so any may be null.
 */
public class FiveFieldRecord { public String first, second, third, fourth, fifth; public FiveFieldRecord(String first, String second, String third, String fourth, String fifth) { this.first = first; this.second = second; this.third = third; this.fourth = fourth; this.fifth = fifth; } }
