package com.melsatia.org.main.model;

import java.io.Serializable;

/** A function tile of the old home screen. */
public class MainModel implements Serializable {
    public String func_code;
    public String func_name;
    public String func_url;
}
