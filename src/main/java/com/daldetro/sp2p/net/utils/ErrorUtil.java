/*
 * Builds an error reply as JSON text by joining strings, writing the same result code under both
 * status_code and errno.
 */
package com.daldetro.sp2p.net.utils;

public class ErrorUtil {
    public static String errorJson(String resultCode, String message) {
        StringBuilder json = new StringBuilder();
        String strResultCode = "\"status_code\":" + "\"" + resultCode + "\",";
        String strErrno = "\"errno\":" + "\"" + resultCode + "\",";
        String strMessage = "\"status_message\":" + "\"" + message + "\"";
        String startStr = "{";
        String endStr = "}";

        // Example: errorJson("1", "x") returns
        // {"status_code":"1","errno":"1","status_message":"x"}, with both codes quoted as strings.
        json.append(startStr);
        json.append(strResultCode);
        json.append(strErrno);
        json.append(strMessage);
        json.append(endStr);
        return json.toString();
    }
}
