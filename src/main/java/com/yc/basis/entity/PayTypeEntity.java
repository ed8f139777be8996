/*
 * The payment channels the server has enabled; HttpVip.vipList fills these in.
 */
package com.yc.basis.entity;

public class PayTypeEntity {
    public boolean isZfbPay;
    public boolean isWxPay;
}
