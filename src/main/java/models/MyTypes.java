package models;

/**
 * Declares no members, so an instance carries no data.
 */
public class MyTypes {
}
