package com.melsatia.org.mine.score.bean;

import java.io.Serializable;

/** The user's delivery addresses (收货地址); one of them, an ObjBean.ListBean, is what the address screen edits. */
public class ScoreAddressListBean implements Serializable {

    public static class ObjBean implements Serializable {

        public static class ListBean implements Serializable {
            public int id;
            public String receiver;
            public String recv_tel;
            public String zip_code;
            public String area_code;
            public String recv_area;
            public String recv_addr;
            public int is_default;
        }
    }
}
