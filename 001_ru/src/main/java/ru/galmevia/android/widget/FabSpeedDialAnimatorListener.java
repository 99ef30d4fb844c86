/*
 * Tracks whether a FabSpeedDialBehaviorMove slide-out is running by setting the behavior's
 * animating flag on start and clearing it on end. Cancel and repeat are ignored.
 */
package ru.galmevia.android.widget;

import android.animation.Animator;

class FabSpeedDialAnimatorListener implements Animator.AnimatorListener {
    final FabSpeedDialBehaviorMove behavior;

    FabSpeedDialAnimatorListener(FabSpeedDialBehaviorMove fabBehavior) {
        super();
        behavior = fabBehavior;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        behavior.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        behavior.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
