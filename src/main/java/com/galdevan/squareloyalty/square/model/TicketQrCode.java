/*
 * Gson payload for a ticket QR code. Each of the four exposed fields is written under its
 * serialized name, so ticket appears as "ticketCnt" and attendeeId as "attendee_id".
 */
package com.galdevan.squareloyalty.square.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TicketQrCode implements Serializable {

    @Expose
    @SerializedName("email")
    public String email;
    @Expose
    @SerializedName("phone")
    public String phone;
    @Expose
    @SerializedName("ticketCnt")
    public String ticket;
    @Expose
    @SerializedName("attendee_id")
    public String attendeeId;

    public TicketQrCode(String email, String phone, String ticket, String attendeeId) {
        this.email = email;
        this.phone = phone;
        this.ticket = ticket;
        this.attendeeId = attendeeId;
    }

}
