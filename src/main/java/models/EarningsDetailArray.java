/*
 * Reads the earnings response: three summed amounts as strings at the top level, and the rows one
 * level down, reached through getEarningsDetail().getGetEarningArrayList().
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A property's earnings, as /earning answers them: three sums and a page of rows.
 */
public class EarningsDetailArray {

    @SerializedName("monthEarning")
    private String monthEarning;

    @SerializedName("totalEarning")
    private String totalEarning;

    @SerializedName("balance")
    private String balance;

    @SerializedName("earningsDetail")
    private EarningsDetail earningsDetail;

    public String getMonthEarning() {
        return monthEarning;
    }

    public String getTotalEarning() {
        return totalEarning;
    }

    public String getBalance() {
        return balance;
    }

    public EarningsDetail getEarningsDetail() {
        return earningsDetail;
    }

    public static class EarningsDetail {

        /**
         * The JSON key is literally getEarningArrayList, hence the doubled get in the accessor; a
         * missing key leaves the list null rather than empty.
         */
        @SerializedName("getEarningArrayList")
        private ArrayList<Earning> getEarningArrayList;

        public ArrayList<Earning> getGetEarningArrayList() {
            return getEarningArrayList;
        }
    }
}
