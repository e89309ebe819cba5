/*
 * Wraps the single JSON object under "hotels", which Gson reads into one Myhotels value.
 */
package vaibhav;

import com.google.gson.annotations.SerializedName;

public class Hotels {

    public Myhotels getMyhotels() {
        return myhotels;
    }
    public void setMyhotels(Myhotels myhotels) {
        this.myhotels = myhotels;
    }
    @SerializedName("hotels")
   private Myhotels myhotels;

}
