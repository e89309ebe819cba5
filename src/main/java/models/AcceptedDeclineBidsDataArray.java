/*
 * Holds one accepted or declined bid row as Gson fills it: each field is a String read from the
 * JSON key of the same name, and since there are no setters the values come only from
 * deserialization.
 */
package models;

/**
 * A bid the merchant accepted or declined, as /bids lists it.
 */
public class AcceptedDeclineBidsDataArray {
    /**
     * A key missing from the response leaves its field null, and amounts such as bookingPrice and
     * total stay text that is not parsed here.
     */
    private String id;
    private String customerName;
    private String checkIn;
    private String checkInTime;
    private String checkOut;
    private String type;
    private String hotelName;
    private String roomName;
    private String bookingPrice;
    private String total;

    public String getId() {
        return id;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCheckIn() {
        return checkIn;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public String getCheckOut() {
        return checkOut;
    }

    public String getType() {
        return type;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getBookingPrice() {
        return bookingPrice;
    }

    public String getTotal() {
        return total;
    }
}
