package com.selvevik.os10.emoji.sms.fragments;

/**
 * Every callback is empty, so shown views keep the visibility that showWithAnimation set.
 */
class ShowAnimListener implements com.b.a.b {
    final  DetailSmsFragment fragment;
    ShowAnimListener(DetailSmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.b.a.a_2 ics_animator) {

    }

    @Override
    public void b(com.b.a.a_2 ics_animator) {

    }

    @Override
    public void c(com.b.a.a_2 ics_animator) {

    }
}
