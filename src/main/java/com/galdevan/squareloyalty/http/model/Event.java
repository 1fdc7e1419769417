/*
 * Holds one event item from the getEvents map, filled from JSON by field name. It exposes its
 * text, image and link through Details.
 */
package com.galdevan.squareloyalty.http.model;

import com.google.gson.annotations.SerializedName;
import com.galdevan.squareloyalty.interfaces.Details;

import java.io.Serializable;

/**
 * Being Serializable, an event can be put into a Bundle or Intent extra as a whole object.
 */
public class Event implements Details, Serializable {
    public String id;
    public String label;
    public String title;
    public String date;
    public String link;
    public String DD;
    public String MM;
    public String DAY;
    /**
     * "short" is a Java keyword, so the JSON key "short" is mapped onto shortDate. The separate
     * shortdate field still matches a key spelled "shortdate".
     */
    @SerializedName("short")
    public String shortDate;
    public String shortdate;
    public String author;
    public String custom;
    public String content;
    public String image;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getAuthor() {
        return author;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getImage() {
        return image;
    }

    @Override
    public String getLink() {
        return link;
    }
}
