/*
 * Parses no body; callers read only the shared header fields such as code and msg.
 */
package com.daldetro.sp2p.procotol;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 服务端返回的JSON解析类
 */
public class RealnameResponse extends ResponseMessage {
    @Override
    protected void parseBody(JSONObject obj, Class<?> c) throws ParseException {
    }
}
