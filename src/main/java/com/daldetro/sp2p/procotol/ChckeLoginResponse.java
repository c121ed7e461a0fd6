/*
 * Response for the login check. After the shared header is parsed, the nested "user" value is
 * turned back into text and passed to BaseJson.parser with a Gson TypeToken to build a
 * CheckLoginVO.
 */
package com.daldetro.sp2p.procotol;

import com.google.gson.reflect.TypeToken;
import com.daldetro.sp2p.bean.CheckLoginVO;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 服务端返回的JSON解析类
 */
public class ChckeLoginResponse extends ResponseMessage {

    private CheckLoginVO checkLoginVO;

    public CheckLoginVO getCheckLoginVO() {
        return checkLoginVO;
    }

    public void setCheckLoginVO(CheckLoginVO checkLoginVO) {
        this.checkLoginVO = checkLoginVO;
    }

    @Override
    protected void parseBody(JSONObject obj, Class<?> c) throws ParseException {
        if (obj.containsKey("user")) {
            // When "user" is absent, checkLoginVO keeps its previous value.
            String res = String.valueOf(obj.get("user"));

            setCheckLoginVO(BaseJson.parser(new TypeToken<CheckLoginVO>() {
            }, res));

        }
    }

}
