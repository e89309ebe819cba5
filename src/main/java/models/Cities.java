/*
 * Carries a city's id and display name, both read by Gson from same-named keys.
 */
package models;

/**
 * A city from /cities.
 */
public class Cities {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
