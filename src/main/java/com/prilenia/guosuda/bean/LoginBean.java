/*
 * Pairs an int code and a msg string with one UserBean held in data.
 */
package com.prilenia.guosuda.bean;

import java.io.Serializable;

public class LoginBean implements Serializable {

    private static final long serialVersionUID = -2034838654151599403L;
    public int code;
    public String msg;
    public UserBean data;


}
