/*
 * Response carrying configuration. The "config" value is serialized to text and converted to a
 * ConfigVO through BaseJson.parser; without that key, config keeps its prior value.
 */
package com.daldetro.sp2p.procotol;

import com.google.gson.reflect.TypeToken;
import com.daldetro.sp2p.bean.ConfigVO;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 服务端返回的JSON解析类
 */
public class ConfigResponse extends ResponseMessage {

    public ConfigVO config;

    @Override
    protected void parseBody(JSONObject obj, Class<?> c) throws ParseException {
        if (obj.containsKey("config")) {
            String res = String.valueOf(obj.get("config"));
            config = BaseJson.parser(new TypeToken<ConfigVO>() {
            }, res);
        }

    }

}
