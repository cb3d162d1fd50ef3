/*
 * Collects animation settings fluently, starting from a 1000 ms duration, no delay and no
 * listeners, and takes the animation from its type once. into is the final call: it records the
 * view and immediately builds and starts the animation, so every setting must be made before it.
 */
package com.selvevik.os10.emoji.sms.animation;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public final class AnimationOptions {
	Interpolator interpolator;
	View view;
	BaseAnimation animation;
	List<Animator.AnimatorListener> listeners;
	long duration;
	long delay;

	AnimationOptions(AnimationType animationType) {
		listeners = new ArrayList<Animator.AnimatorListener>();
		duration = 1000L;
		delay = 0L;
		animation = animationType.getAnimation();
	}

	public AnimationOptions setDuration(long duration) {
		this.duration = duration;
		return this;
	}

	public AnimationOptions setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
		return this;
	}

	public AnimationOptions addListener(Animator.AnimatorListener listener) {
		listeners.add(listener);
		return this;
	}

	/**
	 * Calling this again on the same options restarts the same BaseAnimation instance, since it
	 * was fetched once in the constructor.
	 */
	public AnimationRunner into(View view) {
		this.view = view;
		AnimationBuilder builder = new AnimationBuilder(this);
		BaseAnimation animation = builder.build();
		return new AnimationRunner(animation, this.view);
	}
}
