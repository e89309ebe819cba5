/*
 * Maps the bank-detail response in two levels: the outer object holds only the bankDeatails key,
 * and the nested BankDeatails carries the five account strings, each read from the key named in
 * its annotation.
 */
package models;

import com.google.gson.annotations.SerializedName;

/**
 * The merchant's bank details, as /bank/detail answers them; null when none are stored.
 */
public class BankDeatailsArray {

    /**
     * The key is spelled bankDeatails in the JSON, so changing the annotation value would stop
     * Gson from filling this field and leave it null.
     */
    @SerializedName("bankDeatails")
    private BankDeatails bankDeatails;

    public BankDeatails getBankDeatails() {
        return bankDeatails;
    }

    /**
     * Static nested so Gson can build it without an instance of the outer class.
     */
    public static class BankDeatails {

        @SerializedName("bankName")
        private String bankName;

        @SerializedName("accountNumber")
        private String accountNumber;

        @SerializedName("branchName")
        private String branchName;

        @SerializedName("ifscCode")
        private String ifscCode;

        @SerializedName("accountHolderName")
        private String accountHolderName;

        public String getBankName() {
            return bankName;
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public String getBranchName() {
            return branchName;
        }

        public String getIfscCode() {
            return ifscCode;
        }

        public String getAccountHolderName() {
            return accountHolderName;
        }
    }
}
