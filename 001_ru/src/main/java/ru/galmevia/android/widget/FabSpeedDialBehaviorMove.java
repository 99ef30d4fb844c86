/*
 * Slides a FabSpeedDial below view while the content scrolls forward and back on reverse scroll,
 * as a CoordinatorLayout behavior. The distance comes from the main button's height and bottom
 * margin, not from the whole dial. FabSpeedDialAnimatorListener toggles the animating flag during
 * the slide-out, and while it is set, scroll events are ignored.
 */
package ru.galmevia.android.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import io.github.kobakei.materialfabspeeddial.FabSpeedDial;

public class FabSpeedDialBehaviorMove extends CoordinatorLayout.Behavior<FabSpeedDial> {
    /**
     * This field is package-private so that FabSpeedDialAnimatorListener can write it.
     */
    boolean animating = false;

    private Animator.AnimatorListener animatorListener = new FabSpeedDialAnimatorListener(this);

    public FabSpeedDialBehaviorMove(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FabSpeedDial child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);

        if (animating) {
            return;
        }

        if (dyConsumed > 0) {
            // The cast requires the main button to sit in a LinearLayout; other layout params
            // throw ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getMainFab().getLayoutParams();
            int fabBottomMargin = params.bottomMargin;
            child.animate().translationY(child.getMainFab().getHeight() + fabBottomMargin).setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator()).setListener(animatorListener).start();
        } else if (dyConsumed < 0) {
            // Visibility is set to VISIBLE before sliding back, so the dial shows even if its
            // visibility changed while it was off-screen.
            child.setVisibility(View.VISIBLE);
            child.animate().translationY(0).setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator()).start();
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FabSpeedDial child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Only purely vertical scrolls start tracking; a scroll that reports both axes is
        // rejected.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
