// Stand-in for the platform's own account/pay SDK (com.dordavex7), which can't be had here.
package com.dordavex7.user;

public class LoginInfo {
    int appid;
    String appkey;
    String agent;
    String server_id;
    String oritation;

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setOritation(String oritation) {
        this.oritation = oritation;
    }
}
