/*
 * Holds one new bid row, every value a String from the same-named JSON key, with no setters.
 */
package models;

/**
 * A new bid on one of the merchant's properties, as /bid/new-bidList answers it (NewBids).
 */
public class Mybids {
    private String id;
    private String bidHotelId;
    private String customerName;
    private String checkIn;
    private String checkOut;
    private String checkInTime;
    private String type;
    /**
     * total is kept as text; no sum or currency handling happens in this bean.
     */
    private String total;
    private String roomType;
    /**
     * Stays a String as sent, so it must be parsed before any arithmetic, and a missing key leaves
     * it null.
     */
    private String remainingBidFlushSeconds;

    public String getId() {
        return id;
    }

    public String getBidHotelId() {
        return bidHotelId;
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

    public String getTotal() {
        return total;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getRemainingBidFlushSeconds() {
        return remainingBidFlushSeconds;
    }
}
