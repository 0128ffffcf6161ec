/*
 * Flat set of public user fields, Serializable with its own serialVersionUID of -1, unlike the
 * other beans.
 */
package com.prilenia.guosuda.bean;

import java.io.Serializable;

public class UserBean implements Serializable {

    private static final long serialVersionUID = -1L;
    public String logo;
    public int integral;
    public int state;
    public String mobile;
    public int isVip;
    public String createTime;
    public String nickName;
    public String token;
    public String id;
    /**
     * kefu starts with a fixed default string until assigned.
     */
    public String kefu = "13000000000";
}
