package com.selvevik.os10.emoji.sms.fragments;

import android.view.View;

class HideAnimListener implements com.b.a.b {
    final DetailSmsFragment fragment;
    HideAnimListener(DetailSmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.b.a.a_2 ics_animator) {

    }

    /**
     * Reads hidingView at call time, so it hides the latest view passed to hideWithAnimation.
     */
    @Override
    public void b(com.b.a.a_2 ics_animator) {
        fragment.hidingView.setVisibility(View.GONE);
    }

    @Override
    public void c(com.b.a.a_2 ics_animator) {

    }
}
