/*
 * Gson model that reads the JSON "location" object into myLocation and the "viewport" object into
 * viewPort.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class Geometry {
    @SerializedName("location")
    private MyLocation myLocation;

    @SerializedName("viewport")
    private ViewPort viewPort;

    public MyLocation getMyLocation() {
        return myLocation;
    }

    public void setMyLocation(MyLocation myLocation) {
        this.myLocation = myLocation;
    }
}
