package models;

/**
 * One hotel type of a property as /property/details gives it, by its id.
 */
public class MyTypes {
    private String id;

    public String getId() {
        return id;
    }
}
