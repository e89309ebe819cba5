/*
 * Gson model that reads the JSON "northeast" object into a MyNorthEast, reached through its getter
 * and setter.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class ViewPort {

    @SerializedName("northeast")
    private MyNorthEast myNorthEast;

    public MyNorthEast getMyNorthEast() {
        return myNorthEast;
    }

    public void setMyNorthEast(MyNorthEast myNorthEast) {
        this.myNorthEast = myNorthEast;
    }
}
