/*
 * Tests by name whether a class is on the class path.
 */
package com.branozo.onesdk.utils;

public class Utils {

    public static boolean hasClass(String className) {
        try {
            // Class.forName also initialises the class when it is found.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
