package app.model2;

/**
 * Plain mutable holder of one string; the field is public and may be null.
 */
public class SingleRecord { public String value; public SingleRecord(String value) { this.value = value; } }
