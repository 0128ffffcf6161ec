/*
 * Carries an int code, a msg string and a list of address entries as public fields.
 */
package com.prilenia.guosuda.bean;

import java.io.Serializable;
import java.util.List;

public class AddressBean implements Serializable {

    private static final long serialVersionUID = -2034838654151599403L;
    public int code;
    public String msg;
    public List<AddressItem> data;

    /**
     * As a non-static inner class, each item keeps a reference to its AddressBean, and serializing
     * an item writes that bean too.
     */
    public class AddressItem implements Serializable {

        public String id;
        public String userId;
        public String contact;
        public String mobile;
        public String city;
        public String province;
        public String district;
        public String address;
        public int isDefault;
        public int isDelete;


    }
}
