/*
 * Maps a category number to a fixed int color value, with categories 0 to 4 and 10 each having
 * their own value.
 */
package com.daldetro.sp2p.util;

public class SelectColorUtil {
    public static int Color(int category) {
        int color;
        switch (category) {
            case 0:
                color = 0xffcd282c;
                break;
            case 1:
                color = 0xfff49930;
                break;
            case 2:
                color = 0xff824ea0;
                break;
            case 3:
                color = 0xff38bbb2;
                break;
            case 4:
                color = 0xff3c92bf;
                break;
            case 10:
                color = 0xff2a3776;
                break;
            case 11:
                color = 0xffeeeeee;
                break;
            // Category 11 and every unlisted category, including negative ones, return this same
            // value.
            default:
                color = 0xffeeeeee;
                break;
        }
        return color;
    }
}
