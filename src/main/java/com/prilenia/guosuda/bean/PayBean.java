/*
 * Carries an int code, a msg string and one PayData of string fields plus an int pay_type.
 */
package com.prilenia.guosuda.bean;

import java.io.Serializable;

public class PayBean implements Serializable {

    private static final long serialVersionUID = -2034838654151599403L;
    public int code;
    public String msg;
    public PayData data;

    /**
     * Inner class: an instance is created through a PayBean, and serializing it also writes the
     * enclosing PayBean.
     */
    public class PayData implements Serializable {

        public String prepayid;
        public String timestamp;
        public int pay_type;
        public String sign;
        public String appid;
        public String noncestr;
        public String partnerid;
        public String order_id;
        public String payUrl;
        public String orderCode;
        public String url_value;
    }


}
