/*
 * Runs one round of speech recognition and hands the best match to a SpeechResultListener.
 * startListening creates a fresh SpeechRecognizer with this object as its listener, builds the
 * recognition intent and starts the ripple animation on ScreenDetailSmsActivity's static
 * rippleBackground; onError restarts listening with the same intent while the listening flag is
 * set. onResults or stopListening ends the round by clearing the flag, stopping the ripple,
 * cancelling and destroying the recognizer and dropping the intent, so another round needs a new
 * startListening call. setResultListener must be called before a result arrives.
 */
package com.selvevik.os10.emoji.sms.myutils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.selvevik.os10.emoji.sms.screens.ScreenDetailSmsActivity;

import java.util.ArrayList;

public class SpeechInputHelper implements RecognitionListener {

    private SpeechRecognizer recognizer = null;
    /**
     * True from startListening until stopListening or onResults; onError restarts only while it is
     * true.
     */
    private boolean listening = false;
    private Context context;
    private SpeechResultListener resultListener;
    private Intent recognizerIntent;

    public SpeechInputHelper(Context context) {
        this.context = context;
    }



    /**
     * Each call creates a new recognizer and replaces the previous reference, so a round should be
     * ended before another is started.
     */
    public void startListening(){
        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(this);

        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Asks for English, the web-search language model and at most 3 results; onResults uses
        // only the first.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE,"en");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,context.getPackageName());
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,"web_search");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS,3);

        listening = true;
        ScreenDetailSmsActivity.rippleBackground.startRippleAnimation();
        recognizer.startListening(recognizerIntent);
    }

    public void setResultListener(SpeechResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void stopListening(){
        ScreenDetailSmsActivity.rippleBackground.stopRippleAnimation();
        listening = false;
        recognizer.stopListening();
        recognizer.cancel();
        // A destroyed recognizer cannot be reused, which is why startListening always creates a
        // new one.
        recognizer.destroy();
        recognizerIntent = null;
    }

    public boolean isListening() {
        return this.listening;
    }

    /**
     * Checks whether any recognition service exists on the device; callers can check it before
     * startListening.
     */
    public boolean isAvailable() {
        return SpeechRecognizer.isRecognitionAvailable(context);
    }

    @Override
    public void onBeginningOfSpeech() {

    }

    @Override
    public void onBufferReceived(byte[] bytes) {

    }

    @Override
    public void onEndOfSpeech() {

    }

    @Override
    public void onError(int i) {
        // Keep listening after a recognition error, unless stop or a result has ended listening
        // and destroyed the recognizer.
        if (listening) {
            recognizer.startListening(recognizerIntent);
        }



    }

    @Override
    public void onEvent(int i, Bundle bundle) {

    }

    @Override
    public void onPartialResults(Bundle bundle) {

    }

    @Override
    public void onReadyForSpeech(Bundle bundle) {

    }

    @Override
    public void onResults(Bundle bundle) {
        // Recognition results come ordered best first, so index 0 is the top match passed on
        // below.
        ArrayList<String> matches = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        ScreenDetailSmsActivity.rippleBackground.stopRippleAnimation();
        listening = false;
        resultListener.onResult(matches.get(0));
        recognizer.cancel();
        recognizer.destroy();
        recognizerIntent = null;


    }

    @Override
    public void onRmsChanged(float v) {

    }
}
