/*
 * Turns collected AnimationOptions into a running animation. build resets and prepares the target
 * view, copies duration, interpolator, delay and listeners onto the animation, and then starts it.
 * with is the entry point that creates the options for a type.
 */
package com.selvevik.os10.emoji.sms.animation;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.List;

public class AnimationBuilder {
	private long duration;
	private long delay;
	private Interpolator interpolator;
	private BaseAnimation animation;
	private List<Animator.AnimatorListener> listeners;
	private View view;
	
	AnimationBuilder(AnimationOptions options) {
		this.animation = options.animation;
		this.duration = options.duration;
		this.delay = options.delay;
		this.interpolator = options.interpolator;
		this.listeners = options.listeners;
		this.view = options.view;
	}

	/**
	 * play must run before the setters and start must run last, because play resets the view and
	 * start applies the duration and launches the set.
	 */
	final BaseAnimation build() {
		animation.play(view);
		animation.setDuration(duration).setInterpolator(interpolator)
				.setDelay(delay);

		if (listeners.size() > 0) {
			for (Animator.AnimatorListener listener : listeners) {
				animation.addListener(listener);
			}
		}
		animation.start();

		return animation;
	}

	public static AnimationOptions with(AnimationType animationType) {
		return new AnimationOptions(animationType);
	}
}
