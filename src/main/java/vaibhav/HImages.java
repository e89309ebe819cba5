/*
 * Holds one hotel image path, which Gson reads from the JSON "path" key into HotelImage.
 */
package vaibhav;

import com.google.gson.annotations.SerializedName;

public class HImages {

    public String getHotelImage() {
        return HotelImage;
    }

    public void setHotelImage(String hotelImage) {
        HotelImage = hotelImage;
    }

    @SerializedName("path")
    private String HotelImage;
}
