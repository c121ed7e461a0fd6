/*
 * Plain data holder with public fields describing one user account: three boolean flags, a numeric
 * id and usertype, and string identity and contact details.
 */
package com.daldetro.sp2p.bean;

public class CheckLoginVO {

    public boolean isNewUser;
    public boolean isSaler;
    public boolean realName;
    public long id;
    public String username;
    public int usertype;
    public String reality_name;
    public String mobile;
    public String id_number;
    public String registerTime;
    public String ips_acct_noStatus;
}
