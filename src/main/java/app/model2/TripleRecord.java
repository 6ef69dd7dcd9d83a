package app.model2;

/**
 * Plain mutable holder of three strings; fields are public and unchecked, so any may be null.
 */
public class TripleRecord { public String key, value, type; public TripleRecord(String key, String value, String type) { this.key = key; this.value = value; this.type = type; } }
