package app.model2;

/**
 * Plain mutable holder of one string; the field is public and may be null.
 */
public class SingleHolder { public String value; public SingleHolder(String value) { this.value = value; } }
