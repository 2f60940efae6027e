package com.melsatia.org.util;

import com.melsatia.org.util.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/** What the old (org) screens share about the signed-in user; MainActivity and the kinder screens fill it. */
public class CommonUtil {
    public static UserInfo userInfo = new UserInfo();
    /** The current branch (分园) id. */
    public static String branchId;
    /** The user's evaluation permissions (e.g. "evalInspect"). */
    public static List<String> permission = new ArrayList<>();

    /** The kindergarten's address, "http://" + kinder domain, without a closing "/". */
    public static String getUrl() {
        return "http://" + userInfo.kinder_domain;
    }
}
