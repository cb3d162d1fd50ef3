/*
 * Base for view animations built on one AnimatorSet: subclasses fill the set in prepare, and
 * callers configure it and then start it. play resets the view to neutral transforms before
 * prepare, so each run begins from the same state. Duration is kept in a field and applied to the
 * set only in commit, while interpolator, delay and listeners go to the set at once.
 */
package com.selvevik.os10.emoji.sms.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

public abstract class BaseAnimation {
	private long duration;
	private AnimatorSet animator;

	public BaseAnimation() {
		duration = 1000L;
		animator = new AnimatorSet();
	}

	protected abstract void prepare(View view);

	public BaseAnimation setDuration(long duration) {
		this.duration = duration;
		return this;
	}

	public BaseAnimation setInterpolator(Interpolator interpolator) {
		animator.setInterpolator(interpolator);
		return this;
	}

	public BaseAnimation setDelay(long delay) {
		getAnimator().setStartDelay(delay);
		return this;
	}

	public BaseAnimation addListener(Animator.AnimatorListener listenerAdapter) {
		animator.addListener(listenerAdapter);
		return this;
	}

	public BaseAnimation play(View view) {
		resetView(view);
		prepare(view);
		return this;
	}

	public void start() {
		commit();
	}

	public AnimatorSet getAnimator() {
		return animator;
	}

	// Restores alpha, scale, translation and rotation, and centres the pivot
	public void resetView(View view) {
		view.setAlpha(1.0F);
		view.setScaleX(1.0F);
		view.setScaleY(1.0F);
		view.setTranslationX(0.0F);
		view.setTranslationY(0.0F);
		view.setRotation(0.0F);
		view.setRotationY(0.0F);
		view.setRotationX(0.0F);
		// The pivot uses the measured size, so on a view not yet measured both values are 0 and
		// the pivot lands at the top-left corner.
		view.setPivotX(view.getMeasuredWidth() / 2.0F);
		view.setPivotY(view.getMeasuredHeight() / 2.0F);
	}

	public void commit() {
		animator.setDuration(duration);
		animator.start();
	}
}
