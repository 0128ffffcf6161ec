/*
 * Carries an int code, a msg string and a two-level category tree as public fields.
 */
package com.prilenia.guosuda.bean;

import java.io.Serializable;
import java.util.List;

public class FruitCategoryBean implements Serializable {

    private static final long serialVersionUID = -2034838654151599403L;
    public int code;
    public String msg;
    public List<FruitCategoryData> data;

    public class FruitCategoryData implements Serializable {

        public String id;
        public String categoryName;
        public String icon;
        public String pid;
        public int sort;
        public int state;
        /**
         * Children use FruitCategoryItem, which repeats the parent fields but has no childList, so
         * nesting stops at two levels.
         */
        public List<FruitCategoryItem> childList;


    }

    public class FruitCategoryItem implements Serializable {

        public String id;
        public String categoryName;
        public String icon;
        public String pid;
        public int sort;
        public int state;

    }
}
