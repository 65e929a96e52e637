/*
 * The current user's handle and points, both strings, read through getters.
 */
package com.blogspot.pribenix.picstar;

public class User {
    private String handle;
    private String points;

    public String getHandle() {
        return handle;
    }

    public String getPoints() {
        return points;
    }
}
