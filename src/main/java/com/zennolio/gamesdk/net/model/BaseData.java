package com.zennolio.gamesdk.net.model;

/**
 * The part every server answer carries: ret 1 is success, msg says why otherwise.
 */
public class BaseData {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
