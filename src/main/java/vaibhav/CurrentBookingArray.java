/*
 * Gson target for a paginated current-bookings reply, shaped like the completed-bookings wrapper;
 * the JSON "data" array becomes the CurrentBooking list.
 */
package vaibhav;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CurrentBookingArray {

    public ArrayList<CurrentBooking> getCurrentBookingArrayList() {
        return currentBookingArrayList;
    }

    public void setCurrentBookingArrayList(ArrayList<CurrentBooking> currentBookingArrayList) {
        this.currentBookingArrayList = currentBookingArrayList;
    }

    @SerializedName("data")
    private ArrayList<CurrentBooking> currentBookingArrayList;

    /**
     * Page metadata such as the current page, the item range and the neighbouring page URLs is
     * stored as strings. Gson fills it by reflection, and this class has no getters to read it
     * back.
     */
    @SerializedName("current_page")
    private String current_page;
    @SerializedName("from")
    private String from;
    @SerializedName("last_page")
    private String last_page;
    @SerializedName("next_page_url")
    private String next_page_url;
    @SerializedName("per_page")
    private String per_page;
    @SerializedName("prev_page_url")
    private String prev_page_url;
    @SerializedName("to")
    private String to;
    @SerializedName("total")
    private String total;
}
