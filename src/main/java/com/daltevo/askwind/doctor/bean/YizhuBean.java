/*
 * Holds a single private String field and declares no methods or constructors.
 */
package com.daltevo.askwind.doctor.bean;

public class YizhuBean {
    private String aa;
}
