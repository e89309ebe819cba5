/*
 * Holds one booking's full detail as flat strings read from same-named keys, unlike
 * OngoingCompleteCancelBooking, whose customer, room and hotel names sit in nested objects.
 */
package models;

/**
 * One ongoing, completed or cancelled booking, as its detail screen shows it.
 */
public class OngoingCompletCancelBookingDetails {
    private String id;
    private String customerName;
    private String checkIn;
    private String checkOut;
    private String type;
    /**
     * bookingPrice and total are separate strings from the server; neither is computed from the
     * other here.
     */
    private String bookingPrice;
    private String guests;
    private String roomName;
    private String roomCount;
    private String hotelName;
    private String total;
    /**
     * hours and days arrive as separate strings; nothing here chooses which applies or converts
     * between them.
     */
    private String hours;
    private String days;
    /**
     * reason is read like any other key and stays null when the response omits it.
     */
    private String reason;

    public String getId() {
        return id;
    }

    public String getCustomerName() {
        return customerName;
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

    public String getBookingPrice() {
        return bookingPrice;
    }

    public String getGuests() {
        return guests;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomCount() {
        return roomCount;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getTotal() {
        return total;
    }

    public String getHours() {
        return hours;
    }

    public String getDays() {
        return days;
    }

    public String getReason() {
        return reason;
    }
}
