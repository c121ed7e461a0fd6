/*
 * Pairs a public list of FreshDetailItem records with a private PageEntity.
 */
package com.daldetro.sp2p.bean.info;

import java.util.List;

/**
 * 新手专区
 */
public class FreshListVO {
    public List<FreshDetailItem> record;
    private PageEntity page;
}
