/*
 * Plain data holder for one page of a paged result; content and sort stay untyped Objects.
 */
package com.daltevo.askwind.main.mine.model;

public class UserFollowedItem {
    public boolean last;
    public int totalPages;
    public int totalElements;
    public int size;
    public int number;
    public Object sort;
    public boolean first;
    public int numberOfElements;
    public Object content;
}
