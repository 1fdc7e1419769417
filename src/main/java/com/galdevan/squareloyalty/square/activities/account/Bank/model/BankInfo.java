/*
 * Holds bank account data parsed from JSON by Gson. Each field maps to the key named in its
 * @SerializedName. A response body is parsed into one instance: its top-level "error" and "result"
 * keys fill error and bankInfos. The account details themselves sit in the first element of that
 * result list. Keys missing from the JSON leave their fields null.
 */
package com.galdevan.squareloyalty.square.activities.account.Bank.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BankInfo {

    @SerializedName("bank_account_name")
    @Expose
    private String bankAccountName;

    @SerializedName("bank_account_type")
    @Expose
    private String bankAccountType;

    @SerializedName("bank_routing_number")
    @Expose
    private String bankRoutingNumber;
    @SerializedName("bank_account_number")
    @Expose
    private String bankAccountNumber;

    /**
     * The deposit amounts are kept as strings exactly as sent, so any arithmetic needs the caller
     * to parse them.
     */
    @SerializedName("bank_deposit_amount1")
    @Expose
    private String bankDepositAmount1;
    @SerializedName("bank_deposit_amount2")
    @Expose
    private String bankDepositAmount2;
    /**
     * bankVerified and bankVerifyTried are strings too, not booleans. Checks against them must
     * compare text.
     */
    @SerializedName("bank_verified")
    @Expose
    private String bankVerified;

    @SerializedName("error")
    @Expose
    private String error;

    /**
     * Filled from the "result" array. Each element is itself a BankInfo, so its own nested fields
     * are normally null.
     */
    @SerializedName("result")
    @Expose
    private ArrayList<BankInfo> bankInfos;

    @SerializedName("bank_verify_tried")
    @Expose
    private String bankVerifyTried;


    public BankInfo () {

    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    public void setBankAccountName(String bankAccountName) {
        this.bankAccountName = bankAccountName;
    }

    public String getBankAccountType() {
        return bankAccountType;
    }

    public void setBankAccountType(String bankAccountType) {
        this.bankAccountType = bankAccountType;
    }

    public String getBankRoutingNumber() {
        return bankRoutingNumber;
    }

    public void setBankRoutingNumber(String bankRoutingNumber) {
        this.bankRoutingNumber = bankRoutingNumber;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    public String getBankDepositAmount1() {
        return bankDepositAmount1;
    }

    public void setBankDepositAmount1(String bankDepositAmount1) {
        this.bankDepositAmount1 = bankDepositAmount1;
    }

    public String getBankDepositAmount2() {
        return bankDepositAmount2;
    }

    public void setBankDepositAmount2(String bankDepositAmount2) {
        this.bankDepositAmount2 = bankDepositAmount2;
    }

    public String getBankVerified() {
        return bankVerified;
    }

    public void setBankVerified(String bankVerified) {
        this.bankVerified = bankVerified;
    }

    /**
     * error has a getter but no setter, so only Gson or this class fills it.
     */
    public String getError() {
        return error;
    }

    /**
     * Returns only the first result. If "result" was absent, the list is null and this throws
     * NullPointerException; if it was an empty array, get(0) throws IndexOutOfBoundsException.
     * Callers should check getError first.
     */
    public BankInfo getBankInfo() {
        return bankInfos.get(0);
    }




    public String getBankVerifyTried() {
        return bankVerifyTried;
    }

    public void setBankVerifyTried(String bankVerifyTried) {
        this.bankVerifyTried = bankVerifyTried;
    }
}
