package models;

import com.google.gson.annotations.SerializedName;

/**
 * One earning row: a completed booking, what it cost and the app's commission on it.
 */
public class Earning {

    @SerializedName("bookingId")
    private String bookingId;

    @SerializedName("createdAt")
    private String createdAt;

    @SerializedName("commission")
    private String commission;

    @SerializedName("status")
    private String status;

    @SerializedName("total")
    private String total;

    @SerializedName("type")
    private String type;

    public String getBookingId() {
        return bookingId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCommission() {
        return commission;
    }

    public String getStatus() {
        return status;
    }

    public String getTotal() {
        return total;
    }

    /** What adapters.MyRecycleAdapter_Earning shows in its commission column. */
    public String getFees() {
        return commission;
    }

    public String getType() {
        return type;
    }
}
