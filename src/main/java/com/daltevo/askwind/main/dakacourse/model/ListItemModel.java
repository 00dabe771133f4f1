/*
 * Declares an empty model type with no fields or methods.
 */
package com.daltevo.askwind.main.dakacourse.model;

public class ListItemModel {
}
