/*
 * Holds a list of ResentSearch entries behind a plain getter and setter, with no JSON key
 * annotation on the field.
 */
package vaibhav;

import java.util.ArrayList;

public class RecentSearchArraylist {
   private ArrayList<ResentSearch> resentSearches;

    public ArrayList<ResentSearch> getResentSearches() {
        return resentSearches;
    }

    public void setResentSearches(ArrayList<ResentSearch> resentSearches) {
        this.resentSearches = resentSearches;
    }
}
