/*
 * Gson model for one keyed group: the JSON "Key" string and the "Values" array, which is read into
 * a list of Valueess.
 */
package vaibhav;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.Valueess;

public class Datass {
    /**
     * Both JSON keys start with a capital letter and must match exactly, since Gson key matching
     * is case-sensitive.
     */
    @SerializedName("Key")
    private String Key;
    @SerializedName("Values")
    private ArrayList<Valueess> valueessArrayList;

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public ArrayList<Valueess> getValueessArrayList() {
        return valueessArrayList;
    }

    public void setValueessArrayList(ArrayList<Valueess> valueessArrayList) {
        this.valueessArrayList = valueessArrayList;
    }
}
