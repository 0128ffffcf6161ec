/*
 * Carries an int code, a msg string and an untyped Object data field.
 */
package com.prilenia.guosuda.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {

    private static final long serialVersionUID = -2034838654151599403L;
    public int code;
    public String msg;
    public Object data;
}
