/*
 * Reads "balance" as a whole number. A fractional value arrives as Double, fails the cast and
 * turns the response into code -1.
 */
package com.daldetro.sp2p.procotol;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 服务端返回的JSON解析类
 */
public class MineBalanceResponse extends ResponseMessage {
    public long balance;

    @Override
    protected void parseBody(JSONObject obj, Class<?> c) throws ParseException {
        if (obj.containsKey("balance")) {
            balance = (Long) obj.get("balance");
        }
    }

}
