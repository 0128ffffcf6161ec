/*
 * Carries an int code, a msg string and one GoodsData page holding a total count and a list of
 * goods items.
 */
package com.prilenia.guosuda.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsBean implements Serializable {

    private static final long serialVersionUID = -2034838654151599403L;
    public int code;
    public String msg;
    public GoodsData data;

    public class GoodsData implements Serializable {
        /**
         * Nothing here ties total to list.size().
         */
        public int total;
        public List<GoodsItem> list;
    }

    public class GoodsItem implements Serializable {
        public int state;

        /**
         * detail is a single String here, whereas GoodsDetail declares it as String[].
         */
        public String detail;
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
