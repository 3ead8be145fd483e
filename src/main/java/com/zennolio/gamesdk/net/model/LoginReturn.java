/*
 * Gson fills these fields by name from the login answer's JSON. ControlCenter.login keeps userID
 * in memory and saves username and sessionid.
 */
package com.zennolio.gamesdk.net.model;

/**
 * The server's answer to a login.
 */
public class LoginReturn extends BaseData {
    private String userID;
    private String username;
    private String sessionid;
    //实名认证状态 0 未认证, 1 已认证
    private int authentication;

    public String getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public String getSessionid() {
        return sessionid;
    }

    public int getAuthentication() {
        return authentication;
    }
}
