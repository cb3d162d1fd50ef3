/*
 * Pairs each constant with the AndroidViewAnimations technique of the same name. getAnimation
 * wraps that technique in a new BaseAnimation whose prepare targets the given view and plays the
 * technique's child animators together in the animation's own set.
 */
package com.selvevik.os10.emoji.sms.animation;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.Techniques;

/**
 * The animation techniques, picked by index into values(): keep this order.
 */
public enum AnimationType {
	Flash, Pulse, RubberBand, Shake, Swing, Wobble, Bounce, Tada, StandUp, Wave, Hinge, RollIn,
	RollOut, BounceIn, BounceInDown, BounceInLeft, BounceInRight, BounceInUp, FadeIn, FadeInUp,
	FadeInDown, FadeInLeft, FadeInRight, FadeOut, FadeOutDown, FadeOutLeft, FadeOutRight, FadeOutUp,
	FlipInX, FlipOutX, FlipOutY, RotateIn, RotateInDownLeft, RotateInDownRight, RotateInUpLeft,
	RotateInUpRight, RotateOut, RotateOutDownLeft, RotateOutDownRight, RotateOutUpLeft,
	RotateOutUpRight, SlideInLeft, SlideInRight, SlideInUp, SlideInDown, SlideOutLeft, SlideOutRight;

	/**
	 * A new animation each call: the served animator of the same name sets up the view and its
	 * child animations play together on the animation's own set.
	 */
	public BaseAnimation getAnimation() {
		// valueOf throws IllegalArgumentException when no technique has this constant's exact
		// name, so a constant can only be added or renamed together with a matching technique.
		final BaseViewAnimator technique = Techniques.valueOf(name()).getAnimator();
		return new BaseAnimation() {
			@Override
			protected void prepare(View view) {
				// Setting the target first lets the technique build its animators for this view
				// before they are read.
				technique.setTarget(view);
				getAnimator().playTogether(technique.getAnimatorAgent().getChildAnimations());
			}
		};
	}
}
