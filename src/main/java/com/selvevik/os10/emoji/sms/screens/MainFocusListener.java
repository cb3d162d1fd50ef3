/*
 * On gaining focus, slides the main screen's top layout out and shows the cancel-search control.
 */
package com.selvevik.os10.emoji.sms.screens;

import android.view.View;

class MainFocusListener implements View.OnFocusChangeListener{
    final ScreenMainSmsActivity activity;

    MainFocusListener(ScreenMainSmsActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The slide only starts while the layout is VISIBLE; losing focus does nothing at all.
        if(hasFocus && activity.topLayout.getVisibility() == View.VISIBLE)
        {
            activity.startSlideOut(activity.topLayout, 45, 200);
            activity.cancelSearchText.setVisibility(View.VISIBLE);
        }
    }
}
