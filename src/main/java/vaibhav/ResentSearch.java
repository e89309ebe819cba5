/*
 * Gson model for one recent search: a place name and its coordinates.
 */
package vaibhav;

import com.google.gson.annotations.SerializedName;

public class ResentSearch {
    /**
     * Latitude and longitude arrive under the short keys "lat" and "lng" and are kept as strings,
     * while the search-posting call sends them as doubles, so callers must parse them before use.
     */
    @SerializedName("lat")
    private  String recentSearch_latitude;
    @SerializedName("lng")
    private  String recentSearch_longitude;

    public String getRecentSearch_latitude() {
        return recentSearch_latitude;
    }

    public void setRecentSearch_latitude(String recentSearch_latitude) {
        this.recentSearch_latitude = recentSearch_latitude;
    }

    public String getRecentSearch_longitude() {
        return recentSearch_longitude;
    }

    public void setRecentSearch_longitude(String recentSearch_longitude) {
        this.recentSearch_longitude = recentSearch_longitude;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    @SerializedName("locationName")
    private  String locationName;


}
