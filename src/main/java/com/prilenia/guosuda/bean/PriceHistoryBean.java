/*
 * Carries an int code, a msg string and a PriceHistoryData with an avg string and a list of price
 * and priceDate string pairs.
 */
package com.prilenia.guosuda.bean;

import java.io.Serializable;
import java.util.List;

public class PriceHistoryBean implements Serializable {

    private static final long serialVersionUID = -2034838654151599403L;
    public int code;
    public String msg;
    public PriceHistoryData data;

    public class PriceHistoryData implements Serializable {
        public String avg;
        public List<PriceHistoryItem> list;

    }

    public class PriceHistoryItem implements Serializable {

        public String price;
        public String priceDate;


    }
}
