/*
 * Declares one accessor that returns an item name for implementing model objects.
 */
package com.daltevo.askwind.hospitals.model;

public interface ItemNameInterface {
    String getItemName();
}
