package com.blogspot.pribenix.picstar;

public class Common {

    public static User us;
    public static Ranking ra;
    public static Boolean flag = false;

}
