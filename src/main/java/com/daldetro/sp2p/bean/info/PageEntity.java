/*
 * Paging state for a list of FreshDetailItem records: page number, page size, neighbouring page
 * numbers, hasNext and hasPrev flags, and totals.
 */
package com.daldetro.sp2p.bean.info;

import java.util.List;

public class PageEntity {
    public int pn;
    public int psize;
    public int prevPn;
    public int nextPn;
    public List<FreshDetailItem> record;
    public boolean hasNext;
    public boolean hasPrev;
    public int total, totalPage;
}
