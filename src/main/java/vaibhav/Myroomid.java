/*
 * Declares an empty public class with no fields or methods.
 */
package vaibhav;

public class Myroomid {
}
