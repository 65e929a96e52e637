package com.blogspot.pribenix.picstar;

public class Gallery {
    private String Caption;
    private String imageUrl;
    private String email;

    public String getCaption() {
        return Caption;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
