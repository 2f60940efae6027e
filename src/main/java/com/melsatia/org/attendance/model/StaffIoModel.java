package com.melsatia.org.attendance.model;

import java.io.Serializable;

/** A staff clock-in record; the screens that hold these read none of its fields. */
public class StaffIoModel implements Serializable {
}
