/*
 * Plain Serializable holder of public fields: three booleans, an int orderType and eleven String
 * fields, with no methods.
 */
package com.prilenia.guosuda.bean;

import java.io.Serializable;

public class WebBean implements Serializable {

    private static final long serialVersionUID = -2034838654151599403L;

    public boolean isRefresh;
    public boolean backisRefresh;
    public String id;
    public String content;
    public String imgurl;
    public String linkType;
    public String url;
    public String back;
    public String rightBtn;
    public String title;
    public int orderType;
    public String orderCode;
    public String phoneNumber;
    public String payType;
    public boolean HideFootBar;
}
