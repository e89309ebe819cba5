/*
 * Holds one property's details as Gson fills them from same-named keys, including lists of
 * MyPhotos and MyTypes entries. Every scalar, coordinates and star count included, arrives as a
 * String and is not parsed here. With no setters the object does not change after deserialization.
 */
package models;

import java.util.List;

/**
 * A property as /property/details gives it. checkIn and checkOut are the times as shown,
 * checkInTime and checkOutTime the same times as "HH:mm:ss".
 */
public class GetPropertyDetail {
    private String homestay;
    private String name;
    private String address;
    private String contact;
    private String pincode;
    private String description;
    private String policy;
    private String checkIn;
    private String checkOut;
    /**
     * Read from the response beside checkIn and checkOut rather than derived from them, so nothing
     * here checks that each pair agrees.
     */
    private String checkInTime;
    private String checkOutTime;
    private String cityId;
    private String lat;
    private String lng;
    private String micro;
    private String regular;
    private String star;
    /**
     * Both lists stay null, not empty, when the response lacks their key.
     */
    private List<MyPhotos> images;
    private List<MyTypes> hotelTypeIds;

    public String getHomestay() {
        return homestay;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getContact() {
        return contact;
    }

    public String getPincode() {
        return pincode;
    }

    public String getDescription() {
        return description;
    }

    public String getPolicy() {
        return policy;
    }

    public String getCheckIn() {
        return checkIn;
    }

    public String getCheckOut() {
        return checkOut;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public String getCityId() {
        return cityId;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getMicro() {
        return micro;
    }

    public String getRegular() {
        return regular;
    }

    public String getStar() {
        return star;
    }

    public List<MyPhotos> getImages() {
        return images;
    }

    public List<MyTypes> getHotelTypeIds() {
        return hotelTypeIds;
    }
}
