/*
 * Doubles single quotes for SQL literals, so O'Neil becomes O''Neil.
 */
package com.dalmevik.drive.util;

public class StringUtil {

    public static String escapeSQLContent(String src) {
        return src.replaceAll("'", "''");
    }
}
