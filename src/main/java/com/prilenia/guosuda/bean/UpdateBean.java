/*
 * Carries an int code, a msg string and one UpdateItem of string fields plus an int version_num.
 */
package com.prilenia.guosuda.bean;

import java.io.Serializable;

public class UpdateBean implements Serializable {

    private static final long serialVersionUID = -2034838654151599403L;
    public int code;
    public String msg;
    public UpdateItem data;

    public class UpdateItem implements Serializable {

        public String upgrade_url;
        public String upgrade_desc;
        public int version_num;
        public String create_time;
        public String platform;

    }
}
