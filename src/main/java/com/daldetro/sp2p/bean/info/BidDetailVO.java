/*
 * Serializable holder of one bid's details in public fields; amounts and rates such as apr, amount
 * and left_money are strings, while counts, period, status and fbtime are longs.
 */
package com.daldetro.sp2p.bean.info;

import java.io.Serializable;

public class BidDetailVO implements Serializable {
    /**
     * A fixed version id lets serialized instances be read back as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1154179984740867151L;

    public String annual_income;
    public String house_type;
    public long age;
    public String sex;
    public long invest_count;
    public String max_credit;
    public String apr;
    public String amount;
    public long period;
    public long id;
    public long fbtime;
    public String left_money;
    public String repayment_type;
    public long status;
    public String reality_name;
    public String title;
}
