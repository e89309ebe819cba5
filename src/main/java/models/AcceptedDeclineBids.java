package models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of the bids the merchant accepted or declined (/bids), with how many there are in all.
 */
public class AcceptedDeclineBids {
    @SerializedName("total")
    private String total;
    @SerializedName("bids")
    private ArrayList<AcceptedDeclineBidsDataArray> acceptedDeclineBidsDataArrayArrayList;

    public String getTotal() {
        return total;
    }

    public ArrayList<AcceptedDeclineBidsDataArray> getAcceptedDeclineBidsDataArrayArrayList() {
        return acceptedDeclineBidsDataArrayArrayList;
    }
}
