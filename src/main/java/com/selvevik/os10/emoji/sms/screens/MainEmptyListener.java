/*
 * Animator listener whose start, end and cancel callbacks are all empty, so attaching it to an
 * animation changes nothing on the main screen's views.
 */
package com.selvevik.os10.emoji.sms.screens;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class MainEmptyListener extends AnimatorListenerAdapter{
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
