/*
 * Request body for creating a bid; Gson serializes it when it is passed as the @Body of the
 * bid-create call.
 */
package vaibhav;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SendBidRequest {
    /**
     * The List fields become JSON arrays of strings; under Gson's default settings a null field is
     * left out of the output.
     */
    @SerializedName("roomIds")
    private List<String> myroomidList;

    @SerializedName("hotelIds")
    private List<String> myhotellList;

    @SerializedName("checkIn")
    private String checkin;
    @SerializedName("checkOut")
    private String checkout;
    @SerializedName("guests")
    private String guest;
    @SerializedName("budget")
    private String budget;
    @SerializedName("type")
    private String type;

    public ArrayList<String> getSelectedIdsArraylist() {
        return selectedIdsArraylist;
    }

    public void setSelectedIdsArraylist(ArrayList<String> selectedIdsArraylist) {
        this.selectedIdsArraylist = selectedIdsArraylist;
    }

    /**
     * This list is the only field with accessors; the annotated fields above have none in this
     * class.
     */
    private ArrayList<String> selectedIdsArraylist;

}
