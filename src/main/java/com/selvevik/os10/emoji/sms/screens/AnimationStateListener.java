package com.selvevik.os10.emoji.sms.screens;

import com.raltaria.core.AnimationListener;
import com.raltaria.core.AnimationObject;

/**
 * Start, end and cancel callbacks are all empty, so attaching this listener adds no behaviour to
 * an animation.
 */
class AnimationStateListener
  implements AnimationListener
{
  final ScreenDetailSmsActivity activity;

  AnimationStateListener(ScreenDetailSmsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onAnimationCancel(AnimationObject animation)
  {
  }

  @Override
  public void onAnimationEnd(AnimationObject animation)
  {
  }

  @Override
  public void onAnimationStart(AnimationObject animation)
  {
  }
}
