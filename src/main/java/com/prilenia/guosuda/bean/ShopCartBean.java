/*
 * Carries an int code, a msg string and a list of ShopCartItem entries.
 */
package com.prilenia.guosuda.bean;

import java.io.Serializable;
import java.util.List;

public class ShopCartBean implements Serializable {

    private static final long serialVersionUID = -2034838654151599403L;
    public int code;
    public String msg;
    public List<ShopCartItem> data;

    public class ShopCartItem implements Serializable {

        public int state;
        /**
         * num is an int while salesPrice is a String, so any arithmetic on them needs parsing.
         */
        public int num;
        public String headImg;
        public String title;
        public String createTime;
        public String userId;
        public String id;
        public String goodsId;
        public String salesPrice;

    }
}
