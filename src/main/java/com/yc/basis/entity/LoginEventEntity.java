package com.yc.basis.entity;

/** Posted on EventBus after a login attempt; flag "1" is a success. */
public class LoginEventEntity {
    public String flag;

    public LoginEventEntity(String flag) {
        this.flag = flag;
    }
}
