package com.raltaria;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

/**
 * Runs animators on this handler's thread. Message 0 starts pending animators, message 1 runs one
 * frame, and any other message is ignored.
 */
class AnimationHandler extends Handler
{
    @Override
    public void handleMessage(Message message)
    {
        ArrayList animations = (ArrayList) Animator.animations.get();
        ArrayList delayedAnimations = (ArrayList) Animator.delayedAnimations.get();
        boolean scheduleNextFrame;
        // Message 0 starts pending animations, message 1 is a frame tick
        switch (message.what)
        {
            case 0:
                ArrayList pendingAnimations = (ArrayList) Animator.pendingAnimations.get();
                // Frames are scheduled here only when nothing was running or delayed. Otherwise
                // the existing tick chain continues, so only one chain of frame messages runs.
                scheduleNextFrame = animations.size() <= 0 && delayedAnimations.size() <= 0;
                // Repeats while starting animators adds new pending ones. Each pass works on a
                // copy, so additions made during the pass wait for the next pass.
                while (pendingAnimations.size() > 0)
                {
                    ArrayList pendingCopy = (ArrayList) pendingAnimations.clone();
                    pendingAnimations.clear();
                    int count = pendingCopy.size();
                    for (int index = 0; index < count; index++)
                    {
                        Animator animator = (Animator) pendingCopy.get(index);
                        if (animator.startDelay == 0L)
                            animator.startAnimation();
                        else
                            delayedAnimations.add(animator);
                    }
                }
                break;

            case 1:
                scheduleNextFrame = true;
                break;

            default:
                return;
        }
        // One timestamp per frame, so every animator is stepped against the same time.
        long currentTime = AnimationUtils.currentAnimationTimeMillis();
        ArrayList readyAnimations = (ArrayList) Animator.readyAnimations.get();
        ArrayList endingAnimations = (ArrayList) Animator.endingAnimations.get();
        int delayedCount = delayedAnimations.size();
        for (int index = 0; index < delayedCount; index++)
        {
            Animator animator = (Animator) delayedAnimations.get(index);
            // An animator whose Animator.access$4100 check passes for this time moves to the ready
            // list.
            if (Animator.access$4100(animator, currentTime))
                readyAnimations.add(animator);
        }

        int readyCount = readyAnimations.size();
        if (readyCount > 0)
        {
            for (int index = 0; index < readyCount; index++)
            {
                Animator animator = (Animator) readyAnimations.get(index);
                animator.startAnimation();
                animator.running = true;
                // Removal happens here rather than in the scan above, so the delayed list is not
                // modified while it is being iterated.
                delayedAnimations.remove(animator);
            }
            readyAnimations.clear();
        }
        int activeCount = animations.size();
        int index = 0;
        while (index < activeCount)
        {
            Animator animator = (Animator) animations.get(index);
            if (animator.animationFrame(currentTime))
                endingAnimations.add(animator);
            // the list shrinks when an animation removes itself during its frame
            if (animations.size() == activeCount)
            {
                index++;
            } else
            {
                // The next animator has shifted into this slot, so the index stays. The animator
                // is also dropped from the ending list so it is not ended twice.
                activeCount--;
                endingAnimations.remove(animator);
            }
        }
        if (endingAnimations.size() > 0)
        {
            for (int endIndex = 0; endIndex < endingAnimations.size(); endIndex++)
                Animator.access$5500((Animator) endingAnimations.get(endIndex));
            endingAnimations.clear();
        }
        if (scheduleNextFrame && (!animations.isEmpty() || !delayedAnimations.isEmpty()))
        {
            long frameDelay = Animator.frameDelay;
            long elapsed = AnimationUtils.currentAnimationTimeMillis() - currentTime;
            // Subtracts the time this frame took. For example, a 10 ms delay with 3 ms elapsed
            // posts after 7 ms, and a frame longer than the delay posts at 0.
            long delay = Math.max(0L, frameDelay - elapsed);
            sendEmptyMessageDelayed(1, delay);
        }
    }
}
