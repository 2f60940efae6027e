package com.melsatia.org.util.model;

import java.io.Serializable;

/** The signed-in user as the old (org) screens keep it in CommonUtil.userInfo. */
public class UserInfo implements Serializable {
    public String user_id;
    public String un_id;
    public String name;
    public String sex;
    public String birth_date;
    public String mobile_phone;
    public String email;
    public String idcard_no;
    public String pic_url;
    public String uuid;
    public String token;
    public String create_date;
    public String kinder_id;
    public String kinder_name;
    /** The kindergarten's host (and port), without "http://". */
    public String kinder_domain;
}
