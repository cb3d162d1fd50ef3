package com.baoyz.swipemenulistview;

/**
 * Stand-in for the swipe-menu list library (not served by the registries this project reaches):
 * fills the menu of one row.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
