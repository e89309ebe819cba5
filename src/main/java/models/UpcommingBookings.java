/*
 * Reads one upcoming booking row, with the customer, rooms and hotel keys each mapped to a static
 * nested class holding only a name. The customer's name, for example, comes from
 * getCustomerOfUpcommingBooking().getName(), and that first call returns null when the key is
 * absent.
 */
package models;

import com.google.gson.annotations.SerializedName;

/**
 * One upcoming booking of a property, as /upcomingBooking answers it, with its customer, room and
 * hotel.
 */
public class UpcommingBookings {
    private String id;
    private String checkIn;
    private String checkOut;
    private String type;
    private String total;
    /**
     * The JSON key is bookingPrice while the field and getter are named price; changing the
     * annotation would leave price null.
     */
    @SerializedName("bookingPrice")
    private String price;
    /**
     * These three annotations map the short keys onto the longer field names.
     */
    @SerializedName("customer")
    private Customer customerOfUpcommingBooking;
    @SerializedName("rooms")
    private Rooms roomsOfUpcommingBookings;
    @SerializedName("hotel")
    private Hotel hotelOfUpcommingBookings;

    public String getId() {
        return id;
    }

    public String getCheckIn() {
        return checkIn;
    }

    public String getCheckOut() {
        return checkOut;
    }

    public String getType() {
        return type;
    }

    public String getTotal() {
        return total;
    }

    public String getPrice() {
        return price;
    }

    public Customer getCustomerOfUpcommingBooking() {
        return customerOfUpcommingBooking;
    }

    public Rooms getRoomsOfUpcommingBookings() {
        return roomsOfUpcommingBookings;
    }

    public Hotel getHotelOfUpcommingBookings() {
        return hotelOfUpcommingBookings;
    }

    public static class Customer {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class Rooms {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class Hotel {
        private String name;

        public String getName() {
            return name;
        }
    }
}
