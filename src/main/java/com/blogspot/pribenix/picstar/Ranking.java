/*
 * One ranking row: a user name and a score, read through getters.
 */
package com.blogspot.pribenix.picstar;

public class Ranking {
    private String userName;
    private long score;

    public String getUserName() {
        return userName;
    }

    public long getScore() {
        return score;
    }
}
