package models;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in merchant, as /login answers it.
 */
public class UserData {

    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
