/*
 * Carries an int code, a msg string and a single goods record whose fields match
 * GoodsBean.GoodsItem except detail.
 */
package com.prilenia.guosuda.bean;

import java.io.Serializable;

public class GoodsDetail implements Serializable {

    private static final long serialVersionUID = -2034838654151599403L;
    public int code;
    public String msg;
    public GoodsDetailItem data;

    public class GoodsDetailItem implements Serializable {

        public int state;
        /**
         * Declared as String[], while GoodsBean.GoodsItem declares detail as a String.
         */
        public String[] detail;
        public String appearance;
        public int giftbox;
        public String spec;
        public String title;
        public String createTime;
        public String salesUnit;
        public String weightUnit;
        public String id;
        public String categoryId;
        public int salesNum;
        public String salesPrice;
        public String producePlace;
        public String headImg;
        public String weightNum;
        public String summary;

    }

}
