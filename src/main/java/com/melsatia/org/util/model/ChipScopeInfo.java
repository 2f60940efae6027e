package com.melsatia.org.util.model;

/** A teaching zone (区域) a fragment record can belong to; the server sends it with ChipInfo's fields. */
public class ChipScopeInfo extends ChipInfo {
}
