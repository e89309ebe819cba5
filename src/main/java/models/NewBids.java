/*
 * Gson model that reads the JSON array "bids" into a list of Mybids. If that key is absent, the
 * list stays null.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NewBids  {
    @SerializedName("bids")
    private ArrayList<Mybids> mybidsArrayList;


    public ArrayList<Mybids> getMybidsArrayList() {
        return mybidsArrayList;
    }

    public void setMybidsArrayList(ArrayList<Mybids> mybidsArrayList) {
        this.mybidsArrayList = mybidsArrayList;
    }
}
