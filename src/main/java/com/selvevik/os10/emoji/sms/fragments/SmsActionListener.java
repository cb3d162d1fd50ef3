/*
 * Callbacks the host activity implements to handle the delete-all and cancel-select clicks in
 * DetailSmsFragment.
 */
package com.selvevik.os10.emoji.sms.fragments;

public interface SmsActionListener {
    void onDeleteAll();
    void onCancelSelect();
}
