/*
 * Reads one booking row whose names come nested: the customer, rooms and hotel keys each map to a
 * small static class holding a name, and for rooms also a count. Callers reach a name in two
 * steps, such as getCustomerOFOngoingCompleteCancel().getName(), and the first step returns null
 * when its key is missing.
 */
package models;

import com.google.gson.annotations.SerializedName;

/**
 * A row of the ongoing, completed or cancelled bookings, with its customer, rooms and hotel.
 */
public class OngoingCompleteCancelBooking {
    private String id;
    private String checkIn;
    private String checkOut;
    private String type;
    private String guests;
    private String hours;
    private String total;
    private String reason;
    /**
     * The annotations tie the long field names to the short JSON keys customer, rooms and hotel;
     * without them Gson would look for keys spelled like the fields and leave these null.
     */
    @SerializedName("customer")
    private Customer customerOFOngoingCompleteCancel;
    @SerializedName("rooms")
    private Rooms roomsOFOngoingCompleteCancel;
    @SerializedName("hotel")
    private Hotel hotelOFOngoingCompleteCancel;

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

    public String getGuests() {
        return guests;
    }

    public String getHours() {
        return hours;
    }

    public String getTotal() {
        return total;
    }

    public String getReason() {
        return reason;
    }

    public Customer getCustomerOFOngoingCompleteCancel() {
        return customerOFOngoingCompleteCancel;
    }

    public Rooms getRoomsOFOngoingCompleteCancel() {
        return roomsOFOngoingCompleteCancel;
    }

    public Hotel getHotelOFOngoingCompleteCancel() {
        return hotelOFOngoingCompleteCancel;
    }

    public static class Customer {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class Rooms {
        private String name;
        /**
         * count is a String like every other value here.
         */
        private String count;

        public String getName() {
            return name;
        }

        public String getCount() {
            return count;
        }
    }

    public static class Hotel {
        private String name;

        public String getName() {
            return name;
        }
    }
}
