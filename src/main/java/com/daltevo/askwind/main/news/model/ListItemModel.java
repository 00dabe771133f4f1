/*
 * Empty model class with no fields or methods; instances carry only their type.
 */
package com.daltevo.askwind.main.news.model;

public class ListItemModel {
}
