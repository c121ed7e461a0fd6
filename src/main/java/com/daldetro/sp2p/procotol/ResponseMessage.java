/*
 * Base class for server replies parsed with json-simple. parseResponse turns the text into a
 * JSONObject, fills the shared header fields in parseHeader, and calls the subclass parseBody only
 * when the code is 0. Any parse or cast failure sets the code to -1 with the timeout message. Null
 * or empty input is only logged and leaves every field as it was. Getters expose the header values
 * after parsing.
 */
package com.daldetro.sp2p.procotol;

import android.util.Log;

import com.daldetro.sp2p.util.LogUtil;
import com.daldetro.sp2p.util.StringUtil;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * 服务端返回的JSON解析类
 */
public abstract class ResponseMessage {
    private long sys_time; // 时间

    private long resultCode;

    private String msg; // 提示信息

    private long errTimes;

    private long bid;

    private long order;
    private long iscert;
    private String rbCode;
    private String url;

    private JSONParser parser = new JSONParser(); // 解析员

    private void parseHeader(JSONObject obj) throws Exception {
        // A missing sys_time or code becomes -1 and a missing msg becomes the timeout text, so a
        // reply without code never counts as success.
        if (obj.containsKey("sys_time")) {
            setSys_time(((Long) obj.get("sys_time")).longValue());
        }
        else {
            setSys_time(-1);
        }

        if (obj.containsKey("code")) {
            setResultCode(((Long) obj.get("code")).longValue());
        }
        else {
            setResultCode(-1);
        }

        if (obj.containsKey("msg")) {
            setMsg((String) obj.get("msg"));
        }
        else {
            setMsg("网络连接超时，请稍后再试");
        }

        // The remaining header fields are set only when present, so a reused message keeps values
        // from an earlier reply.
        if (obj.containsKey("err_times")) {
            setErrTimes(((Long) obj.get("err_times")).longValue());
        }
        // Runs after code is read, so it overrides it: errorJson("100002", ...) writes the string
        // "100002", which yields code 500. A numeric 100002 parses as Long and does not match.
        if (obj.containsKey("status_code") && obj.get("status_code").equals("100002")) {
            setResultCode(500l);
        }
        if (obj.containsKey("iscert")) {
            setIscert((Long) obj.get("iscert"));
        }

        if (obj.containsKey("url")) {
            setUrl((String) obj.get("url"));
        }

        if (obj.containsKey("bid_id")) {
            setBid((Long) obj.get("bid_id"));
        }
        if (obj.containsKey("order")) {
            setOrder((Long) obj.get("order"));
        }

        if (obj.containsKey("rb_code")) {
            setRbCode(((String) obj.get("rb_code")));
        }
    }

    public void parseResponse(String result) {
        parseResponse(result, null, true);
    }

    public void parseResponse(String result, Class<?> c) {
        parseResponse(result, c, true);
    }

    public void parseResponse(String result, Class<?> c, boolean isShowError) {
        if (result != null && !result.equals("")) {// 如果串流没有读取到东西则直接返回
            JSONObject obj;
            try {
                Log.i("JSON", result);

                // A top-level array fails this cast and lands in the generic catch below.
                obj = (JSONObject) parser.parse(result);
                parseHeader(obj);

                // Only code 0 counts as success; for any other code the body is left unparsed.
                if (getResultCode() == 0L) {
                    parseBody(obj, c);
                }
                else {

                    if (isShowError && StringUtil.isNotEmpty(getMsg())) {
                    }
                }
            } catch (ParseException e) {
                // 如果报错超时
                setResultCode(-1);
                setMsg("网络连接超时，请稍后再试");
                e.printStackTrace();
            } catch (Exception e) {
                // Casts of wrongly typed header or body values land here; other header fields set
                // before the failure are kept.
                setResultCode(-1);
                setMsg("网络连接超时，请稍后再试");
                e.printStackTrace();
            }
        }
        else {
            // Nothing is set here, so a message that was never parsed still reports code 0 from
            // the field default.
            LogUtil.i("json_result", "result is null");
        }
    }

    /**
     * Subclasses read their own keys from the same object the header came from; c is passed
     * through unchanged from parseResponse.
     */
    protected abstract void parseBody(JSONObject obj, Class<?> c) throws ParseException;

    public String getMsg() {
        return msg;
    }

    private void setMsg(String msg) {
        this.msg = msg;
    }

    public long getSys_time() {
        return sys_time;
    }

    private void setSys_time(long sys_time) {
        this.sys_time = sys_time;
    }

    public long getResultCode() {
        return resultCode;
    }

    private void setResultCode(long resultCode) {
        this.resultCode = resultCode;
    }

    public long getErrTimes() {
        return errTimes;
    }

    private void setErrTimes(long errTimes) {
        this.errTimes = errTimes;
    }

    /**
     * Holds the value of "bid_id" from the header.
     */
    public long getBaseBid() {
        return bid;
    }

    private void setBid(long bid) {
        this.bid = bid;
    }

    public long getIscert() {
        return iscert;
    }

    public void setIscert(long iscert) {
        this.iscert = iscert;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public String getRbCode() {
        return rbCode;
    }

    public void setRbCode(String rbCode) {
        this.rbCode = rbCode;
    }

}
