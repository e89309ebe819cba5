package models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of the merchant's ongoing, completed or cancelled bookings.
 */
public class OnGoingCompleteCancelBookingArray {
    @SerializedName("bookings")
    private ArrayList<OngoingCompleteCancelBooking> upcommingBookingsArrayList;

    public ArrayList<OngoingCompleteCancelBooking> getUpcommingBookingsArrayList() {
        return upcommingBookingsArrayList;
    }
}
