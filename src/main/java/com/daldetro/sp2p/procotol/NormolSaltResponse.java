/*
 * Copies the "salt" string from a successful response; parseBody is widened to public here, so
 * callers may invoke it directly.
 */
package com.daldetro.sp2p.procotol;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 服务端返回的JSON解析类
 */
public class NormolSaltResponse extends ResponseMessage {

    public String salt;

    @Override
    public void parseBody(JSONObject obj, Class<?> c) throws ParseException {

        if (obj.containsKey("salt")) {

            salt = (String) obj.get("salt");
        }

    }

}
