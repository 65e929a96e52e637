/*
 * Static state shared between activities: ContestActivity reads categoryId and the User in us, and
 * list adapters append image URLs to im.
 */
package com.blogspot.pribenix.picstar;

import java.util.ArrayList;
import java.util.List;

public class Common {

    public static User us;
    public static Ranking ra;
    public static Boolean flag = false;
    public static List<String> im = new ArrayList<>();
    public static String categoryId;

}
