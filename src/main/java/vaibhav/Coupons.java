/*
 * Gson model for a booking price breakdown sent by the server; every amount is held as a String in
 * the form the JSON gives it, so callers must parse it before doing arithmetic.
 */
package vaibhav;

import com.google.gson.annotations.SerializedName;

public class Coupons {
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getFees() {
        return fees;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getBaseFar() {
        return baseFar;
    }

    public void setBaseFar(String baseFar) {
        this.baseFar = baseFar;
    }

    public String getRoomCount() {
        return roomCount;
    }

    public void setRoomCount(String roomCount) {
        this.roomCount = roomCount;
    }

    public String getWalletDiscount() {
        return walletDiscount;
    }

    public void setWalletDiscount(String walletDiscount) {
        this.walletDiscount = walletDiscount;
    }

    public String getCouponDiscount() {
        return couponDiscount;
    }

    public void setCouponDiscount(String couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    @SerializedName("total")
    private String total;
    @SerializedName("fees")
    private String fees;
    @SerializedName("tax")
    private String tax;
    /**
     * The key is spelled "baseFar"; the JSON must use exactly this spelling, or the field stays
     * null.
     */
    @SerializedName("baseFar")
    private String baseFar;
    /**
     * roomCount is a String as well, so the count arrives as text rather than as an int.
     */
    @SerializedName("roomCount")
    private String roomCount;
    @SerializedName("walletDiscount")
    private String walletDiscount;
    @SerializedName("couponDiscount")
    private String couponDiscount;
    @SerializedName("subTotal")
    private String subTotal;
}
