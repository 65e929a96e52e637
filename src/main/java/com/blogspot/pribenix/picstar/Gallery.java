/*
 * Holds one photo entry's caption and image URL, read through getters only.
 */
package com.blogspot.pribenix.picstar;

public class Gallery {
    private String Caption;
    private String imageUrl;

    public String getCaption() {
        return Caption;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
