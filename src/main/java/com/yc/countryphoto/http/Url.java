/*
 * Forms each endpoint address by appending a path to one shared base address.
 */
package com.yc.countryphoto.http;

public class Url {
    protected static final String ip2 = "http://app.example/api/v1/";

    public static final String chList = ip2 + "ch-list";
}
