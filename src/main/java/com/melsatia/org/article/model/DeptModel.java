package com.melsatia.org.article.model;

import java.io.Serializable;

/** A department to choose. */
public class DeptModel implements Serializable {
    public int id;
    public String name;
}
