/*
 * Carries an int code, a msg string and a list of SearchItem entries that each hold one keywords
 * string.
 */
package com.prilenia.guosuda.bean;

import java.io.Serializable;
import java.util.List;

public class SearchBean implements Serializable {

    private static final long serialVersionUID = -2034838654151599403L;
    public int code;
    public String msg;
    public List<SearchItem> data;

    public class SearchItem implements Serializable {

        public String keywords;

    }
}
