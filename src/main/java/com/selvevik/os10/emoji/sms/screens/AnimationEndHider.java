package com.selvevik.os10.emoji.sms.screens;

import com.raltaria.core.AnimationListener;
import com.raltaria.core.AnimationObject;

class AnimationEndHider
  implements AnimationListener
{
  final ScreenDetailSmsActivity activity;

  AnimationEndHider(ScreenDetailSmsActivity activity)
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
    // 8 is View.GONE. The view stored in animatedView is hidden when the animation ends, but not
    // when it is cancelled.
    this.activity.animatedView.setVisibility(8);
  }

  @Override
  public void onAnimationStart(AnimationObject animation)
  {
  }
}
