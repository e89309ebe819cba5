/*
 * Keeps the token read from the token key, returned by getToken, and an online string that
 * setOnline can overwrite after parsing.
 */
package models;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in merchant, as /login answers it.
 */
public class UserData {

    @SerializedName("token")
    private String token;

    @SerializedName("online")
    private String online;

    public String getToken() {
        return token;
    }

    public void setOnline(String online) {
        this.online = online;
    }
}
