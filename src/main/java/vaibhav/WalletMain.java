/*
 * Gson model for the wallet reply: the balance is held as a string, and the "transactions" value
 * is read into a single Transiction object.
 */
package vaibhav;

import com.google.gson.annotations.SerializedName;

public class WalletMain {
    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public Transiction getTransiction() {
        return transiction;
    }

    public void setTransiction(Transiction transiction) {
        this.transiction = transiction;
    }

    @SerializedName("balance")
    private String balance;
    @SerializedName("transactions")
    private Transiction transiction;
}
