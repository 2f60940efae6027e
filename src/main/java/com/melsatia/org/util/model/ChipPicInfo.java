package com.melsatia.org.util.model;

import java.io.Serializable;

/** One picture (or video) of a fragment record. */
public class ChipPicInfo implements Serializable {
    public String attach_id;
    public String attach_name;
    public String file_type;
    public String file_url;
}
