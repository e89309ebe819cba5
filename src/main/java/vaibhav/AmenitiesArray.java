/*
 * Wraps a list of Amenities; the setter keeps the caller's list reference rather than a copy, so
 * the getter returns that same list.
 */
package vaibhav;

import java.util.ArrayList;

public class AmenitiesArray {

    public ArrayList<Amenities> getAmenitiesArrayList() {
        return amenitiesArrayList;
    }

    public void setAmenitiesArrayList(ArrayList<Amenities> amenitiesArrayList) {
        this.amenitiesArrayList = amenitiesArrayList;
    }

    private ArrayList<Amenities> amenitiesArrayList;
}
