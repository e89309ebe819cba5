/*
 * Declares an empty class with no fields or methods.
 */
package models;

public class SaveUserData {
}
