package com.daldetro.sp2p.bean.info;

import com.google.gson.JsonElement;

/**
 * One page of a plan's list (packbids or users): hasNext, pn, and record, which the response
 * classes read into their own item type.
 */
public class PidDetailList {
    private boolean hasNext;
    private int pn;
    private JsonElement record;

    public boolean isHasNext() {
        return hasNext;
    }

    public int getPn() {
        return pn;
    }

    public JsonElement getRecord() {
        return record;
    }

}
