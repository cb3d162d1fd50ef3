/*
 * Receives the single best text match from SpeechInputHelper.onResults.
 */
package com.selvevik.os10.emoji.sms.myutils;

public interface SpeechResultListener {
    void onResult(String result);
}
