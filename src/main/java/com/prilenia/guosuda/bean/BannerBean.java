/*
 * Carries an int code, a msg string and a list of BannerItem entries, each an id, a url string and
 * an int hrefId.
 */
package com.prilenia.guosuda.bean;

import java.io.Serializable;
import java.util.List;

public class BannerBean implements Serializable {

    private static final long serialVersionUID = -2034838654151599403L;
    public int code;
    public String msg;
    public List<BannerItem> data;

    public class BannerItem implements Serializable {

        public String id;
        public String url;
        public int hrefId;
    }
}
