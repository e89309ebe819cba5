/*
 * Carries one property row from the list response; Gson fills the same-named fields, and isOnline
 * and license stay strings rather than booleans.
 */
package models;

/**
 * One of the merchant's properties, as /property-list answers it.
 */
public class HotelList {
    private String id;
    private String name;
    private String address;
    private String city;
    private String type;
    private String isOnline;
    private String license;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getType() {
        return type;
    }

    /**
     * The only setter, so type is the one field a caller can overwrite after the row is parsed.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public String getLicense() {
        return license;
    }
}
