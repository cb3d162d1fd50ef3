package com.baoyz.swipemenulistview;

/**
 * Stand-in for the swipe-menu list library: told when a menu item is tapped, with the row's
 * position in the adapter (headers not counted) and the item's index in the menu.
 */
public interface i {
    boolean a(int position, SwipeMenu menu, int index);
}
