/*
 * Public fields, all strings except the picture list. Because ChipPicInfo is Serializable too,
 * Java serialization carries a whole record, pictures included.
 */
package com.melsatia.org.util.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A fragment record (碎片) or garden express entry, handed between screens as "chip_info". */
public class ChipInfo implements Serializable {
    public String id;
    public String no;
    public String name;
    public String remark;
    public String status;
    public String create_date;
    public String creator;
    public String creator_name;
    public String del_date;
    public String deleter;
    public String zone_id;
    public String zone_name;
    public String zone_ip;
    public String zone_code;
    public String area_pic_img;
    public String class_id;
    public String class_name;
    public String term_id;
    public String grade_type;
    public String sector_id;
    public String sec_name;
    public String org_name;
    public String ct_id;
    /**
     * A new record starts with an empty list, not null, so code can add to it or loop over it at
     * once.
     */
    public List<ChipPicInfo> listPic = new ArrayList<>();
}
