/*
 * Holds one ticket's display fields and the holder's contact details. The constructor copies all
 * nine strings in parameter order, and no field has a default value.
 */
package com.galdevan.squareloyalty.square.model;

public class Ticket {

    public String id;
    public String title;
    public String custom;
    public String shortDate;
    public String image;
    public String email;
    public String phone;
    public String tickets;
    public String attendeeId;

    public Ticket(String id, String title, String custom, String shortDate, String image, String email, String phone, String tickets, String attendeeId) {
        this.id = id;
        this.title = title;
        this.custom = custom;
        this.shortDate = shortDate;
        this.image = image;
        this.email = email;
        this.phone = phone;
        this.tickets = tickets;
        this.attendeeId = attendeeId;
    }

}
