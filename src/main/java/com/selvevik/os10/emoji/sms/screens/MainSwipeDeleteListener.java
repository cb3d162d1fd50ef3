/*
 * Swipe-menu action that deletes a whole conversation from the SMS provider by thread id, drops it
 * from the main list and refreshes the adapter. It returns true when every step ran without
 * throwing; any exception is logged and gives false.
 */
package com.selvevik.os10.emoji.sms.screens;

import android.net.Uri;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.i;

class MainSwipeDeleteListener implements i{
    final ScreenMainSmsActivity activity;

    MainSwipeDeleteListener(ScreenMainSmsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean a(int position, SwipeMenu menu, int index) {
        boolean success = false;

        try
        {
            // The thread id selects the conversation to delete.
            activity.getContentResolver().delete(Uri
                    .parse("content://sms/conversations/" +
                            activity.smsList.get(position).getThreadId()), null, null);
            // The entry is removed only after the provider delete returned, so a throwing delete
            // leaves the list untouched.
            activity.smsList.remove(position);
            activity.conversationAdapter.notifyDataSetChanged();
            activity.conversationAdapter.setAllItems(activity.conversationAdapter.getItems());
            success = true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return success;
    }
}
