/*
 * Adds no behaviour to ProgressBar; its two constructors let it be created from code or inflated
 * from layout XML.
 */
package com.selvevik.os10.emoji.sms.myutils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Spinner that the inbox and thread loads show while they run and hide when they finish.
 */
public class LoadingDataProgress extends ProgressBar {

    public LoadingDataProgress(Context context) {
        super(context);
    }

    public LoadingDataProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
