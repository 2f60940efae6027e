package com.melsatia.org.switchkinder.model;

import java.io.Serializable;
import java.util.List;

/** The answer of /api/user/findOwnInBrnach: the branches (分园) of the user. */
public class KinderModel2 implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public List<ObjBean> obj;
    }

    public static class ObjBean implements Serializable {
        public String id;
    }
}
