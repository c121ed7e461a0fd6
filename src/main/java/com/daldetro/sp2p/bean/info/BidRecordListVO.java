/*
 * One page of BidRecordVO entries together with its page numbers, paging flags and totals.
 */
package com.daldetro.sp2p.bean.info;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资记录
 */
public class BidRecordListVO {

    /**
     * Starts empty, so iterating a fresh instance yields nothing instead of throwing.
     */
    public List<BidRecordVO> record = new ArrayList<BidRecordVO>();

    public boolean hasNext;
    public boolean hasPrev;
    public long nextPn;
    public long prevPn;
    public long pn;
    public long psize;
    public long totalPage;
    public long tatal;
}
