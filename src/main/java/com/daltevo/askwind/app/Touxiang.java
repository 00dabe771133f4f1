/*
 * Keeps one mutable static string shared across the whole process, with no accessors.
 */
package com.daltevo.askwind.app;

public  class Touxiang {
    public  static String  touxiang = "";
}
