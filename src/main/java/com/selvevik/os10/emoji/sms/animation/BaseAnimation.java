package com.selvevik.os10.emoji.sms.animation;

import android.view.View;
import android.view.animation.Interpolator;

import com.raltaria.b;
import com.raltaria.d;
import com.b.c.a_2;

public abstract class BaseAnimation {
	private long duration;
	private d animator;

	/**
	 * The duration is only stored here and reaches the animator in commit(), so it can still
	 * change until start().
	 */
	public BaseAnimation() {
		duration = 1000L;
		animator = new d();
	}

	protected abstract void prepare(View view);

	public BaseAnimation setDuration(long duration) {
		this.duration = duration;
		return this;
	}

	public BaseAnimation setInterpolator(Interpolator interpolator) {
		animator.a(interpolator);
		return this;
	}

	public BaseAnimation setDelay(long delay) {
		getAnimator().b(delay);
		return this;
	}

	public BaseAnimation addListener(b listenerAdapter) {
		animator.a(listenerAdapter);
		return this;
	}

	/**
	 * The reset runs first, so prepare() begins from neutral values even on a view that was
	 * animated before.
	 */
	public BaseAnimation play(View view) {
		resetView(view);
		prepare(view);
		return this;
	}

	public void start() {
		commit();
	}

	public d getAnimator() {
		return animator;
	}

	// Restores alpha, scale, translation and rotation, and centres the pivot
	public void resetView(View view) {
		a_2.a(view, 1.0F);
		a_2.g(view, 1.0F);
		a_2.h(view, 1.0F);
		a_2.i(view, 0.0F);
		a_2.j(view, 0.0F);
		a_2.d(view, 0.0F);
		a_2.f(view, 0.0F);
		a_2.e(view, 0.0F);
		// The pivot uses the measured size: a 200×80 view pivots at (100, 40), and an unmeasured
		// view pivots at (0, 0).
		a_2.b(view, view.getMeasuredWidth() / 2.0F);
		a_2.c(view, view.getMeasuredHeight() / 2.0F);
	}

	public void commit() {
		animator.c(duration);
		animator.a();
	}
}
