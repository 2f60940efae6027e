package com.melsatia.org.util.model;

import java.io.Serializable;

/** A picture chosen for upload: a local file (is_net false) or one already on the server. */
public class SelPicInfo implements Serializable {
    public String id;
    public String name;
    public String path;
    public boolean is_net;
    public int imageType;
}
