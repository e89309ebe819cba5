/*
 * Gson model that maps the JSON "Key" string and the "Values" array onto Java fields whose names
 * differ, using @SerializedName.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Datass {
    @SerializedName("Key")
    private String Key;
    /**
     * When "Values" is missing from the JSON, Gson leaves this list null, and the getter returns
     * null.
     */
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
