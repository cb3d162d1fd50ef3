/*
 * Callback interface that receives a sound level value, rmsdB, as a float.
 */
package com.selvevik.os10.emoji.sms.myutils;

public interface RmsListener {
    void onRmsChanged(float rmsdB);
}
