/*
 * Lets code read Event and News items through the same five getters without knowing which type it
 * has.
 */
package com.galdevan.squareloyalty.interfaces;

public interface Details {
    String getTitle();

    String getAuthor();

    String getContent();

    String getImage();

    String getLink();
}
