package com.melsatia.org.util.model;

import java.io.Serializable;

/** A grade range filter of the fragment list ("-1" 全部, "0" 公用, 1-3 小/中/大班). */
public class ChipRangeInfo implements Serializable {
    public String id;
    public String name;
}
