/*
 * Holds one notification's hotel name, message and date as strings read from the keys named in the
 * annotations; date is not parsed.
 */
package models;

import com.google.gson.annotations.SerializedName;

/**
 * One notification of the merchant.
 */
public class Notifications {

    @SerializedName("hotelName")
    private String hotelName;

    @SerializedName("message")
    private String message;

    @SerializedName("date")
    private String date;

    public String getHotelName() {
        return hotelName;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }
}
