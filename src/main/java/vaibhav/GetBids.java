/*
 * Wraps the JSON "bids" array as a list of GetMyBids; the setter keeps the given list, not a copy.
 */
package vaibhav;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetBids {

    public ArrayList<GetMyBids> getGetMyBidsArrayList() {
        return getMyBidsArrayList;
    }

    public void setGetMyBidsArrayList(ArrayList<GetMyBids> getMyBidsArrayList) {
        this.getMyBidsArrayList = getMyBidsArrayList;
    }

    @SerializedName("bids")
    private ArrayList<GetMyBids> getMyBidsArrayList;
}
