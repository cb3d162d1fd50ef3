/*
 * Finishes the hide started by DetailSmsFragment.hideWithAnimation: when the animation ends it
 * sets the fragment's hidingView to GONE, while the start and cancel callbacks do nothing.
 */
package com.selvevik.os10.emoji.sms.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideAnimListener extends AnimatorListenerAdapter {
    final DetailSmsFragment fragment;
    HideAnimListener(DetailSmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator ics_animator) {

    }

    @Override
    public void onAnimationEnd(Animator ics_animator) {
        // hidingView is read at end time, so this acts on whichever view the fragment hid last.
        fragment.hidingView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator ics_animator) {

    }
}
