/*
 * Accumulates header and body pairs as "key=value" strings joined by "&", and toString
 * concatenates the two parts into one parameter string. header() fills the header from stored
 * preferences, including a tk value computed by TeaUtil.encrypt from the stored imei.
 */
package com.daldetro.sp2p.util;

import com.daldetro.sp2p.MyApp;

public class ParamsSimple {

    private String header;
    private String body;
    private String allBodys;

    /**
     * The first pair starts the string without a separator; repeated calls, including calling
     * header() twice, append duplicate keys rather than replacing them.
     */
    public void addHeader(String key, String value) {
        if (StringUtil.isEmpty(header)) {
            header = "";
            header += key + "=" + value;
        } else {
            header += "&" + key + "=" + value;
        }
    }

    public void header() {
        String version = MyApp.preferenceUtils.getString("version", "");
        addHeader("version", version);

        String client = MyApp.preferenceUtils.getString("client", "");
        addHeader("client", client);

        String channel = MyApp.preferenceUtils.getString("channel", "");
        addHeader("channel", channel);

        String imei = MyApp.preferenceUtils.getString("imei", "");
        addHeader("imei", imei);

        String tk = TeaUtil.encrypt(imei);
        addHeader("tk", tk);
    }

    public void addBody(String key, String value) {
        if (StringUtil.isEmpty(body)) {
            body = "";
            body += key + "=" + value;
        } else {
            body += "&" + key + "=" + value;
        }
    }

    @Override
    public String toString() {
        // Rebuilt on each call; header "version=1" and body "a=2" give "version=1&a=2", and with
        // only one part no "&" is added.
        allBodys = "";
        if (!StringUtil.isEmpty(header)) {
            allBodys += header;
        }
        if (!StringUtil.isEmpty(body)) {
            // header and body are joined with "&"
            if (!StringUtil.isEmpty(allBodys)) {
                allBodys += "&";
            }
            allBodys += body;
        }
        return allBodys;
    }
}
