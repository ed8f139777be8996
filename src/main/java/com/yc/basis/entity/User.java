package com.yc.basis.entity;

import java.io.Serializable;

public class User implements Serializable {
    public String name;
    public String photo;
    public String vipId;
    /** VIP end in seconds; 1000 or less means no end. */
    public long time;
}
