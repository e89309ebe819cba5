package vaibhav;

/** A field type of the leftover beans; no member of it is used. */
public class Transiction {
}
