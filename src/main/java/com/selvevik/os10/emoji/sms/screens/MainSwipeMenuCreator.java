/*
 * Builds each swipe menu for the main list with a single delete item: a fixed background color, a
 * remove icon, and a width of 65 passed through the activity's dpToPx.
 */
package com.selvevik.os10.emoji.sms.screens;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.selvevik.emoji.emoji.emoji.R;

class MainSwipeMenuCreator implements SwipeMenuCreator{
    final ScreenMainSmsActivity activity;

    MainSwipeMenuCreator(ScreenMainSmsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        // The item is built on the application context; only its width goes through the activity.
        SwipeMenuItem deleteItem = new SwipeMenuItem(
                activity.getApplicationContext());
        deleteItem.setBackground(new ColorDrawable(Color.parseColor("#F44336")));
        deleteItem.setWidth(activity.dpToPx(65));
        deleteItem.setIcon(R.drawable.ic1_remove);
        menu.addMenuItem(deleteItem);
    }
}
