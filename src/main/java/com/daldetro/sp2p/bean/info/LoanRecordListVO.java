/*
 * Wraps a billlist of LoanRecordVO entries, which starts as an empty list rather than null.
 */
package com.daldetro.sp2p.bean.info;

import java.util.ArrayList;
import java.util.List;

public class LoanRecordListVO {

    public List<LoanRecordVO> billlist = new ArrayList<LoanRecordVO>();
}
