/*
 * A plain serializable term holder. Every field, including the week count, the default flag and
 * the dates, is kept as a string, so readers must parse them.
 */
package com.melsatia.org.util.model;

import java.io.Serializable;

/** A school term (学期). */
public class ChipTermInfo implements Serializable {
    public String id;
    public String other_name;
    public String term_str;
    public String school_year;
    public String week_cnt;
    public String is_default;
    public String begin_date;
    public String status;
    public String status_date;
    public String create_date;
    public String creator;
}
