/*
 * Holds three string fields, link, update and instruction, with no accessors.
 */
package com.blogspot.pribenix.picstar;

public class Appdata {
    private String link;
    private String update;
    private String instruction;
}
