/*
 * Declares an empty class with no fields or methods, only the implicit no-argument constructor.
 */
package com.daltevo.askwind.doctor.bean;

public class WenzhendanSetValBean {
}
