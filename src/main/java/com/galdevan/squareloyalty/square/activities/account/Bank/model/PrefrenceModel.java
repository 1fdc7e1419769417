/*
 * Maps a preference response to fields by the JSON keys in each @SerializedName, using Gson. Every
 * value, including the ones that look numeric or dated, is kept as a String. Parsing is left to
 * callers, and missing keys stay null. A parsed response carries its own "error" value and a
 * "result" array whose elements are further PrefrenceModel objects, each holding one set of the
 * stored values.
 */
package com.galdevan.squareloyalty.square.activities.account.Bank.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PrefrenceModel {

    /**
     * reload, lowbal, thresh and the other scalar fields are plain strings. An empty string and a
     * null mean different things: the key was sent empty, or it was not sent.
     */
    @SerializedName("reload")
    @Expose
    private String reload;

    @SerializedName("lowbal")
    @Expose
    private String lowbal;

    @SerializedName("thresh")
    @Expose
    private String thresh;

    @SerializedName("bank_verified")
    @Expose
    private String bankVerified;

    @SerializedName("loload")
    @Expose
    private String loload;

    @SerializedName("error")
    @Expose
    private String error;

    @SerializedName("weeks")
    @Expose
    private String weeks;

    @SerializedName("weekly")
    @Expose
    private String weekly;

    @SerializedName("day")
    @Expose
    private String day;

    @SerializedName("moload")
    @Expose
    private String moload;

    @SerializedName("monthly")
    @Expose
    private String monthly;

    @SerializedName("wkload")
    @Expose
    private String wkload;

    @SerializedName("date")
    @Expose
    private String date;

    /**
     * Nested entries of the same type. On an element of this list, this field is normally null.
     */
    @SerializedName("result")
    @Expose
    private ArrayList<PrefrenceModel> prefrenceModels;

    public String getReload() {
        return reload;
    }

    /**
     * Returns the stored list itself, which is null when the response had no "result" key. Callers
     * must null-check and size-check before indexing.
     */
    public ArrayList<PrefrenceModel> getPrefrenceModels() {
        return prefrenceModels;
    }

    public void setReload(String reload) {
        this.reload = reload;
    }

    public String getLowbal() {
        return lowbal;
    }

    public void setLowbal(String lowbal) {
        this.lowbal = lowbal;
    }

    public String getThresh() {
        return thresh;
    }



    public void setThresh(String thresh) {
        this.thresh = thresh;
    }

    public String getLoload() {
        return loload;
    }

    public void setLoload(String loload) {
        this.loload = loload;
    }

    /**
     * error and bankVerified have getters but no setters, so only deserialization fills them.
     */
    public String getError() {
        return error;
    }

    public String getWeeks() {
        return weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    public String getWeekly() {
        return weekly;
    }

    public void setWeekly(String weekly) {
        this.weekly = weekly;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getWkload() {
        return wkload;
    }

    public void setWkload(String wkload) {
        this.wkload = wkload;
    }

    public String getMonthly() {
        return monthly;
    }

    public void setMonthly(String monthly) {
        this.monthly = monthly;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMoload() {
        return moload;
    }

    public void setMoload(String moload) {
        this.moload = moload;
    }

    /**
     * bankVerified is read-only here, unlike the other preference values, which all have setters.
     */
    public String getBankVerified() {
        return bankVerified;
    }


}
