/*
 * A plain holder without Gson annotations: callers set the property list and the last chosen hotel
 * id, hotel name and room id, then read the three selections back.
 */
package models;

import java.util.ArrayList;

/**
 * The merchant's properties and the one chosen last, kept in preferences for later screens.
 */
public class PropertyListArray {
    private ArrayList<HotelList> hotelListArrayList;
    /**
     * The three selections are independent fields; setting selectedHotelId does not clear or
     * update selectedRoomId or hotelName.
     */
    private String selectedHotelId;
    private String hotelName;
    private String selectedRoomId;

    public void setHotelListArrayList(ArrayList<HotelList> hotelListArrayList) {
        this.hotelListArrayList = hotelListArrayList;
    }

    public String getSelectedHotelId() {
        return selectedHotelId;
    }

    public void setSelectedHotelId(String selectedHotelId) {
        this.selectedHotelId = selectedHotelId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getSelectedRoomId() {
        return selectedRoomId;
    }

    public void setSelectedRoomId(String selectedRoomId) {
        this.selectedRoomId = selectedRoomId;
    }
}
