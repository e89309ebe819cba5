/*
 * Holds one amenity as two strings: its id, read from the JSON "id" key into amId, and its name,
 * read from "amenities".
 */
package vaibhav;

import com.google.gson.annotations.SerializedName;

public class MyAminities {


    public String getAmId() {
        return amId;
    }

    public void setAmId(String amId) {
        this.amId = amId;
    }

    public String getAmenities() {
        return amenities;
    }

    public void setAmenities(String amenities) {
        this.amenities = amenities;
    }
    @SerializedName("id")
    private String amId;
    @SerializedName("amenities")
    private String amenities;

}
