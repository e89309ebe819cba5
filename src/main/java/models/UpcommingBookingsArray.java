package models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A page of a property's upcoming bookings, as /upcomingBooking answers it.
 */
public class UpcommingBookingsArray {
    @SerializedName("bookings")
    private ArrayList<UpcommingBookings> upcommingBookingsArrayList;

    public ArrayList<UpcommingBookings> getUpcommingBookingsArrayList() {
        return upcommingBookingsArrayList;
    }
}
