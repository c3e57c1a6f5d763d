/*
 * Stand-in for Umeng share's com.umeng.socialize.media.UMMin: a shared WeChat mini program
 * (url for old clients, path and user name of the program).
 */
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {

    private final String url;
    private String path;
    private String userName;

    public UMMin(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
