package com.selvevik.os10.emoji.sms.screens;

import com.raltaria.core.AnimationListener;
import com.raltaria.core.Animator;

/**
 * All callbacks are empty, so this can be passed wherever a listener is required but no reaction
 * is wanted.
 */
class MainEmptyListener implements AnimationListener{
    final ScreenMainSmsActivity activity;

    MainEmptyListener(ScreenMainSmsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {

    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }
}
