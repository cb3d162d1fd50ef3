package com.selvevik.os10.emoji.sms.screens;

import android.view.View;

import com.raltaria.core.AnimationListener;
import com.raltaria.core.Animator;

/**
 * Takes animatedView out of the layout when its animation ends; a cancelled animation leaves it
 * showing.
 */
class MainHideListener implements AnimationListener{
    final ScreenMainSmsActivity activity;

    MainHideListener(ScreenMainSmsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.animatedView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }
}
