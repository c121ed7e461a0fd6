/*
 * Reads remaining seconds from "left_secend". A non-integer value fails the Long cast, which
 * parseResponse reports as code -1.
 */
package com.daldetro.sp2p.procotol;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 服务端返回的JSON解析类
 */
public class GetmobilevcodeResponse extends ResponseMessage {
    public long leftSec;

    @Override
    protected void parseBody(JSONObject obj, Class<?> c) throws ParseException {
        if (obj.containsKey("left_secend")) {
            leftSec = (Long) obj.get("left_secend");
        }
    }

}
