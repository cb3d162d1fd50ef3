package com.selvevik.os10.emoji.sms.animation;

import android.view.View;

/**
 * Holds a started animation together with its target view.
 */
public final class AnimationRunner {

    private BaseAnimation animation;
    private View view;

    /**
     * AnimationOptions.into creates this after the animation has already started.
     */
    AnimationRunner(BaseAnimation animation, View view) {
        this.view = view;
        this.animation = animation;
    }
}
