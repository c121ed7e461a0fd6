/*
 * Serializable holder of three public string fields: xmgs, qyjbxx and bzcs.
 */
package com.daldetro.sp2p.bean.info;

import java.io.Serializable;

public class P2cInfoVo implements Serializable {

    public String xmgs;
    public String qyjbxx;
    public String bzcs;
}
