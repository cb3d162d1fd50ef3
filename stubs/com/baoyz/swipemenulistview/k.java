package com.baoyz.swipemenulistview;

/**
 * Stand-in for the swipe-menu list library: a is told when a swipe on a row starts, b when it
 * ends.
 */
public interface k {
    void a(int position);

    void b(int position);
}
