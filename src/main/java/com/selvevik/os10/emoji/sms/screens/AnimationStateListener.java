/*
 * Animator listener that holds the detail activity but gives cancel, end and start empty bodies,
 * so attaching it leaves the animation and the activity's views unchanged.
 */
package com.selvevik.os10.emoji.sms.screens;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationStateListener
  extends AnimatorListenerAdapter
{
  final ScreenDetailSmsActivity activity;

  AnimationStateListener(ScreenDetailSmsActivity activity)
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
  }

  @Override
  public void onAnimationStart(Animator animation)
  {
  }
}
