package com.fentera.comi.view;

import com.nineoldandroids.animation.Animator;

/**
 * Animation listener for the notification images. It replays animatorSet while repeatCount is
 * below 2, so at most two replays from a count of 0.
 */
public class TimeLineTitleBar$1
  implements Animator.AnimatorListener
{
  final TimeLineTitleBar titleBar;

  public TimeLineTitleBar$1(TimeLineTitleBar bar)
  {
    titleBar = bar;
  }

  @Override
  public final void onAnimationStart(Animator animator)
  {
  }

  @Override
  public final void onAnimationRepeat(Animator animator)
  {
  }

  @Override
  public final void onAnimationCancel(Animator animator)
  {
    // Hides both notification images, value 8 being View.GONE.
    titleBar.leftNotiImage.setVisibility(8);
    titleBar.rightNotiImage.setVisibility(8);
  }

  @Override
  public final void onAnimationEnd(Animator animator)
  {
    if (titleBar.repeatCount < 2)
    {
      titleBar.animatorSet.start();
      TimeLineTitleBar bar = titleBar;
      // The count rises only when a replay starts, which caps the replays.
      bar.repeatCount = (1 + bar.repeatCount);
    }
  }
}
