package com.yc.basis.entity;

/** A payment's outcome, posted on EventBus ("支付成功" on success). */
public class PayEntity {
    public String msg;

    public PayEntity(String msg) {
        this.msg = msg;
    }
}
