/*
 * One VIP plan from the server, with a price text for each pay channel.
 */
package com.yc.basis.entity;

import java.io.Serializable;

public class VipEntity implements Serializable {
    public String id;
    public String name;
    public String zfbMoney;
    public String wxMoney;
}
