package com.prilenia.guosuda.customview;

/**
 * One chart point: a date label and a price.
 */
public class ChartEntity {
    public String xValue;
    public float yValue;

    public ChartEntity(String xValue, float yValue) {
        this.xValue = xValue;
        this.yValue = yValue;
    }
}
