package com.galdevan.squareloyalty.http.model;

import com.galdevan.squareloyalty.interfaces.Details;

/**
 * One entry of the getUpdates "result" list, parsed by Gson. The list shows title and image;
 * DetailsFragment reads the rest through Details.
 */
public class Update implements Details {
    public String title;
    public String author;
    public String content;
    public String image;
    public String link;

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
