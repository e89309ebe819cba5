/*
 * Holds one bid or booking in full as flat strings from same-named keys; the one shape serves
 * three detail responses, so any key a given response lacks leaves its field null.
 */
package models;

/**
 * One bid or booking in full, as /bid/detail, /booking/detail and /bids/acceptedBidDetail answer it.
 */
public class UpcommingBookingDetails {
    private String id;
    private String customerName;
    private String checkIn;
    private String checkOut;
    private String checkInTime;
    private String type;
    /**
     * budget, bookingPrice and total are three separate strings; none is worked out from the
     * others here.
     */
    private String budget;
    private String bookingPrice;
    private String guests;
    private String roomName;
    private String roomType;
    private String roomCount;
    private String hotelName;
    private String total;
    /**
     * hours and days both arrive as given; which one a booking uses is not decided in this bean.
     */
    private String hours;
    private String days;
    /**
     * A count of seconds kept as text, to be parsed by whoever reads it.
     */
    private String remainingBidFlushSeconds;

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

    public String getCheckInTime() {
        return checkInTime;
    }

    public String getType() {
        return type;
    }

    public String getBudget() {
        return budget;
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

    public String getRoomType() {
        return roomType;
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

    public String getRemainingBidFlushSeconds() {
        return remainingBidFlushSeconds;
    }
}
