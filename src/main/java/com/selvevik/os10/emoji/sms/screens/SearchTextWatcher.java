/*
 * Passes every change of the search field straight to the conversation adapter's filter, from
 * onTextChanged only; the other two callbacks do nothing.
 */
package com.selvevik.os10.emoji.sms.screens;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the conversation rows by the search text as it changes; empty text restores them all.
 */
class SearchTextWatcher implements TextWatcher{
    /**
     * This is read on each keystroke, so the activity's adapter field must be current whenever the
     * text changes.
     */
    final ScreenMainSmsActivity activity;

    SearchTextWatcher(ScreenMainSmsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // The adapter exists only once the first inbox load has finished.
        if(activity.conversationAdapter != null)
            activity.conversationAdapter.filter(text.toString());
    }

    @Override
    public void afterTextChanged(Editable text) {

    }
}
