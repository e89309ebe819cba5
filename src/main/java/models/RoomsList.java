/*
 * Carries one room row, its id, name, price, count and maxGuest, each a String read from the
 * same-named JSON key and never parsed here.
 */
package models;

/**
 * A room of a property, as /room-list answers it.
 */
public class RoomsList {
    private String id;
    private String name;
    private String price;
    private String count;
    private String maxGuest;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getCount() {
        return count;
    }

    public String getMaxGuest() {
        return maxGuest;
    }
}
