/*
 * Holds one news item from getNews, with the same fields as Event except the "short" mapping.
 * Details gives code one way to read its title, author, content, image and link. Unlike Event it
 * is not Serializable, so it cannot be passed whole as a Serializable extra.
 */
package com.galdevan.squareloyalty.http.model;

import com.galdevan.squareloyalty.interfaces.Details;

public class News implements  Details{
    public String id;
    public String label;
    public String title;
    public String date;
    public String DD;
    public String MM;
    public String DAY;
    public String shortdate;
    public String link;
    public String author;
    public String custom;
    public String content;
    public String image;

    @Override
    public String getTitle() { return title;}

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
