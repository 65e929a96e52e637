package com.blogspot.pribenix.picstar;

import java.util.ArrayList;
import java.util.List;

public class comon {

    public static List<String> im = new ArrayList<>();
    public static String categoryId;

}
