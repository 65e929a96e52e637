/*
 * A name-and-image pair that serves as the row model for CompetitionActivity's list, filled from
 * the Results node. The empty constructor lets the Firebase database client build instances by
 * reflection.
 */
package com.blogspot.pribenix.picstar;

public class Category {
    private String Name;
    private String Image;

    public Category() {
    }

    public Category(String name, String image) {
        Name = name;
        Image = image;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }
}
