/*
 * Serializable holder for a name and a count; the picker dialog shows only the name.
 */
package com.yc.countryphoto.entity;

import java.io.Serializable;

public class PenmanEntity implements Serializable {
    public String name;
    public int count;
}
