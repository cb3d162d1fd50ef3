/*
 * Animator listener that sets the activity's animatedView to GONE when an animation ends. It reads
 * that field at the end, not when attached, so it hides whichever view the field holds then.
 */
package com.selvevik.os10.emoji.sms.screens;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class MainHideListener extends AnimatorListenerAdapter{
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
