/*
 * Listener attached to the show animation in DetailSmsFragment.showWithAnimation; it keeps a
 * reference to the fragment, but all three callbacks are empty, so the shown view simply stays
 * visible.
 */
package com.selvevik.os10.emoji.sms.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
class ShowAnimListener extends AnimatorListenerAdapter {
    final  DetailSmsFragment fragment;
    ShowAnimListener(DetailSmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator ics_animator) {

    }

    @Override
    public void onAnimationEnd(Animator ics_animator) {

    }

    @Override
    public void onAnimationCancel(Animator ics_animator) {

    }
}
