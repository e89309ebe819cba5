/*
 * Holds one room image path, which Gson reads from the JSON "path" key into room_image.
 */
package vaibhav;

import com.google.gson.annotations.SerializedName;

public class Rimages {


    public String getRoom_image() {
        return room_image;
    }

    public void setRoom_image(String room_image) {
        this.room_image = room_image;
    }
    @SerializedName("path")
    private String room_image;


}
