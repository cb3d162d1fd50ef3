/*
 * Listener whose a callback does nothing and whose b callback calls the list view's a, but only
 * when the main screen is not in normal mode.
 */
package com.selvevik.os10.emoji.sms.screens;

import com.baoyz.swipemenulistview.k;

class MainSwipeListener implements k{
    final ScreenMainSmsActivity activity;

    MainSwipeListener(ScreenMainSmsActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void a(int position) {

    }

    @Override
    public void b(int position) {
        if(!activity.isNormalMode)
            activity.listView.a();
    }
}
