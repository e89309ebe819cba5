package models;

import java.util.List;

/**
 * A property as the add and edit screens send it (/property/create, /property/update): the field
 * names are the JSON keys those screens write. Also kept in preferences to carry the map's
 * location and the hotel id between screens.
 */
public class PropertyDetail {
    private String id;
    private String hotelId;
    private String homestay;
    private String name;
    private String contact;
    private String address;
    private String cityId;
    private String pincode;
    private String description;
    private String policy;
    private String checkIn;
    private String checkOut;
    private String micro;
    private String regular;
    private String stars;
    private String lat;
    private String lng;
    private List<String> hotelTypeIds;
    private List<String> images;
    private List<String> oldImages;
    private List<String> newImages;

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
