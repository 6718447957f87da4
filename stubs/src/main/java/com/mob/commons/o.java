/*
 * Stand-in for the share SDK's string helper com.mob.commons.o. Its strings stay hidden: a(s)
 * hands its argument back unchanged.
 */
package com.mob.commons;

public class o {
    public static String a(String s) {
        return s;
    }
}
