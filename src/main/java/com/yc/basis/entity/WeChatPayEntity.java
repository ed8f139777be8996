package com.yc.basis.entity;

/** What a WeChat PayReq needs; packageValue is the server's "package". */
public class WeChatPayEntity {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
}
