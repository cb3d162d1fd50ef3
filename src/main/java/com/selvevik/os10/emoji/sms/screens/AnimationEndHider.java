/*
 * Animator listener that hides the activity's animatedView once an animation ends; cancel and
 * start do nothing, and 8 is View.GONE, which also removes the view from layout.
 */
package com.selvevik.os10.emoji.sms.screens;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationEndHider
  extends AnimatorListenerAdapter
{
  final ScreenDetailSmsActivity activity;

  AnimationEndHider(ScreenDetailSmsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onAnimationCancel(Animator animation)
  {
  }

  @Override
  public void onAnimationEnd(Animator animation)
  {
    this.activity.animatedView.setVisibility(8);
  }

  @Override
  public void onAnimationStart(Animator animation)
  {
  }
}
